package com.mirolix.mahadevwallpapers;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.mahadevwallpapers.adapters.StatusAdapter1;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: runs LandingActivity under Robolectric against the API server that the
 * "api.url" setting names, and prints what its grid shows. Not a test; the README runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = AppRunner.start();
        RecyclerView grid = activity.findViewById(R.id.rv);
        AppRunner.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        StatusAdapter1 adapter = (StatusAdapter1) grid.getAdapter();
        System.out.println(activity.getClass().getSimpleName() + " grid, " + adapter.getItemCount() + " wallpapers:");
        for (WallpaperModel.StatusBean bean : adapter.getAllItems()) {
            System.out.println("  " + bean.getStatus());
        }
    }
}
