package com.sina.weibo.sdk.api;

/** Stand-in for the Weibo SDK (a share and sign-in service, not rebuilt): it answers as a phone without Weibo, sends nothing, and hands a response intent back to its handler. */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
