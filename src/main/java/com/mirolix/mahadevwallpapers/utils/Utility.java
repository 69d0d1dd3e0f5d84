package com.mirolix.mahadevwallpapers.utils;

import android.content.Context;
import android.widget.Toast;

public class Utility {

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The app's store page, built from its package name.
     */
    public static String getAppUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
