package com.tencent.tauth;

/** Stand-in for the QQ SDK (a share and sign-in service, not rebuilt): it answers as a phone without QQ. */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
