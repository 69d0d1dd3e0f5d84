package com.mirolix.mahadevwallpapers.models;

/**
 * Body of the apps API; its entries are AppsBean, read with Gson.
 */
public class AppsModel {

    public static class AppsBean {
        private String name;
        private String desc;
        private String thumb;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
