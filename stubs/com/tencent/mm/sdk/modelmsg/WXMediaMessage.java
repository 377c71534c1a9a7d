package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

/** Stand-in for the WeChat SDK (a share and sign-in service, not rebuilt): it answers as a phone without WeChat. */
public class WXMediaMessage {

    public String title;
    public String description;
    public WXWebpageObject mediaObject;
    public Bitmap thumb;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }
}
