package com.iflytek.kuwan.sizing;

/** 
 *  对象大小规划接口
 *  <p>
 *  提供size的获取标准
*/
public interface Sizeable<V>{
	
	
	/**
	 * 获取大小
	 */
	public int getSize();

	/**
	 * 获取缓存的对象
	 */
	public V getValue();
}
