package com.iflytek.kuwan.result;

/**
 * 
 * 提供外界调用的数据结构返回类
 * 
 */
public interface SessionResult {

}
