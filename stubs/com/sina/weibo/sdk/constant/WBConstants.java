package com.sina.weibo.sdk.constant;

/** Stand-in for the Weibo SDK (a share and sign-in service, not rebuilt): it answers as a phone without Weibo, sends nothing, and hands a response intent back to its handler. */
public class WBConstants {

    public static class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }

    /** The extras of a response intent. */
    public static class Response {
        public static final String ERRCODE = "_weibo_resp_errcode";
        public static final String ERRMSG = "_weibo_resp_errstr";
    }
}
