/*
 * Opens the system image picker and returns up to MAX_COUNT picked images (default 1) as local
 * file paths.
 */
package com.solbelio.chargingpilesdk.other.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 选图：无界面，交给系统的相册（设备）选图，把选中的图片（最多 MAX_COUNT 张）转成本机文件路径，
 * 放在结果 Intent 的 SELECTED_PHOTOS 中交回 PhotoPicker 的调用方
 */
public class PhotoPickerActivity extends Activity {

    private static final int REQUEST_GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launching only on a fresh start keeps a recreated activity from opening a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("MAX_COUNT", 1) > 1);
            // All of the caller's extras are copied onto the picker intent as well.
            intent.putExtras(getIntent());
            startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or with no data, finish runs without setResult, so the caller gets
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null) {
            // 相册给一张图时放在 data 中，多张时放在 ClipData 中
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> photos = new ArrayList<>();
            int max = getIntent().getIntExtra("MAX_COUNT", 1);
            // URIs that UriUtils.uri2File cannot resolve are skipped and not counted; with
            // MAX_COUNT 3 and five picks, the first three resolvable paths are kept.
            for (int i = 0; i < uris.size() && photos.size() < max; i++) {
                File file = UriUtils.uri2File(uris.get(i));
                if (file != null) {
                    photos.add(file.getPath());
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        }
        finish();
    }
}
