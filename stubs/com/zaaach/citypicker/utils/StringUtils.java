// Stand-in for CityPicker (com.zaaach.citypicker): text helpers.
package com.zaaach.citypicker.utils;

public class StringUtils {
    /**
     * The name to show for a location: the county when the district is a county (县), otherwise the
     * city, without the trailing 县/市.
     */
    public static String extractLocation(String city, String district) {
        if (district != null && district.endsWith("县")) {
            return district.length() > 1 ? district.substring(0, district.length() - 1) : district;
        }
        if (city != null && city.endsWith("市") && city.length() > 1) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }
}
