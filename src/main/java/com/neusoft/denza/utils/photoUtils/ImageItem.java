/*
 * Serializable record of one image: its id, thumbnail path, full path and a selection flag.
 */
package com.neusoft.denza.utils.photoUtils;

import java.io.Serializable;

/**
 * ImageItem类
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}
