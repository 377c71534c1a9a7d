package com.tencent.tauth;

/** Stand-in for the QQ SDK (a share and sign-in service, not rebuilt): it answers as a phone without QQ. */
public class UiError {

    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
