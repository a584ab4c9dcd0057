/*
 * Binds station comments in a load-more list. Each row shows optional parts: thumbnail, text, star
 * score, comma-separated tags, and up to a preview of sub-replies. It also shows the date, a
 * masked nickname and an agree count. Taps either open a full-size photo preview, open
 * SingleCommentActivity for all replies, or post events for a top-level comment or a reply that
 * the hosting screen handles. Tapping agree obtains a sid, and LikeCallback and LikeObserver then
 * send the request and update the same row's views and bean. addComment lets a caller put a
 * refetched comment back at its row position.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.other.photopicker.model.PhotoPreview;
import com.solbelio.chargingpilesdk.util.ApiClient;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.SidManager;
import com.solbelio.chargingpilesdk.util.ZhanApi;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.SingleCommentActivity;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;
import com.solbelio.chargingpilesdk.view.adapter.base.LoadMoreBaseAdapter;
import com.solbelio.chargingpilesdk.widget.FlowLayout;
import com.solbelio.chargingpilesdk.widget.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论 Adapter
 */
public class CommentAdapter extends LoadMoreBaseAdapter<CommentBean> {
    /**
     * Used to start the photo preview, build the sub-reply layout manager and obtain a sid for
     * likes.
     */
    private Activity activity;
    /**
     * Package-visible so LikeObserver can read resources for the liked text colour.
     */
    Context context;
    /**
     * Station id, forwarded to SingleCommentActivity as "zhan_id".
     */
    private String zhanId;

    public CommentAdapter(Context context, List<CommentBean> data, Activity activity, String zhanId) {
        super(context, data);
        this.context = context;
        this.activity = activity;
        this.zhanId = zhanId;
    }

    /**
     * Fills one comment row from its bean; every optional part is hidden first and shown again
     * only when the bean has a value for it.
     */
    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, final CommentBean bean, final int position) {
        TextView tv_content = (TextView) baseViewHolder.findView(R.id.evsdk_tv_content);
        TextView tv_time = (TextView) baseViewHolder.findView(R.id.evsdk_tv_time);
        ImageView iv_star = (ImageView) baseViewHolder.findView(R.id.evsdk_iv_score);
        TextView tv_agree_num = (TextView) baseViewHolder.findView(R.id.evsdk_tv_agree);
        TextView tv_content_name = (TextView) baseViewHolder.findView(R.id.evsdk_tv_user_name);
        TagFlowLayout tagFlowLayout = (TagFlowLayout) baseViewHolder.findView(R.id.evsdk_tfl_tag);
        ImageView iv_zhan_pic = (ImageView) baseViewHolder.findView(R.id.evsdk_iv_zhan_pic);
        final ImageView iv_agree = (ImageView) baseViewHolder.findView(R.id.evsdk_iv_agree);
        ImageView iv_reply = (ImageView) baseViewHolder.findView(R.id.evsdk_iv_reply);
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.findView(R.id.evsdk_rv_son);
        TextView tv_more = (TextView) baseViewHolder.findView(R.id.evsdk_tv_more);
        RelativeLayout relativeLayout = (RelativeLayout) baseViewHolder.findView(R.id.evsdk_layout);
        final LinearLayout evsdl_ll_agree = (LinearLayout) baseViewHolder.findView(R.id.evsdl_ll_agree);

        // Holders are recycled, so without this reset a row could keep a picture, tags or replies
        // from the comment it showed before.
        tv_content.setVisibility(View.GONE);
        iv_star.setVisibility(View.GONE);
        tagFlowLayout.setVisibility(View.GONE);
        iv_zhan_pic.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        tv_more.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(bean.getThumUrl())) {//缩略图地址
            // The placeholder colour fills the view while the thumbnail loads.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.color.evsdk_color_f4);
            Glide.with(context).setDefaultRequestOptions(requestOptions)
                    .load("http://pics.example/zhannew/uploadfile/" + bean.getThumUrl()).into(iv_zhan_pic);
            iv_zhan_pic.setVisibility(View.VISIBLE);
            // The preview gets the full-size fileUrl, while the row itself shows the thumbUrl, so
            // a tap opens the larger image as the only page.
            final ArrayList<String> photos = new ArrayList<>();
            photos.add("http://pics.example/zhannew/uploadfile/" + bean.getFileUrl());
            iv_zhan_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder()//大图地址
                            .setPhotos(photos)
                            .setShowDeleteButton(false)
                            .setCurrentItem(0)
                            .start(activity);
                }
            });
        }
        if (!StringUtils.isEmpty(bean.getContent())) {//评论内容
            tv_content.setText(bean.getContent());
            tv_content.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(bean.getStar_level())) {//评分值
            ZhanUtils.setStarImageByScore(bean.getStar_level(), iv_star);
            iv_star.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isEmpty(bean.getTag())) {//评论标签值
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Tags come as one comma-separated string, e.g. "a,b" gives two tag views in the order
            // written.
            final String[] tags = bean.getTag().split(",");
            // Clicks and enabled state are turned off so the tags are display only.
            tagFlowLayout.setClickable(false);
            tagFlowLayout.setEnabled(false);
            tagFlowLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.evsdk_tagflowlayput_item, tagFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }
            });
            tagFlowLayout.setVisibility(View.VISIBLE);
        }
        tv_time.setText(ZhanUtils.formatTimestamp(bean.getAddtime(), "yyyy-MM-dd"));
        // A missing count or "0" shows the agree label string instead of a number.
        if (!StringUtils.isEmpty(bean.getAgree_num()) && !"0".equals(bean.getAgree_num())) {
            tv_agree_num.setText(bean.getAgree_num());
        } else {
            tv_agree_num.setText(R.string.evsdk_agree);
        }
        // Liked comments get the blue text and the agreed icon; others get the grey colour and the
        // plain icon, set on every bind because of recycling.
        if (bean.isLike()) {
            tv_agree_num.setTextColor(context.getResources().getColor(R.color.evsdk_color_blue));
            iv_agree.setImageResource(R.drawable.evsdk_icon_agreed);
        } else {
            iv_agree.setImageResource(R.drawable.evsdk_icon_agree);
            tv_agree_num.setTextColor(context.getResources().getColor(R.color.evsdk_color_68));
        }
        // The views captured here are the ones LikeObserver later updates after a successful
        // request.
        evsdl_ll_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeComment(iv_agree, tv_agree_num, bean);
            }
        });

        tv_content_name.setText(ZhanUtils.maskName(bean.getNickname()));
        // Integer.parseInt throws on a null or non-numeric count; zero or less leaves the reply
        // list and the "more" link hidden.
        int count = Integer.parseInt(bean.getCommentsCount());
        if (count > 0) {
            // The link only appears past three replies, e.g. 5 gives "共5条回复>", while the nested
            // list shows whatever getSubcomments() returns.
            if (count > 3) {
                tv_more.setText("共" + count + "条回复>");
                tv_more.setVisibility(View.VISIBLE);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setHasFixedSize(false);
            // A new nested adapter is built on each bind, tagged "type_comment_list" and given
            // this row's position.
            recyclerView.setAdapter(new SubcommentAdapter(context, activity, bean.getSubcomments(), position, "type_comment_list"));
            recyclerView.setVisibility(View.VISIBLE);
        }


        //查看更多二级评论
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the comment id, this row's position and the station id, so the reply
                // screen can refer back to this row.
                Intent intent = new Intent(activity, SingleCommentActivity.class);
                intent.putExtra("comment_id", bean.getId());
                intent.putExtra("comment_position", position);
                intent.putExtra("zhan_id", zhanId);
                context.startActivity(intent);
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row body posts a bare event with no comment attached.
                EventBusUtil.post(new BaseEvent("event_f_comment"));
            }
        });
        iv_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replying carries the bean and its position so the receiver knows which comment
                // is being answered.
                EventBusUtil.post(new BaseEvent("event_reply_f_comment", bean, position));
            }
        });


    }

    /**
     * 重新取回的评论（带新回复）放回它所在的行
     */
    public void addComment(CommentBean comment, int position) {
        // The position must be inside the current item range or set() throws; only this row is
        // rebound.
        items.set(position, comment);
        notifyItemChanged(position);
    }

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every item row uses the comment layout regardless of viewType.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_comment, parent, false);
        return new BaseViewHolder(view);
    }


    /**
     * 点赞
     */
    private void likeComment(final ImageView iv_agree, final TextView tv_agree_num, final CommentBean bean) {
        // The like request is not sent directly: a sid is obtained first, and LikeCallback sends
        // addAgree with it.
        ZhanApi apiService = ApiClient.getApiService();
        SidManager.obtainSid(activity, new LikeCallback(this, apiService, bean, iv_agree, tv_agree_num));
    }


}
