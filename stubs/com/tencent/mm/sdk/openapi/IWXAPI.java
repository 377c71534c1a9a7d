package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/** Stand-in for the WeChat SDK (a share and sign-in service, not rebuilt): it answers as a phone without WeChat. */
public interface IWXAPI {

    boolean registerApp(String appId);

    /** The API level of the WeChat app on the phone; 0 when there is none. */
    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
