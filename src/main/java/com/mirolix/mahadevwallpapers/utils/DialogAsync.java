package com.mirolix.mahadevwallpapers.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One progress dialog per activity, shown while a request is under way.
 */
public class DialogAsync {
    private static final Map<Activity, DialogAsync> instances = new WeakHashMap<>();
    private final ProgressDialog progressDialog;

    private DialogAsync(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    public static DialogAsync getInstance(Activity activity) {
        DialogAsync dialogAsync = instances.get(activity);
        if (dialogAsync == null) {
            dialogAsync = new DialogAsync(activity);
            instances.put(activity, dialogAsync);
        }
        return dialogAsync;
    }

    public void show() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismiss() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
