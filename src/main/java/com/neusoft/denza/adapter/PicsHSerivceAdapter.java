/*
 * Shows a horizontal list of image URLs given as plain strings, loading each one into its row with
 * Glide. A row is reused whenever a convertView is passed in.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.neusoft.denza.R;
import com.neusoft.denza.utils.Tool;

import java.util.List;

public class PicsHSerivceAdapter extends BaseListAdapter<String> {

    private boolean isMaxFlag = false;

    public PicsHSerivceAdapter(Context context, List<String> list) {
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
            // Inflated with no parent, so the root's layout attributes are not turned into layout
            // params here.
            convertView = mInflater.inflate(R.layout.item_pic, null);
        }
        // Looked up on every bind because no holder is cached. A reused row keeps the same
        // ImageView, so the new load replaces the old one.
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Each entry is itself the image URL. An entry that Tool.isEmpty accepts clears iv_pic
        // and any pending load on it.
        if (!Tool.isEmpty(getList().get(position))) {
            Glide.with(mContext).load(getList().get(position)).into(iv_pic);
        } else {
            Glide.with(mContext).load((String) null).into(iv_pic);
        }
        return convertView;
    }

}
