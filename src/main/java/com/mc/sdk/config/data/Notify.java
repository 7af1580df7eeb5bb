/*
 * Holds the notify section of the stored config: one NotifyContent rule for the upgrade notice and
 * one for the bind notice. Either may be null, and then ConfigManager skips adjust and shows that
 * notice.
 */
package com.mc.sdk.config.data;

import java.io.Serializable;

/**
 * 通知
 */
public class Notify  implements Serializable {
    /**
     * 升级
     */
    private NotifyContent upgrade;
    /**
     * 绑定
     */
    private NotifyContent bind;

    /**
     * 获取升级
     *
     */
    public NotifyContent getUpgrade() {
        return upgrade;
    }

    /**
     * 设置升级
     *
     */
    public void setUpgrade(NotifyContent upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * 获取绑定
     *
     */
    public NotifyContent getBind() {
        return bind;
    }

    /**
     * 设置绑定
     *
     */
    public void setBind(NotifyContent bind) {
        this.bind = bind;
    }
}
