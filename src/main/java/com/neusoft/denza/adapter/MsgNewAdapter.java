/*
 * Binds MsgInfo messages to recycled swipe rows, and supports a delete mode plus one
 * MsgFragmentItemListener for checks, taps and right-part clicks. The owner calls setList to
 * supply data, setDelete to enter or leave multi-select, and changeTypeface after a language
 * change; each of these triggers a redraw. getView reuses convertView through MsgViewHolder, so
 * every visual property is set in both branches to overwrite whatever the previous row left.
 * Listeners are replaced on each bind and capture the current position.
 */
package com.neusoft.denza.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.MsgInfo;
import com.neusoft.denza.listener.MsgFragmentItemListener;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.view.SwipeItemLayout;

import java.util.List;

public class MsgNewAdapter extends BaseAdapter {
    private Context context;
    private List<MsgInfo> list;
    /**
     * When null, checks and taps reach no one and the swipe row is not closed after a tap.
     */
    private MsgFragmentItemListener mListener;
    /**
     * Picked in the constructor and again by changeTypeface, and applied to all three text views
     * on every bind.
     */
    private Typeface mFont;
    /**
     * True in delete mode, where rows show the checkbox, hide the time and cannot be swiped.
     */
    private boolean isCheck;

    public void setItemListener(MsgFragmentItemListener itemListener) {
        this.mListener = itemListener;
    }

    public MsgNewAdapter(Context context) {
        this.context = context;
        if (AppLanguageUtils.getLanguage() != null && AppLanguageUtils.isChinese()) {
            mFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        } else {
            mFont = Typeface.createFromAsset(this.context.getAssets(), "tahoma.ttf");
        }
    }

    /**
     * Recomputes the face with the same rule as the constructor, then redraws so that visible rows
     * pick it up.
     */
    public void changeTypeface() {
        if (AppLanguageUtils.getLanguage() != null && AppLanguageUtils.isChinese()) {
            mFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        } else {
            mFont = Typeface.createFromAsset(this.context.getAssets(), "tahoma.ttf");
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference, so later edits to that list show only after another
     * notify.
     */
    public void setList(List<MsgInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setDelete(Boolean isCheck) {
        this.isCheck = isCheck;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until setList supplies a non-null list, so no row is bound before then.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MsgViewHolder holder;
        // A new row gets a holder stored as its tag, and a reused row takes its holder back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_msg_items,
                    parent, false);
            holder = new MsgViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MsgViewHolder) convertView.getTag();
        }
        holder.contentTv.setTypeface(mFont);
        holder.e_time.setTypeface(mFont);
        holder.e_title.setTypeface(mFont);

        if (isCheck) {
            holder.check.setVisibility(View.VISIBLE);
            holder.e_time.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.e_time.setVisibility(View.VISIBLE);
        }
        // On a reused row this fires the listener left from the previous bind; the isPressed check
        // below filters out such programmatic changes.
        holder.check.setChecked(list.get(position).isIscheck());
        holder.e_title.setText(list.get(position).getTitle());
        holder.e_time.setText(list.get(position).getDateTime());
        holder.contentTv.setText(list.get(position).getContent());

        // A value of "0" bolds the title and colors all three texts with text_color; any other
        // value clears the bold and uses white. Both branches set every property because recycled
        // rows carry their last values.
        if (list.get(position).getIs_read().equals("0")) {
            holder.e_title.getPaint().setFakeBoldText(true);
            holder.e_title.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            holder.e_time.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.text_color));
        } else {
            holder.e_title.getPaint().setFakeBoldText(false);
            holder.e_title.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.e_time.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.contentTv.setTextColor(ContextCompat.getColor(context, R.color.white));
        }

        // Repeats the visibility choice and also switches swiping, so rows in delete mode cannot
        // be swiped open.
        if (isCheck) {
            holder.check.setVisibility(View.VISIBLE);
            holder.e_time.setVisibility(View.GONE);
            holder.item_msg_parent.setSwipeEnable(false);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.e_time.setVisibility(View.VISIBLE);
            holder.item_msg_parent.setSwipeEnable(true);
        }

        //消息多选
        holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed holds only for a user touch, so setChecked during binding never
                // reaches the listener.
                if (buttonView.isPressed() && mListener != null) {
                    mListener.onCheckedChanged(position, isChecked);
                }
            }
        });

        //条目点击
        holder.item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                    // Closes this row's swipe state right after the tap is reported.
                    holder.item_msg_parent.quickClose();
                }
            }
        });

        //删除
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the delete request for this position, then closes the swipe row.
                    mListener.onRightClick(v, position);
                    holder.item_msg_parent.quickClose();
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding skips the findViewById
     * lookups.
     */
    static class MsgViewHolder {
        TextView e_title;
        TextView e_time;
        TextView contentTv;
        View item_left;
        View item_right;
        CheckBox check;
        ImageView item_right_txt;
        SwipeItemLayout item_msg_parent;

        MsgViewHolder(View convertView) {
            item_left = convertView.findViewById(R.id.item_left);
            item_right = convertView.findViewById(R.id.item_right);
            item_msg_parent = convertView.findViewById(R.id.item_msg_parent);
            contentTv = convertView.findViewById(R.id.content);
            check = convertView.findViewById(R.id.checkBox1);
            e_time = convertView.findViewById(R.id.e_time);
            e_title = convertView.findViewById(R.id.e_title);
            item_right_txt = convertView.findViewById(R.id.item_right_txt);
        }
    }
}
