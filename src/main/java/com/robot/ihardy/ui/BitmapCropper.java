package com.robot.ihardy.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapCropper {

    /**
     * A new bitmap holding the centred square of the source, never the source itself, so the
     * caller may recycle the source afterwards.
     */
    public static Bitmap cropSquare(Bitmap source, int width, int height) {
        int size = Math.min(width, height);
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Width and height come from the caller, not the source. Odd differences cut one pixel
        // more from the right or bottom.
        new Canvas(result).drawBitmap(source, -(width - size) / 2, -(height - size) / 2, null);
        return result;
    }
}
