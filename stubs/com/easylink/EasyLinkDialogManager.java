package com.easylink;

import android.app.Activity;
import android.app.AlertDialog;

/** Replacement for the EasyLink Wi-Fi setup SDK (not to be had): its result dialogs. */
public class EasyLinkDialogManager {

    private final Activity mActivity;

    public EasyLinkDialogManager(Activity activity) {
        mActivity = activity;
    }

    /** 6 success, 7 failure, 8 timeout. */
    public void showCustomAlertDialog(int dialogType) {
        String message;
        switch (dialogType) {
        case 6: message = "模块已收到Wi-Fi设置"; break;
        case 7: message = "Wi-Fi设置发送失败"; break;
        case 8: message = "模块没有应答，已超时"; break;
        default: return;
        }
        new AlertDialog.Builder(mActivity).setTitle("EasyLink").setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
