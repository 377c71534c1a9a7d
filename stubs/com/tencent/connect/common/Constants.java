package com.tencent.connect.common;

/** Stand-in for the QQ SDK (a share and sign-in service, not rebuilt): it answers as a phone without QQ. */
public class Constants {

    public static final int REQUEST_QZONE_SHARE = 1;
}
