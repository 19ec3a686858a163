/*
 * Simple holder filled one field at a time; each value stays null until its setter runs.
 */
package com.robot.ihardy.model;

import android.graphics.Bitmap;

/**
 * The launch ad: its picture, title and description.
 */
public class ImageInfo {

    private Bitmap image;
    private String title;
    private String description;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
