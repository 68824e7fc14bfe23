/*
 * Declares an empty final class that has no fields or methods.
 */
package com.iflytek.kuwan;

public final class ResourceStubs {


}
