package com.robot.ihardy.util;

/**
 * Address texts built from AMap's province, city and formatted address. AMap gives an empty city
 * for the municipalities, where the province stands for it.
 */
public class AddressUtils {

    public static String buildAddress(String province, String city) {
        // For example ("北京市", "北京市") gives "北京市", and ("广东省", "广州市") gives "广东省广州市".
        if (city == null || city.equals("") || city.equals(province)) {
            return province;
        }
        return province + city;
    }

    public static String formatRegion(String province, String city) {
        // The city is preferred; when it is null or empty the province stands in.
        return city == null || city.equals("") ? province : city;
    }

    public static String getCityCode(String province, String city) {
        return formatRegion(province, city);
    }

    /**
     * Drops the leading province ("…省", or "…市" for a municipality); null or "null" give "".
     */
    public static String formatText(String address) {
        if (address == null || address.equals("null")) {
            return "";
        }
        int end = address.indexOf("省");
        if (end < 0) {
            end = address.indexOf("市");
        }
        // When neither "省" nor "市" is found, end is -1 and substring(0) returns the whole address.
        return address.substring(end + 1);
    }
}
