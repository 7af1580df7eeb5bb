/*
 * Third-party login request; the constructor takes the token, then the type, then isNew, which is
 * a string.
 */
package com.mc.sdk.xutils.http.request;

//三方登录
public class ThirdLoginReq extends BaseParams {
    private String thirdToken; //第三方 token
    private String isNew; //是否新用户
    private String thirdType;  //第三方类型

    public ThirdLoginReq(String thirdToken, String thirdType, String isNew) {
        this.isNew = isNew;
        this.thirdType = thirdType;
        this.thirdToken = thirdToken;
    }

}
