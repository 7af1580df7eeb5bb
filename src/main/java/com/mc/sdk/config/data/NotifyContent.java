package com.mc.sdk.config.data;

import java.io.Serializable;

/**
 * One notify rule: type is ConfigConst.RULE_TYPE_* and time the days, logins or starts it waits.
 */
public class NotifyContent implements Serializable {

    private int type;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
