/*
 * Photo and image directory paths under an ihardy folder on external storage. Both are built once
 * when the class loads and end in a separator, so a file name can be appended directly.
 */
package com.robot.ihardy.ui;

import android.os.Environment;

import java.io.File;

public class StoragePaths {

    public final static String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ihardy" + File.separator + "photo" + File.separator;
    public final static String IMAGE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ihardy" + File.separator + "image" + File.separator;

}
