/*
 * Read-only holder for the home theme response. data carries a numeric theme id, a theme color and
 * start and end button colors, all as strings except the id. It also holds a list of bottom menu
 * entries, each with type, title and two icon addresses. Only getters exist, so the values stay as
 * they were filled in.
 */
package com.rs.dhb.home.model;

import java.util.List;

/**
 * 首页主题（DingHuo homepage_Theme 的返回）：底部菜单、主题编号与颜色
 */
public class ThemeResult {

    private ThemeData data;

    public ThemeData getData() {
        return data;
    }

    public static class ThemeData {
        private List<ThemeMenu> menus;
        private int theme;
        private String theme_color;
        private String button_color_start;
        private String button_color_end;

        /**
         * Returns null when the response has no menus list, so callers check before iterating.
         */
        public List<ThemeMenu> getMenus() {
            return menus;
        }

        public int getTheme() {
            return theme;
        }

        public String getTheme_color() {
            return theme_color;
        }

        public String getButton_color_start() {
            return button_color_start;
        }

        public String getButton_color_end() {
            return button_color_end;
        }
    }

    /**
     * One bottom menu entry, with icon_url and icon_url_active as its two icon addresses.
     */
    public static class ThemeMenu {
        private String type;
        private String title;
        private String icon_url;
        private String icon_url_active;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getIcon_url_active() {
            return icon_url_active;
        }
    }
}
