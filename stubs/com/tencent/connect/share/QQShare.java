package com.tencent.connect.share;

/** Stand-in for the QQ SDK (a share and sign-in service, not rebuilt): it answers as a phone without QQ. */
public class QQShare {

    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
}
