/*
 * Shows a horizontal list of PicUrlModel images. Each URL is loaded with Glide, and entries
 * without a URL show an add-photo drawable instead. A row is reused whenever the base adapter
 * passes in a convertView.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.denza.R;
import com.neusoft.denza.model.PicUrlModel;
import com.neusoft.denza.utils.Tool;

import java.util.List;

/**
 * 水平图片列表
 */
public class PicsHAdapter extends BaseListAdapter<PicUrlModel> {

    private boolean isMaxFlag = false;

    public PicsHAdapter(Context context, List<PicUrlModel> list) {
        super(context, list);
    }

    public boolean isMaxFlag() {
        return isMaxFlag;
    }

    public void setMaxFlag(boolean isMaxFlag) {
        this.isMaxFlag = isMaxFlag;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_pic, null);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // A URL that Tool.isEmpty accepts loads the local photo_add_nor drawable. Otherwise Glide
        // fetches the URL into the same ImageView, replacing any earlier load on it.
        if (Tool.isEmpty(getList().get(position).getUrlString())) {
            Glide.with(mContext).load(R.drawable.photo_add_nor).into(iv_pic);
        } else {
            Glide.with(mContext).load(getList().get(position).getUrlString()).into(iv_pic);
        }
        return convertView;
    }

}
