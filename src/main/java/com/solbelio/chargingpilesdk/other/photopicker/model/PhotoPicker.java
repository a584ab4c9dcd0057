/*
 * Collects picker options into a Bundle through a fluent builder and launches PhotoPickerActivity
 * for a result, with those options as intent extras. Each setter writes one fixed key, so a later
 * call for the same option overwrites the earlier value, and options never set are simply absent
 * from the extras. Only start uses the Bundle, and the result comes back to the calling activity
 * under the request code given.
 */
package com.solbelio.chargingpilesdk.other.photopicker.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbelio.chargingpilesdk.other.photopicker.PhotoPickerActivity;

import java.util.ArrayList;

/**
 * 选图：由 PhotoPickerActivity 交给系统的相册（设备）选图；选好的图片路径在结果 Intent 的 SELECTED_PHOTOS 中返回
 */
public class PhotoPicker {

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private final Bundle options = new Bundle();

        /** 最多可选张数 */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            options.putInt("MAX_COUNT", photoCount);
            return this;
        }

        /** 是否可拍照 */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            options.putBoolean("SHOW_CAMERA", showCamera);
            return this;
        }

        /** 选图时能否预览 */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            options.putBoolean("PREVIEW_ENABLED", previewEnabled);
            return this;
        }

        /** 已选的图片路径 */
        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            options.putStringArrayList("ORIGINAL_PHOTOS", selected);
            return this;
        }

        /** 打开选图，结果回到 activity 的 onActivityResult(requestCode, …) */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            // putExtras copies the options into the intent, so setters called after start do not
            // change a picker that is already launched.
            intent.putExtras(options);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
