/*
 * Binds a list of MsgInfo messages to swipeable rows, each made of a full-width content part and a
 * right-hand action part of fixed width. Clicks on the action part go to an
 * IOnItemRightClickListener with the row position. ischeck is fixed at construction and switches
 * every row between showing a checkbox and showing the time. A checkbox change toggles the checked
 * flag on both the adapter's list and MsgFragment.list at the same index, then calls MsgFragment's
 * static selection methods, so both lists must keep the same order.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.data.response.MsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.fragment.MsgFragment;
import com.neusoft.denza.utils.AppLanguageUtils;

import java.util.List;

public class MsgAdapters extends BaseAdapter {

    private Context mContext = null;
    /**
     * Width in pixels given to the right-hand action part of every row.
     */
    private int mRightWidth = 0;
    private List<MsgInfo> list;
    private boolean ischeck;//是否显示check
    private boolean isallcheck;
    private boolean islcheck;
    private LoginModel loginModel = LoginModel.getInstance();
    /**
     * Chosen once in the constructor, so rows bound later keep this face even if the app language
     * changes.
     */
    private final Typeface mFont;

    public MsgAdapters(Context mContext,
                       int mRightWidth, List<MsgInfo> list, boolean ischeck,
                       boolean isallcheck, boolean islcheck,
                       IOnItemRightClickListener listener) {
        super();
        this.mContext = mContext;
        this.mRightWidth = mRightWidth;
        // Field initializers run before this body, including mListener's null default declared
        // below, so this assignment is what sticks.
        this.mListener = listener;
        this.list = list;
        this.ischeck = ischeck;
        this.isallcheck = isallcheck;
        this.islcheck = islcheck;

        // Roboto is used only when a language is set and it is Chinese; a null language falls
        // through to tahoma.
        if (AppLanguageUtils.getLanguage() != null && AppLanguageUtils.isChinese()) {
            mFont = Typeface.createFromAsset(this.mContext.getAssets(), "Roboto-Regular.ttf");
        } else {
            mFont = Typeface.createFromAsset(this.mContext.getAssets(), "tahoma.ttf");
        }

    }

    /**
     * 进行监听的接口
     */
    private IOnItemRightClickListener mListener = null;

    // 创建回调接口
    public interface IOnItemRightClickListener {
        /**
         * Receives the clicked right-part view and that row's index into list.
         */
        void onRightClick(View v, int position);
    }

    @Override
    public int getCount() {
        // list is read directly, so it must be non-null from construction on.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order rather than the message.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so every listener and
        // property below is set on a new view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_msg_items,
                parent, false);
        final ViewHolder holder = new ViewHolder();

        holder.item_left = view.findViewById(R.id.item_left);
        holder.item_right = view.findViewById(R.id.item_right);
        holder.content = (TextView) view.findViewById(R.id.content);
        holder.check = (CheckBox) view.findViewById(R.id.checkBox1);
        holder.e_time = (TextView) view.findViewById(R.id.e_time);
        holder.e_title = (TextView) view.findViewById(R.id.e_title);

        holder.item_right_txt = (ImageView) view.findViewById(R.id.item_right_txt);
        view.setTag(holder);

        holder.content.setTypeface(mFont);
        holder.e_time.setTypeface(mFont);
        holder.e_title.setTypeface(mFont);

        // 设置自定义布局视图项的宽度
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The left part takes the full parent width, and the right part of mRightWidth pixels is
        // laid out after it.
        holder.item_left.setLayoutParams(lp1);

        // 设置滑动删除项的宽度
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);

        if (ischeck == true) {
            holder.check.setVisibility(View.VISIBLE);
            holder.e_time.setVisibility(View.GONE);
        } else {
            holder.check.setVisibility(View.GONE);
            holder.e_time.setVisibility(View.VISIBLE);
        }

        // Restored before the listener is attached, so setting it here does not run the toggle
        // logic.
        holder.check.setChecked(list.get(position).isIscheck());

        // A value of "0" bolds the title; any other value clears the bold.
        if (list.get(position).getIs_read().equals("0")) {
            holder.e_title.getPaint().setFakeBoldText(true);
        } else {
            holder.e_title.getPaint().setFakeBoldText(false);
        }

        holder.check
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Toggles from the stored model flag, not from isChecked. Example: a
                        // stored-checked item becomes unchecked in both lists, ChooseMsg(false)
                        // runs only when MsgFragment.IsChoose() returns false, and ChooseAllMsg
                        // then gets IsAllchoose().
                        if (list.get(position).isIscheck()) {
                            list.get(position).setIscheck(false);
                            MsgFragment.list.get(position).setIscheck(false);

                            if (!MsgFragment.IsChoose()) {
                                MsgFragment.ChooseMsg(false);
                            }

                            MsgFragment
                                    .ChooseAllMsg(MsgFragment.IsAllchoose());

                        } else {
                            // Checking always calls ChooseMsg(true) before the select-all state is
                            // recomputed.
                            list.get(position).setIscheck(true);
                            MsgFragment.list.get(position).setIscheck(true);
                            MsgFragment.ChooseMsg(true);
                            MsgFragment
                                    .ChooseAllMsg(MsgFragment.IsAllchoose());
                        }

                    }
                });

        holder.e_title.setText(list.get(position).getTitle());
        holder.e_time.setText(list.get(position).getDateTime());
        holder.content.setText(list.get(position).getContent());

        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the position captured when this row was bound.
                    mListener.onRightClick(v, position);
                }
            }
        });
        return view;
    }

    public final class ViewHolder {
        TextView e_title;
        TextView e_time;
        TextView content;
        View item_left;
        View item_right;
        CheckBox check;
        ImageView item_right_txt;

    }
}
