package com.sharesdk;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the share helper that came with the share SDKs: it shows a toast. */
public class ShareUtil {

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastMessage(Context context, String message, String type) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
