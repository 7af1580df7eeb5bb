package com.mc.sdk.xutils.http.request;

//配置请求参数
public class ConfigReq extends BaseParams {

}
