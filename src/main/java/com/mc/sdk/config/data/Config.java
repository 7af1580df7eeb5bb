/*
 * Serializable wrapper around a single Notify object, which stays null until setNotify is called.
 */
package com.mc.sdk.config.data;

import java.io.Serializable;

/**
 * The stored notify config (ConfigManager.setConfig).
 */
public class Config implements Serializable {

    private Notify notify;

    public Notify getNotify() {
        return notify;
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }
}
