package com.mc.sdk.user.data;

import com.mc.sdk.xutils.http.bean.User;

import java.io.Serializable;

/**
 * A saved account of the local user list, with the time (Unix seconds) it last signed in.
 */
public class LocalUser extends User implements Serializable {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
