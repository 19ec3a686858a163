package com.robot.ihardy.ui;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image loader options with the given placeholders (0 = none), cached in memory and on disk, and
 * rounded corners when the radius is above 0.
 */
public class ImageOptionsFactory {

    public static DisplayImageOptions buildOptions(int cornerRadius, int loadingRes, int emptyRes, int failRes) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(emptyRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true);
        // A radius of 0 or less keeps the default displayer, so images show with square corners.
        if (cornerRadius > 0) {
            builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
        }
        return builder.build();
    }
}
