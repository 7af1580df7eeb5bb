/*
 * Request carrying open_id and open_key beside the shared base fields.
 */
package com.mc.sdk.xutils.http.request;

public class CheckLoginReq extends BaseParams {

    private String open_id;
    private String open_key;

    public CheckLoginReq(String open_id, String open_key) {
        this.open_id = open_id;
        this.open_key = open_key;
    }
}
