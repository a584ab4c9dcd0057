/*
 * Lists the user's own posted comments. Each row may show text, a star score, comma-separated tags
 * and a thumbnail, followed by the date, the nickname and the station name. The optional parts are
 * hidden at the start of every bind and shown only when their field is non-empty. Tapping the
 * thumbnail opens a full-size preview, tapping the station name opens station details, and tapping
 * the row opens the comment thread at its root comment.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.MySendBean;
import com.solbelio.chargingpilesdk.other.photopicker.model.PhotoPreview;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.SingleCommentActivity;
import com.solbelio.chargingpilesdk.view.activity.ZhanDetailsActivity;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;
import com.solbelio.chargingpilesdk.widget.FlowLayout;
import com.solbelio.chargingpilesdk.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MySendAdapter extends BaseAdapter2<MySendBean> {
    /**
     * Kept apart from the base class context and used for Glide, for the tag inflater and for
     * starting activities.
     */
    private Context context;
    /**
     * Handed to PhotoPreview as the activity that starts the preview.
     */
    private Activity activity;

    public MySendAdapter(Context context, List<MySendBean> data, Activity activity) {
        super(context, data);
        this.context = context;
        data.size();
        this.activity = activity;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_mysend, parent, false);
        return new BaseViewHolder(view);
    }

    @Override protected void bindItem(BaseViewHolder holder, final MySendBean item, int position) {
        TextView contentTv = (TextView) holder.findView(R.id.evsdk_tv_content);
        TextView timeTv = (TextView) holder.findView(R.id.evsdk_tv_time);
        ImageView scoreIv = (ImageView) holder.findView(R.id.evsdk_iv_score);
        TextView agreeTv = (TextView) holder.findView(R.id.evsdk_tv_agree);
        TextView userName = (TextView) holder.findView(R.id.evsdk_tv_user_name);
        TagFlowLayout flowLayout = (TagFlowLayout) holder.findView(R.id.evsdk_tfl_tag);
        final ImageView zhanIv = (ImageView) holder.findView(R.id.evsdk_iv_zhan_pic);
        LinearLayout layout = (LinearLayout) holder.findView(R.id.evsdk_ll_layout);
        TextView zhanNameTv = (TextView) holder.findView(R.id.evsdk_tv_zhan_name);

        // Every optional view is reset first, because a recycled row would otherwise keep the
        // picture, score or tags of the item it showed before.
        contentTv.setVisibility(View.GONE);
        scoreIv.setVisibility(View.GONE);
        flowLayout.setVisibility(View.GONE);
        zhanIv.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(item.getThumUrl())) {
            // The placeholder color shows until the image arrives.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.color.evsdk_color_f4);
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load("http://cdn.example/zhannew/uploadfile/" + item.getThumUrl()).into(zhanIv);
            zhanIv.setVisibility(View.VISIBLE);
            // The preview gets the full file path while the row shows the thumbnail path. Both are
            // joined to the same upload base address.
            final ArrayList<String> imgList = new ArrayList<>();
            imgList.add("http://cdn.example/zhannew/uploadfile/" + item.getFileUrl());
            zhanIv.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Opens the single image at index 0, with no delete button.
                    PhotoPreview.builder()
                            .setPhotos(imgList)
                            .setShowDeleteButton(false)
                            .setCurrentItem(0)
                            .start(activity);
                }
            });
        }
        if (!StringUtils.isEmpty(item.getContent())) {
            contentTv.setText(item.getContent());
            contentTv.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(item.getStar_level())) {
            ZhanUtils.setStarImageByScore(item.getStar_level(), scoreIv);
            scoreIv.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(item.getTag())) {
            final LayoutInflater mInflater = LayoutInflater.from(context);
            // A tag string "fast,clean" yields two tags. The flow layout gets a fresh adapter on
            // each bind.
            String str[] = item.getTag().split(",");
            flowLayout.setClickable(false); //禁止标签的点击事件
            flowLayout.setEnabled(false); //禁止整个流式布局的点击事件
            flowLayout.setAdapter(new TagAdapter<String>(str) {
                @Override public View getView(FlowLayout parent, int position, String s) {
                    TextView tvTag =
                            (TextView) mInflater.inflate(R.layout.evsdk_tagflowlayput_item, flowLayout,
                                    false);
                    tvTag.setText(s);
                    return tvTag;
                }
            });

            flowLayout.setVisibility(View.VISIBLE);
        }

        // addtime is shown as a date only, with no time of day.
        timeTv.setText(ZhanUtils.formatTimestamp(item.getAddtime(), "yyyy-MM-dd"));
        userName.setText(ZhanUtils.maskName(item.getNickname()));
        zhanNameTv.setText(item.getZhanname());
        zhanNameTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, ZhanDetailsActivity.class);
                intent.putExtra("zhan_id", item.getZhanid());
                context.startActivity(intent);

            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Logs both ids at error level on every tap.
                LogUtils.e("id==" + item.getId() + "-----Ancestorid==" + item.getAncestorid());
                Intent intent = new Intent(context, SingleCommentActivity.class);
                // An ancestor id of "57" opens comment 57. An empty or "0" ancestor id opens this
                // item's own id.
                if (!StringUtils.isEmpty(item.getAncestorid()) && !item.getAncestorid().equals("0")){ //父类id不为空，并且不为0   点击跳转到根评论
                    intent.putExtra("comment_id", item.getAncestorid());
                }else{  //父类id为0，说明当前点击的评论就是根评论
                    intent.putExtra("comment_id", item.getId());
                }
                // The comment screen always receives the fixed value 1000 for comment_position,
                // along with the station id.
                intent.putExtra("comment_position", 1000);
                intent.putExtra("zhan_id", item.getZhanid());
                context.startActivity(intent);
            }
        });

    }

}
