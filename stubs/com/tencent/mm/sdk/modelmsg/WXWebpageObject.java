package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK (a share and sign-in service, not rebuilt): it answers as a phone without WeChat. */
public class WXWebpageObject {

    public String webpageUrl;
}
