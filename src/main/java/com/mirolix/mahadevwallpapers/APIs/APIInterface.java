/*
 * Declares the Retrofit endpoints the app calls; each method returns a Call that the caller
 * executes or enqueues. Each path begins with a slash, so Retrofit resolves it from the host root
 * of the base URL.
 */
package com.mirolix.mahadevwallpapers.APIs;

import com.mirolix.mahadevwallpapers.models.AppsModel;
import com.mirolix.mahadevwallpapers.models.WallpaperModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface APIInterface {

    @GET("/apis/alazy_apps/mahadev_wallpapers/getWallpapers1.php")
    Call<WallpaperModel> doGetWallpapers(
            @Query("page") int page
    );

    @GET("/apis/agolden_apps/painfull_line/api/getShayaris.php")
    Call<WallpaperModel> doGetWallpapers1(
            @Query("page") int page
    );
    @GET("/apis/alazy_apps/mahadev_wallpapers/getMahadevStatus.php")
    Call<WallpaperModel> doGetStatus();


    @GET("/apps/api/apps.php")
    Call<AppsModel> doGetApps();

}
