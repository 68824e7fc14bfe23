/*
 * Session result carrying an on/off flag and a name, both exposed only through read-only getters.
 */
package com.iflytek.business.operation.entity;

import com.iflytek.kuwan.result.SessionResult;

public final class EntityBase implements SessionResult {

    /**
     * 是否开启
     */
    protected boolean enabled;
    /**
     * 名称
     */
    protected String name;

    /**
     * 获取该功能开启状态
     * 
     * @return 返回开启状态
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 获取该功能名称
     * 
     * @return 返回名称
     */
    public final String getName() {
        return name;
    }
}
