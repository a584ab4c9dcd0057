/*
 * Groups image items under a bucket name, with a count field.
 */
package com.neusoft.denza.utils.photoUtils;

import java.util.List;

/**
 * 相簿实体
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}
