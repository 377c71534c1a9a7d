package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;

/** Stand-in for the Weibo SDK (a share and sign-in service, not rebuilt): it answers as a phone without Weibo, sends nothing, and hands a response intent back to its handler. */
public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new Api();
    }

    /** Keeps the last request it was handed; there is no Weibo app to send it to. */
    public static class Api implements IWeiboShareAPI {

        public SendMultiMessageToWeiboRequest lastRequest;

        public boolean registerApp() {
            return false;
        }

        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra(WBConstants.Response.ERRCODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(WBConstants.Response.ERRCODE, WBConstants.ErrorCode.ERR_FAIL);
            response.errMsg = intent.getStringExtra(WBConstants.Response.ERRMSG);
            handler.onResponse(response);
            return true;
        }

        public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                String token, WeiboAuthListener listener) {
            lastRequest = request;
            return false;
        }
    }
}
