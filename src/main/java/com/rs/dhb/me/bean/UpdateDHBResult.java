/*
 * Read-only holder for update info. data carries version code and name, package size, change
 * notes, a force-update flag and a package address. All are strings, so callers parse or compare
 * them themselves. getData returns null when the response had no data object.
 */
package com.rs.dhb.me.bean;

/**
 * 版本更新信息（DingHuo getUpgradeInfo 的返回）
 */
public class UpdateDHBResult {

    private UpdateDHBData data;

    public UpdateDHBData getData() {
        return data;
    }

    public static class UpdateDHBData {
        private String version_code;
        private String version;
        private String package_size;
        private String update_content;
        private String is_force_update;
        private String package_url;

        public String getVersion_code() {
            return version_code;
        }

        public String getVersion() {
            return version;
        }

        public String getPackage_size() {
            return package_size;
        }

        public String getUpdate_content() {
            return update_content;
        }

        public String getIs_force_update() {
            return is_force_update;
        }

        public String getPackage_url() {
            return package_url;
        }
    }
}
