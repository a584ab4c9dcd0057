/*
 * Lists replies to the user's comments. Each row shows the replier's name, the reply, the quoted
 * original comment, tags, the date and the station name, with the divider hidden on the last row.
 * Taps go three ways: the station name opens station details, the row opens the thread at its
 * ancestor comment, and the reply button posts the reply item on the event bus.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.ReplyCommentBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CommentEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.activity.SingleCommentActivity;
import com.solbelio.chargingpilesdk.view.activity.ZhanDetailsActivity;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;
import com.solbelio.chargingpilesdk.widget.FlowLayout;
import com.solbelio.chargingpilesdk.widget.TagFlowLayout;

import java.util.List;

public class ReplyAdapter extends BaseAdapter2<ReplyCommentBean> {

    private Context context;
    /**
     * Row count at construction, used only by the divider test. With 3 replies, position 2 hides
     * its divider, and rows added later still compare against 3.
     */
    private int count;

    public ReplyAdapter(Context context, List<ReplyCommentBean> data) {
        super(context, data);
        this.context = context;
        this.count = data.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_replyme, parent, false);
        return new BaseViewHolder(view);
    }

    @Override protected void bindItem(BaseViewHolder holder, final ReplyCommentBean item, int position) {

        TextView userName = (TextView) holder.findView(R.id.evsdk_tv_user_name);
        TextView timeTv = (TextView) holder.findView(R.id.evsdk_tv_time);
        TextView contentTv = (TextView) holder.findView(R.id.evsdk_tv_reply_content);
        TextView replyContentTv = (TextView) holder.findView(R.id.evsdk_tv_content);
        TagFlowLayout flowLayout = (TagFlowLayout) holder.findView(R.id.evsdk_tfl_tag);
        TextView zhanNameTv = (TextView) holder.findView(R.id.evsdk_tv_zhan_name);
        TextView replyBtnTv = (TextView) holder.findView(R.id.evsdk_tv_reply);
        View view = holder.findView(R.id.evsdk_view);
        LinearLayout layout = (LinearLayout) holder.findView(R.id.evsdk_layout);
        // Hidden on every bind and shown again below only when the item has tags, because recycled
        // rows keep their old state.
        flowLayout.setVisibility(View.GONE);

        // Both branches set visibility, because a recycled row carries it over from its last
        // position.
        if (count - 1 == position) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        userName.setText(ZhanUtils.maskName(item.getNickname()));
        contentTv.setText(item.getContent());
        // The original comment is prefixed with a fixed label meaning "replied to my comment".
        replyContentTv.setText("回复我的评论: " + item.getPcontent());
        zhanNameTv.setText(item.getZhanname());
        // 标签
        if (!StringUtils.isEmpty(item.getTag())) {
            final LayoutInflater mInflater = LayoutInflater.from(this.context);
            // A tag string "a,b" yields two tag views, inflated from the reply tag layout rather
            // than the one used by the sent-comments list.
            String str[] = item.getTag().split(",");
            flowLayout.setClickable(false); //禁止标签的点击事件
            flowLayout.setEnabled(false); //禁止整个流式布局的点击事件
            flowLayout.setAdapter(new TagAdapter<String>(str) {
                @Override public View getView(FlowLayout parent, int position, String s) {
                    TextView tvTag =
                            (TextView) mInflater.inflate(R.layout.evsdk_reply_taglayout, flowLayout, false);
                    tvTag.setText(s);
                    return tvTag;
                }
            });

            flowLayout.setVisibility(View.VISIBLE);
        }

        timeTv.setText(ZhanUtils.formatTimestamp(item.getAddtime(), "yyyy-MM-dd"));
        zhanNameTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, ZhanDetailsActivity.class);
                intent.putExtra("zhan_id", item.getZhanid());
                context.startActivity(intent);
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, SingleCommentActivity.class);

                // The ancestor id is passed as is, unlike MySendAdapter, which falls back to the
                // item's own id when the ancestor id is empty or "0".
                intent.putExtra("comment_id", item.getAncestorid());
                // The same fixed 1000 for comment_position that MySendAdapter sends.
                intent.putExtra("comment_position", 1000);
                intent.putExtra("zhan_id", item.getZhanid());

                context.startActivity(intent);
            }
        });

        replyBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only posts the event with the whole reply item. Nothing in this adapter opens an
                // input or sends a reply.
                EventBusUtil.post(new CommentEvent("event_reply_tome", item));
            }
        });

    }

}
