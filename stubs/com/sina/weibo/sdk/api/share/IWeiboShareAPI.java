package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/** Stand-in for the Weibo SDK (a share and sign-in service, not rebuilt): it answers as a phone without Weibo, sends nothing, and hands a response intent back to its handler. */
public interface IWeiboShareAPI {

    boolean registerApp();

    /** Hands the response that an intent carries to the handler; false when it carries none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

    /** Returns whether the request went to the Weibo app. */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
            WeiboAuthListener listener);
}
