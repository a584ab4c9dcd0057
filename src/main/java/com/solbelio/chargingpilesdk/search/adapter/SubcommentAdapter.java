/*
 * Lists the replies under one comment, each row showing a masked nickname, the date added and the
 * reply text. A reply whose child value is "2" gets a colored "回复 name:" prefix, and the divider
 * is hidden on the row taken to be the last. Tapping a row posts an event through EventBusUtil.
 * That event is a BaseEvent that also carries the parent comment's position when listType is
 * "type_comment_list", and a CommentEvent otherwise.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CommentEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.util.TextStyleUtils;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.List;

public class SubcommentAdapter extends BaseAdapter2<CommentBean.SubcommentsBean> {
    private Context context;
    /**
     * This is fixed at the list size at construction, or 1 for an empty list, so it does not
     * follow later changes to the list. With 3 replies, row 2 counts as the last row.
     */
    private int lastIndex;

    /**
     * This is the parent comment's position in the outer list; bindItem's own position parameter
     * hides it, which is why the click handler reads SubcommentAdapter.this.position.
     */
    private int position;
    private String listType;

    public SubcommentAdapter(Context ctx, Activity activity, List<CommentBean.SubcommentsBean> list, int position, String listType) {
        super(ctx, list);

        this.context = ctx;
        if (list.size() > 0) {
            lastIndex = list.size();
        } else {
            lastIndex = 1;
        }
        this.position = position;
        this.listType = listType;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_item_scomment, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    protected void bindItem(
            BaseViewHolder holder,
            CommentBean.SubcommentsBean item,
            int position) {
        TextView timeTextView = (TextView) holder.findView(R.id.evsdk_tv_time);
        TextView userNameTextView = (TextView) holder.findView(R.id.evsdk_tv_user_name);
        TextView contentTextView = (TextView) holder.findView(R.id.evsdk_tv_content);
        View viewline = holder.findView(R.id.evsdk_view);
        LinearLayout subcommentLayout = (LinearLayout) holder.findView(R.id.evsdk_layout_scomment);

        // With lastIndex 3, only row 2 gets an INVISIBLE divider, so it still keeps its space in
        // the layout.
        if (position == lastIndex - 1) {
            viewline.setVisibility(View.INVISIBLE);
        } else {
            viewline.setVisibility(View.VISIBLE);
        }
        String content = item.getContent();
        String childx = item.getChild();

        // Child "1" shows the plain text, "2" adds the reply prefix, and any other value leaves
        // the content view untouched.
        if ("1".equals(childx)) {
            contentTextView.setText(content);
        } else if ("2".equals(childx)) {
            // Only the prefix is colored, from index 0 to its length; a 3-character masked name
            // gives 2+3+2 = 7 colored characters.
            String replyText = "回复" + ZhanUtils.maskName(item.getPnickname()) + ": ";
            int replyTextLength = replyText.length();
            CharSequence spannableString = TextStyleUtils.createColoredText(
                    replyText + content, context, R.color.evsdk_color_68, 0, replyTextLength
            );
            contentTextView.setText(spannableString);
        }

        userNameTextView.setText(ZhanUtils.maskName(item.getNickname()));
        timeTextView.setText(ZhanUtils.formatTimestamp(item.getAddtime(), "yyyy-MM-dd"));
        subcommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listType must be non-null, because equals is called on it directly.
                if (listType.equals("type_comment_list")) {
                    EventBusUtil.post(new BaseEvent("event_s_comment", item, SubcommentAdapter.this.position));
                } else {
                    EventBusUtil.post(new CommentEvent("event_s_comment", item));

                }

            }
        });
    }
}
