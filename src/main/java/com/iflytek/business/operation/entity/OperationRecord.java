package com.iflytek.business.operation.entity;

import com.iflytek.kuwan.result.SessionResult;

/**
 * Only getters are declared and nothing here assigns the fields, so a plain new instance reports 0
 * for the numbers and null for the item.
 */
public final class OperationRecord {

    private int status;

    /**
     * 具体的条目内容
     */
    private SessionResult item;
    /**
     * 唤起次数
     */
    private int count;
    /**
     * 唤起条目的时间
     */
    private long timestamp;
    /**
     * 请求类型
     */
    private int requestType;

    /**
     * 获取请求类型
     * 
     * @return 请求类型
     */
    public final int getRequestType() {
        return requestType;
    }

    /**
     * 获取该条目被唤起的时间
     * 
     * @return 唤起时间，时间戳
     */
    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * 获取被唤起的次数
     * 
     * @return 被唤起次数
     */
    public final int getCount() {
        return count;
    }

    /**
     * 获取具体的条目内容
     * 
     * @return 具体的条目内容
     */
    public final SessionResult getItem() {
        return item;
    }

    /**
     * 获取状态码
     * 
     * @return 状态码
     */
    public final int getStatus() {
        return status;
    }

}
