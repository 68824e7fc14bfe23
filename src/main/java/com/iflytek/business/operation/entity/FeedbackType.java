package com.iflytek.business.operation.entity;

/**
 * 反馈类型枚举
 * 
 */

public enum FeedbackType {
    /**
     * 点单体验
     */
    ORDER,
    /**
     * 网络不好
     */
    NETBUG,
    /**
     * 产品BUG
     */
    PRODUCTBUG,
    /**
     * 功能建议
     */
    SUGGESTION,
    /**
     * 其他
     */
    OTHER,
    
    /**
     * Declaration order fixes ordinal() and the order of values(), so new constants go at the end.
     */
    ASRERR,
    SKIN

}
