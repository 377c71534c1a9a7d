package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Stand-in for the Weibo SDK (a share and sign-in service, not rebuilt): it answers as a phone without Weibo, sends nothing, and hands a response intent back to its handler. */
public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
