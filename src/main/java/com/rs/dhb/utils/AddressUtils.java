/*
 * Turns the region response into a three-level Region tree and looks up region names by code.
 * parseCityData either caches a newly sent list together with its city_version, or falls back to
 * the cached list. findRegionNames walks the tree level by level, using the two-digit slices of
 * each id.
 */
package com.rs.dhb.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.rsung.dhbplugin.common.PreferenceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区数据: 省、市、区县三级，id 是六位行政区划代码(省、市、区县各两位)
 */
public class AddressUtils {

    /**
     * One node of the tree. children holds the next level and may be null at the bottom.
     */
    public static class Region {
        public String id;
        public String name;
        public List<Region> children;
    }

    /**
     * 解析地区数据的回复(589)，返回 List&lt;Region&gt;。回复带列表时连同版本号(city_version)缓存起来；
     * 不带列表说明本地缓存的版本就是最新的，用缓存。
     */
    public static Object parseCityData(Context context, Object result) {
        JsonObject data = JsonParser.parseString(result.toString()).getAsJsonObject().getAsJsonObject("data");
        JsonElement list = data.get("list");
        if (list == null || list.isJsonNull()) {
            // Relies on a list cached from an earlier response. The version and the list are
            // written together below, so they describe the same data.
            list = JsonParser.parseString(PreferenceHelper.getString(context, "city_data"));
        } else {
            PreferenceHelper.putString(context, "city_version", data.get("city_version").getAsString());
            PreferenceHelper.putString(context, "city_data", list.toString());
        }
        // Returned as Object; findRegionNames and AddrPickerDialog cast it back to a List of
        // Region.
        return new Gson().fromJson(list, new TypeToken<List<Region>>() {}.getType());
    }

    /**
     * 按省、市、区县的两位代码找地区名称: first/second/third 是省/市/区县的名称，找不到的为 null；
     * 没有地区数据时返回 null。
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> findRegionNames(Object cityData, String province, String city, String district) {
        if (cityData == null) {
            return null;
        }
        Region first = find((List<Region>) cityData, 0, province);
        // Each level searches only the children of the match above, so an unknown province leaves
        // all three names null.
        Region second = first == null ? null : find(first.children, 2, city);
        Region third = second == null ? null : find(second.children, 4, district);
        Map<String, String> names = new HashMap<>();
        names.put("first", first == null ? null : first.name);
        names.put("second", second == null ? null : second.name);
        names.put("third", third == null ? null : third.name);
        return names;
    }

    private static Region find(List<Region> regions, int at, String code) {
        if (regions == null || code == null) {
            return null;
        }
        for (Region region : regions) {
            // Example: for id "123456", at 0 reads "12", at 2 reads "34" and at 4 reads "56". Ids
            // shorter than at + 2 are skipped, and the first match wins.
            if (region.id.length() >= at + 2 && region.id.substring(at, at + 2).equals(code)) {
                return region;
            }
        }
        return null;
    }
}
