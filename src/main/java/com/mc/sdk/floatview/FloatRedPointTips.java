/*
 * A serializable carrier of two red-point flags, each an int that starts at 0; the REDPOINT_OFF
 * and REDPOINT_ON constants name the 0 and 1 values for these fields.
 */
package com.mc.sdk.floatview;

import java.io.Serializable;

public class FloatRedPointTips implements Serializable {
    /**礼物红点需要关闭*/
    public static final int REDPOINT_OFF = 0;
    /**礼物红点需要开启*/
    public static final int REDPOINT_ON = 1;

    //收到了新礼物  1表示开启红点提示
    private int gift_show=0;
    //收到了新回复  0表示关闭红点提示  1表示开启红点提示
    private int has_new_reply=0;

    public int getGift_show() {
        return gift_show;
    }

    public void setGift_show(int gift_show) {
        this.gift_show = gift_show;
    }

    public int getHas_new_reply() {
        return has_new_reply;
    }

    public void setHas_new_reply(int has_new_reply) {
        this.has_new_reply = has_new_reply;
    }
}
