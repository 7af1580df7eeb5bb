package com.mc.sdk.xutils.http.request;

//三方登录
public class ThirdLoginReq extends BaseParams {
    private String thirdToken; //第三方 token
    private String isNew; //是否新用户
    private String thirdType;  //第三方类型

    /**
     * id becomes thirdToken, user becomes thirdType, and flag becomes isNew.
     */
    public ThirdLoginReq(String id, String user, String flag) {
        this.isNew = flag;
        this.thirdType = user;
        this.thirdToken = id;
    }

}
