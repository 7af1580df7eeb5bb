/*
 * Base class for analysis log bodies. Each construction stamps the current time and copies the
 * session, device, channel and network values from the AppStaticData singleton, so subclasses only
 * add their own fields. Values are read once, at construction, and later changes in AppStaticData
 * do not reach an existing object.
 */
package com.mc.sdk.analysis.bean;

import com.mc.sdk.AppStaticData;

import java.io.Serializable;

/**
 * 分析SDK日志数据基类
 */
public class LogSdkStepBodyBase implements Serializable {
    public String game_name;            //游戏名称
    /**
     * This field initializer reads the game id before the constructor body runs.
     */
    public String game_id = AppStaticData.getInstance().getGameId();              //游戏id
    public String open_id;              //用户唯一标识关联游戏id
    public String mtime;                //时间
    public int step;                    //步骤id
    public String step_name;            //步骤名称
    public String os;                   //os为terminal
    public String os_version;           //终端操作系统版本号
    public String device_type;          //设备型号
    public String ip;                   //ip地址
    public String device_id;            //设备id
    public String channel_id;           //渠道id
    public String network_state;        //网络状况

    public LogSdkStepBodyBase() {
        // The no-argument form gives an empty step name and step 0.
        this("", 0);
    }


    public LogSdkStepBodyBase(String step_name, int step) {
        this.step_name = step_name;
        this.step = step;


        AppStaticData appData = AppStaticData.getInstance();
        open_id = appData.getOpenId();
        // The timestamp is whole Unix seconds as a string, for example 12345678 ms becomes
        // "12345".
        mtime = (System.currentTimeMillis() / 1000) + "";
        os = "1";//os为terminal
        os_version = appData.getOs_version();
        device_type = appData.getDevice_type();
        ip = appData.getIp();
        device_id = appData.getDeviceId();
        channel_id = appData.getChannelId();
        network_state = appData.getNetworkType();
        game_name= appData.getGameName();
    }

}
