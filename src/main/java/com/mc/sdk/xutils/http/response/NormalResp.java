package com.mc.sdk.xutils.http.response;

/**
 * The platform's answer envelope: ret 0 is success, msg the text to show.
 */
public class NormalResp {

    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
