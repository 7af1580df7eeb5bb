/*
 * Envelope that pairs one shared header with an array of log bodies.
 */
package com.mc.sdk.analysis.bean;

import java.io.Serializable;

public class LogSdkStep  implements Serializable {
    public LogCommonHeader headers;
    public LogSdkStepBodyBase[] logs;

    public LogSdkStep(){
        headers = new LogCommonHeader();
    }

    public LogSdkStep(LogSdkStepBodyBase[] body){
        headers = new LogCommonHeader();
        // Only this constructor tags the header as log_sdk_step; the no-argument constructor
        // leaves log_type empty and logs null.
        headers.log_type="log_sdk_step";

        this.logs = body;
    }
}
