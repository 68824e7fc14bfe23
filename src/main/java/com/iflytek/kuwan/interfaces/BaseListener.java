/*
 * Empty marker type extended by InitListener and both synthesis listeners.
 */
package com.iflytek.kuwan.interfaces;

public abstract interface BaseListener {

}
