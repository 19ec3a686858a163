/*
 * No AMap class: the small place list that the AMap search stand-ins (reverse geocoding, place
 * search, input tips) answer from. Each row: name | latitude | longitude | province | city | address.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.List;

public final class StandInPlaces {

    private static final String[] ROWS = {
        "天安门广场|39.9037|116.3978|北京市|北京市|北京市东城区东长安街",
        "王府井|39.9143|116.4105|北京市|北京市|北京市东城区王府井大街",
        "西单|39.9070|116.3740|北京市|北京市|北京市西城区西单北大街",
        "国贸|39.9086|116.4598|北京市|北京市|北京市朝阳区建国门外大街",
        "中关村|39.9830|116.3159|北京市|北京市|北京市海淀区中关村大街",
        "人民广场|31.2316|121.4753|上海市|上海市|上海市黄浦区人民大道",
        "陆家嘴|31.2397|121.4998|上海市|上海市|上海市浦东新区陆家嘴环路",
    };

    private StandInPlaces() {
    }

    /**
     * The places in the city (with or without 市; every city for an empty one) whose name contains
     * the keyword; none for an empty keyword.
     */
    public static List<String[]> named(String keyword, String city) {
        List<String[]> found = new ArrayList<String[]>();
        String wanted = city == null ? "" : city.replaceFirst("市$", "");
        for (String row : ROWS) {
            String[] place = row.split("\\|");
            if (keyword != null && keyword.length() > 0 && place[0].contains(keyword)
                    && (wanted.length() == 0 || place[4].replaceFirst("市$", "").equals(wanted))) {
                found.add(place);
            }
        }
        return found;
    }

    /** The place nearest to the point. */
    public static String[] nearest(LatLonPoint point) {
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String row : ROWS) {
            String[] place = row.split("\\|");
            double distance = Math.hypot(Double.parseDouble(place[1]) - point.getLatitude(),
                    Double.parseDouble(place[2]) - point.getLongitude());
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    public static PoiItem toPoiItem(String[] place) {
        return new PoiItem(new LatLonPoint(Double.parseDouble(place[1]), Double.parseDouble(place[2])),
                place[0], place[3], place[4]);
    }
}
