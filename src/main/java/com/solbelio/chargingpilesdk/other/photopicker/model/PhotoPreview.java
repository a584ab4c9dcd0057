/*
 * Opens one photo from a list in whatever external app handles ACTION_VIEW for images. The builder
 * keeps the list and the current index in fields, which start uses to pick the image. It also
 * keeps them in a Bundle of extras that travels with the view intent. Any result comes back to
 * onActivityResult under request code 666.
 */
package com.solbelio.chargingpilesdk.other.photopicker.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 看大图：交给系统的看图程序打开当前这张（网址或本机路径）；结果回到 onActivityResult 的 666
 */
public class PhotoPreview {

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private final Bundle options = new Bundle();
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem = 0;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photos) {
            this.photos = photos;
            options.putStringArrayList("PHOTOS", photos);
            return this;
        }

        /** 是否显示删除按钮 */
        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            options.putBoolean("SHOW_DELETE", showDeleteButton);
            return this;
        }

        /** 先看第几张 */
        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            options.putInt("CURRENT_ITEM", currentItem);
            return this;
        }

        public void start(Activity activity) {
            // currentItem must index into photos: with the defaults (an empty list and index 0),
            // start throws IndexOutOfBoundsException unless setPhotos was given at least one
            // entry.
            String photo = photos.get(currentItem);
            // 本机图片经文件提供者给出 content 地址
            Uri uri = photo.startsWith("/") ? UriUtils.file2Uri(new File(photo)) : Uri.parse(photo);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtras(options);
            activity.startActivityForResult(intent, 666);
        }
    }
}
