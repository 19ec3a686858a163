/*
 * Turns a Chinese weather description into a drawable and sets it as the top compound drawable of
 * a TextView. One method uses day icons and the other uses night icons. Both match the same set of
 * descriptions by exact equals, so the order of the branches does not change the result. For
 * anything unrecognised, both fall back to a clear-sky icon: d_sun by day and n_clear by night.
 * Each method sizes the drawable before attaching it.
 */
package com.robot.ihardy.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.robot.ihardy.R;

public class WeatherIconLoader {

    /**
     * The weather string must not be null, because equals is called on it and null would throw
     * NullPointerException. The context supplies the resources.
     */
    public void setWeatherIcon(TextView textView, String weather, Context context){
        Drawable drawable;
        // 晴 and the final else both give d_sun, so an unknown description looks the same as a
        // clear day.
        if (weather.equals("晴")) {
            drawable = context.getResources().getDrawable(R.drawable.d_sun);
        } else if (weather.equals("多云")) {
            drawable = context.getResources().getDrawable(R.drawable.n_cloudy);
        } else if (weather.equals("霾")) {
            drawable = context.getResources().getDrawable(R.drawable.d_fog);
        } else if (weather.equals("小雨")) {
            drawable = context.getResources().getDrawable(R.drawable.d_light_rain);
        } else if (weather.equals("大雨") || weather.equals("暴雨") || weather.equals("中雨到大雨") || weather.equals("大雨到暴雨")) {
            drawable = context.getResources().getDrawable(R.drawable.d_heavy_rain);
        } else if (weather.equals("中雨") || weather.equals("小雨到中雨")) {
            drawable = context.getResources().getDrawable(R.drawable.d_shower);
        } else if (weather.equals("大暴雨") || weather.equals("暴雨到大暴雨")) {
            drawable = context.getResources().getDrawable(R.drawable.d_heavy_rain2);
        } else if (weather.equals("冻雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_freezing_rain);
        } else if (weather.equals("夜间")) {
            drawable = context.getResources().getDrawable(R.drawable.n_night);
        } else if (weather.equals("阴")) {
            drawable = context.getResources().getDrawable(R.drawable.n_overcast);
        } else if (weather.equals("阵雨")) {
            drawable = context.getResources().getDrawable(R.drawable.d_rain_with_lightning);
        } else if (weather.equals("雾")) {
            drawable = context.getResources().getDrawable(R.drawable.d_mist);
        } else if (weather.equals("小雪")) {
            drawable = context.getResources().getDrawable(R.drawable.d_light_snow);
        } else if (weather.equals("特大暴雨") || weather.equals("大暴雨到特大暴雨")) {
            drawable = context.getResources().getDrawable(R.drawable.d_heavy_rain3);
        } else if (weather.equals("雷阵雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_thundershower1);
        } else if (weather.equals("雷阵雨伴有冰雹")) {
            drawable = context.getResources().getDrawable(R.drawable.n_thundershower2);
        } else if (weather.equals("中雪") || weather.equals("小雪到中雪")) {
            drawable = context.getResources().getDrawable(R.drawable.d_sleet);
        } else if (weather.equals("大雪") || weather.equals("中雪到大雪")) {
            drawable = context.getResources().getDrawable(R.drawable.d_snow);
        } else if (weather.equals("阵雪")) {
            drawable = context.getResources().getDrawable(R.drawable.n_snow_with_lightning);
        } else if (weather.equals("暴雪") || weather.equals("大雪到暴雪")) {
            drawable = context.getResources().getDrawable(R.drawable.d_snow2);
        } else if (weather.equals("浮尘")) {
            drawable = context.getResources().getDrawable(R.drawable.d_dusty);
        } else if (weather.equals("扬沙")) {
            drawable = context.getResources().getDrawable(R.drawable.n_sand);
        } else if (weather.equals("夜间阵雨")) {
            drawable = context.getResources().getDrawable(R.drawable.d_hail);
        } else if (weather.equals("雨夹雪")) {
            drawable = context.getResources().getDrawable(R.drawable.d_sleet_and_thunder);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.d_sun);
        }
        // setCompoundDrawables needs bounds already set on the drawable, so they are set to its
        // minimum width and height first. Passing null for the left, right and bottom sides clears
        // any drawable set there earlier.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null ,null);
    }

    /**
     * Night variant with the same descriptions, the same null rule and the same upper-term rule
     * for ranges, but with its own drawables.
     */
    public void setNightWeatherIcon(TextView textView, String weather, Context context){
        Drawable drawable;
        // 晴 and the final else both give n_clear, so an unknown description shows the clear-night
        // icon.
        if (weather.equals("晴")) {
            drawable = context.getResources().getDrawable(R.drawable.n_clear);
        } else if (weather.equals("阴")) {
            drawable = context.getResources().getDrawable(R.drawable.overcast);
        } else if (weather.equals("多云")) {
            drawable = context.getResources().getDrawable(R.drawable.n_cloudy2);
        } else if (weather.equals("夜间")) {
            drawable = context.getResources().getDrawable(R.drawable.n_night2);
        } else if (weather.equals("小雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_light_rain);
        } else if (weather.equals("中雨") || weather.equals("小雨到中雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_middle_rain);
        } else if (weather.equals("大雨") || weather.equals("暴雨") || weather.equals("中雨到大雨") || weather.equals("大雨到暴雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_heavy_rain);
        } else if (weather.equals("阵雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_rain);
        } else if (weather.equals("大暴雨") || weather.equals("暴雨到大暴雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_pouring_rain);
        } else if (weather.equals("特大暴雨") || weather.equals("大暴雨到特大暴雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_pouring_rain2);
        } else if (weather.equals("小雪")) {
            drawable = context.getResources().getDrawable(R.drawable.n_light_snow);
        } else if (weather.equals("中雪") || weather.equals("小雪到中雪")) {
            drawable = context.getResources().getDrawable(R.drawable.n_middle_snow);
        } else if (weather.equals("大雪") || weather.equals("中雪到大雪")) {
            drawable = context.getResources().getDrawable(R.drawable.n_heavy_snow);
        } else if (weather.equals("雨夹雪")) {
            drawable = context.getResources().getDrawable(R.drawable.n_sleet);
        } else if (weather.equals("暴雪") || weather.equals("大雪到暴雪")) {
            drawable = context.getResources().getDrawable(R.drawable.n_heavy_snow2);
        } else if (weather.equals("阵雪")) {
            drawable = context.getResources().getDrawable(R.drawable.n_snow_shower);
        } else if (weather.equals("冻雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_freezing_rain2);
        } else if (weather.equals("雾")) {
            drawable = context.getResources().getDrawable(R.drawable.n_mist);
        } else if (weather.equals("夜间阵雨")) {
            // 夜间阵雨 gets n_night_rain, which is separate from the n_rain used for 阵雨.
            drawable = context.getResources().getDrawable(R.drawable.n_night_rain);
        } else if (weather.equals("雷阵雨伴有冰雹")) {
            drawable = context.getResources().getDrawable(R.drawable.n_thunder_hail);
        } else if (weather.equals("雷阵雨")) {
            drawable = context.getResources().getDrawable(R.drawable.n_thunder_rain);
        } else if (weather.equals("霾")) {
            drawable = context.getResources().getDrawable(R.drawable.n_fog);
        } else if (weather.equals("扬沙")) {
            drawable = context.getResources().getDrawable(R.drawable.n_sand2);
        } else if (weather.equals("浮尘")) {
            drawable = context.getResources().getDrawable(R.drawable.n_dust);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.n_clear);
        }
        // Sized and attached the same way as in setWeatherIcon, so only the top drawable of the
        // TextView remains.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null ,null);
    }

}
