/*
 * Gson targets for the app's JSON: WallpaperModel wraps the list of image entries, and
 * HomeAppsBean holds an app's name, download count and icon URL as strings.
 */
package com.mirolix.mahadevwallpapers.models;

import java.util.ArrayList;

/**
 * Body of the wallpaper API, read and written with Gson: {"status":[{"status":"image URL"},...]}.
 */
public class WallpaperModel {

    /**
     * Null, not empty, when the body has no status key, since Gson leaves absent fields unset.
     */
    private ArrayList<StatusBean> status;

    public ArrayList<StatusBean> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<StatusBean> status) {
        this.status = status;
    }

    public static class StatusBean {
        /**
         * The image URL.
         */
        private String status;

        public String getStatus() {
            return status;
        }
    }

    public static class HomeAppsBean {
        private String name;
        private String downloads;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getDownloads() {
            return downloads;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
