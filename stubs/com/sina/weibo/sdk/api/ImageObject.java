package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Weibo SDK (a share and sign-in service, not rebuilt): it answers as a phone without Weibo, sends nothing, and hands a response intent back to its handler. */
public class ImageObject {

    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
