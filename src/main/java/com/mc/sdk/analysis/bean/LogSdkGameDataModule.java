/*
 * Role log body that adds server and role identity strings, all initially null, to the inherited
 * device and session fields.
 */
package com.mc.sdk.analysis.bean;

import java.io.Serializable;

/**
 * 角色信息
 */
public class LogSdkGameDataModule extends LogSdkStepBodyBase implements Serializable {
    public String server_id;                //服务器id
    public String server_name;              //服务器名称
    public String role_id;                  //角色id
    public String role_name;                //角色名称
    public String role_level;               //角色等级
}
