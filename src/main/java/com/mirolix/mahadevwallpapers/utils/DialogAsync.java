package com.mirolix.mahadevwallpapers.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * One progress dialog per activity, shown while a request is under way. Each dialog holds its
 * activity, so those of destroyed activities are dropped when another is asked for.
 */
public class DialogAsync {
    private static final Map<Activity, DialogAsync> instances = new HashMap<>();
    private final ProgressDialog progressDialog;

    private DialogAsync(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
    }

    public static DialogAsync getInstance(Activity activity) {
        for (Iterator<Activity> it = instances.keySet().iterator(); it.hasNext(); ) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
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
