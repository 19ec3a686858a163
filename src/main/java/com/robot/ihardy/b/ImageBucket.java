package com.robot.ihardy.b;

import java.util.List;

/**
 * A folder of pictures: its name, how many, their file paths, and whether it is the picked one.
 */
public class ImageBucket {

    public boolean selected;
    /**
     * Equals the size of imageList as filled by ImageBucketHelper.
     */
    public int count;
    public String bucketName;
    public List imageList;
}
