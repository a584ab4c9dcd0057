/*
 * Grid of picked local photos followed by an add tile, capped at maxCount cells. getItemCount and
 * getItemViewType together decide whether the add tile exists. onCreateViewHolder inflates a
 * layout by type, and onBindViewHolder loads the file with Glide and wires the remove button. The
 * adapter holds the caller's list reference, so removals here change that list. Taps on any cell
 * go to the optional OnPhotoClickListener.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.other.photopicker.utils.AndroidLifecycleUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private LayoutInflater inflater;
    /**
     * This initial list is replaced by the constructor argument.
     */
    private ArrayList<String> photos = new ArrayList<>();
    private OnPhotoClickListener listener;
    private Context context;
    /**
     * Total cells allowed, the add tile included.
     */
    private int maxCount;


    public PhotoAdapter(Context context, ArrayList<String> photos, int maxCount) {
        this.photos = photos;
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Photos plus one add tile, capped. With maxCount 9 and 3 photos this gives 4, and with 9
        // photos it gives 9.
        return photos.size() + 1 > maxCount ? maxCount : photos.size() + 1;
    }

    @Override public int getItemViewType(int position) {
        // Type 1 is the add tile, the cell right after the last photo. With 3 photos and maxCount
        // 9, position 3 is type 1. Once the photos fill maxCount, no shown position equals the
        // photo count, so every cell is type 2.
        return (position == photos.size() && position != maxCount) ? 1 : 2;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // Any other type leaves v null.
        switch (viewType){
            case 1:
                v = inflater.inflate(R.layout.item_add, parent, false);
                break;
            case 2:
                v = inflater.inflate(R.layout.__picker_item_selected_photo, parent, false);
                break;
        }

        return new PhotoViewHolder(v);
    }

    @Override public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        if (getItemViewType(position) == 2) {
            // 得到图片的全路径
            Uri uri = Uri.fromFile(new File(photos.get(position)));
            // Skips the Glide request when canLoadImage rejects the view's context.
            if (AndroidLifecycleUtils.canLoadImage((Context)holder.photoView.getContext())) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                        .error(R.drawable.__picker_ic_broken_image_black_48dp);

                Glide.with(context)
                        .load(uri)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(holder.photoView);
            }

            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // the bound position goes stale after earlier removals
                    int current = holder.getAdapterPosition();
                    if (current != RecyclerView.NO_POSITION && current < photos.size()) {
                        // Removes the photo from the shared list and animates out only that cell.
                        photos.remove(current);
                        notifyItemRemoved(current);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    // the current position, as earlier removals shift the cells without rebinding
                    // them; for the add tile it equals the photo count.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });

    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView photoView;
        private ImageView closeView;
        private View selectedView;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            closeView = (ImageView) itemView.findViewById(R.id.iv_close);
            selectedView = (View) itemView.findViewById(R.id.v_selected);

            // The null check covers layouts that lack this view. When it is present, it is hidden.
            if (selectedView != null) {
                selectedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the adapter position of the tapped cell, whether a photo or the add tile.
     */
    public interface OnPhotoClickListener {
        void onItemClick(int position);
    }

}
