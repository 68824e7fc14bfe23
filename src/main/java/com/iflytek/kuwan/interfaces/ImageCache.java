/*
 * Generic cache looked up by varargs keys; WeChatShare queries it by image URL.
 */
package com.iflytek.kuwan.interfaces;

public abstract interface ImageCache<V> {

	public abstract void store(Object... args);

	public abstract boolean contains(Object... args);

	public abstract V get(Object... args);

}
