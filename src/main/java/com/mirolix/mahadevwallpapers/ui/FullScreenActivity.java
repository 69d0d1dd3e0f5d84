/*
 * Opens a single image over the whole screen, taking its URL from the launching intent.
 */
package com.mirolix.mahadevwallpapers.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirolix.mahadevwallpapers.R;

/**
 * Shows the wallpaper at the "wall_url" extra over the whole screen.
 */
public class FullScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        ImageView ivFullScreen = findViewById(R.id.ivFullScreen);
        // Glide loads off the main thread and sets the drawable later, so the view is still empty
        // when onCreate returns.
        Glide.with(this).load(getIntent().getStringExtra("wall_url")).into(ivFullScreen);
    }
}
