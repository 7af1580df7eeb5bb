/*
 * Target of fastjson parsing for the init config response. It has one int switch per feature plus
 * the forum and exit image URLs, and ConfigManager treats a switch as on only when it equals
 * SWITCH_OPEN. Fields missing from the JSON keep the initial values given here.
 */
package com.mc.sdk.config.data;

import java.io.Serializable;

public class InitConfig  implements Serializable {
    public static final int SWITCH_OPEN = 1;
    public static final int SWITCH_CLOSE = 0;

    private int float_button = SWITCH_CLOSE;//悬浮框功能 1开启 0关闭
    /**
     * Login real-name checking defaults to open while the other switches default to closed, so an
     * empty config enables only this one.
     */
    private int real_auth_login = SWITCH_OPEN;//登录实名认证 1开启 0关闭
    private int real_auth_pay = SWITCH_CLOSE;//支付实名认证 1开启 0关闭
    private int bbs_menu = SWITCH_CLOSE;//功能介绍中的论坛 1开启 0关闭
    private int news_menu = SWITCH_CLOSE;//功能介绍中的新闻 1开启 0关闭
    /**
     * The URLs start as empty strings, not null, when the JSON leaves them out.
     */
    private String bbs_url="";
    private String exit_img="";


    public int getFloat_button() {
        return float_button;
    }

    public void setFloat_button(int float_button) {
        this.float_button = float_button;
    }

    public int getReal_auth_login() {
        return real_auth_login;
    }

    public void setReal_auth_login(int real_auth_login) {
        this.real_auth_login = real_auth_login;
    }

    public int getReal_auth_pay() {
        return real_auth_pay;
    }

    public void setReal_auth_pay(int real_auth_pay) {
        this.real_auth_pay = real_auth_pay;
    }

    public String getExit_img() {
        return exit_img;
    }

    public void setExit_img(String exit_img) {
        this.exit_img = exit_img;
    }

    public int getBbs_menu() {
        return bbs_menu;
    }

    public void setBbs_menu(int bbs_menu) {
        this.bbs_menu = bbs_menu;
    }

    public int getNews_menu() {
        return news_menu;
    }

    public void setNews_menu(int news_menu) {
        this.news_menu = news_menu;
    }

    public String getBbs_url() {
        return bbs_url;
    }

    public void setBbs_url(String bbs_url) {
        this.bbs_url = bbs_url;
    }
}
