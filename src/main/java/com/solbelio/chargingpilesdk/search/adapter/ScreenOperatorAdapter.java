/*
 * Displays operator checkboxes and turns the checked set into a filter. The filter has a
 * comma-joined display string and an SQL fragment such as " and (supplier='A' or supplier='B')",
 * posted together as a CheckDBEvent. It is posted whenever a box is toggled and when the last row
 * is bound. A box's state comes from the user's earlier toggle at that position if one exists,
 * otherwise from whether the preset operator string contains the item's name. Both strings are
 * rebuilt from the collected CheckBox views, so only rows that have been bound contribute.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.blankj.utilcode.util.LogUtils;
import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.bean.ScreenOperatorBean;
import com.solbelio.chargingpilesdk.model.entity.eventbus.CheckDBEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//过滤页面运营商适配器
public class ScreenOperatorAdapter extends BaseAdapter2<ScreenOperatorBean> {

    /**
     * Taken from the list size at construction and used to detect the binding of the last row.
     */
    private int itemCount;
    //是否被选中map集合
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    //被选中的运营商
    private List<String> checkedOperators = new ArrayList<>();
    //存储所有checkbox
    private List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Preset selection, matched against each item's name with String.contains.
     */
    private String operator = "";

    public ScreenOperatorAdapter(Context context, List<ScreenOperatorBean> datas, String operator) {

        super(context, datas);
        this.operator = operator;

        EventBusUtil.register(context);
        LogUtils.e(operator);
        checkBoxes.clear();
        itemCount = datas.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_screen_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final ScreenOperatorBean item, final int position) {
        final CheckBox cb = (CheckBox) holder.findView(R.id.evsdk_cb_supplier);

        // Each holder's checkbox is added once. The list is never pruned, and
        // postFilterEvent walks all of it.
        if (!checkBoxes.contains(cb)) {
            checkBoxes.add(cb);
        }

        cb.setText(item.getName());

        // The listener is removed before setChecked so that restoring state on a recycled box does
        // not fire the previous listener. That listener would record the change for another
        // position and post events.
        cb.setOnCheckedChangeListener(null);
        // A user toggle stored for this position takes priority over the preset operator match.
        Boolean savedState = checkedStates.get(position);
        if (savedState != null) {
            cb.setChecked(savedState);
        } else if (operator.contains(item.getName())) {
            cb.setChecked(true);

            checkedOperators.add(item.getName());
        } else {
            cb.setChecked(false);
        }

        //绑定最后一项时发送筛选事件
        if (position == itemCount - 1) {
            postFilterEvent();
        }

        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The choice is recorded per position so that rebinding the row restores it
                    // instead of reapplying the preset.
                    checkedStates.put(position, true);
                    checkedOperators.add(item.getName());

                    postFilterEvent();
                } else {
                    checkedStates.put(position, false);
                    checkedOperators.remove(item.getName());

                    postFilterEvent();
                }
            }
        });
    }

    public void postFilterEvent() {
        String showText = "";

        // Collects checked labels with a trailing comma each, for example "A,B,".
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                showText += checkBox.getText() + ",";
            }
        }

        if (!showText.equals("")) {
            // Cutting at the last comma turns "A,B," into "A,B". An empty result skips this block
            // and stays "".
            showText = showText.substring(0, showText.lastIndexOf(","));

            showText = showText.replaceAll("鼎充","鼎充新能源");
        }


        String selectSQL = "";

        // Each checked label becomes one supplier term. Single quotes are doubled, so O'Hara is
        // written as 'O''Hara'.
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {

                // 转义单引号，防止SQL注入
                selectSQL = selectSQL + "supplier=" + "'" + checkBox.getText().toString().replace("'", "''") + "' or ";

            }
        }

        if (!selectSQL.equals("")) {
            // Each term ends in " or ". Dropping the last 4 chars turns
            // "supplier='A' or supplier='B' or " into "supplier='A' or supplier='B'".

            selectSQL = selectSQL.substring(0, selectSQL.length() - 4);

            // These name rewrites run on the joined SQL text. The display string gets only its own
            // single rewrite above.
            selectSQL = selectSQL.replaceAll("聚电科技", "聚电");
            selectSQL = selectSQL.replaceAll("南京绿城", "绿城");

            selectSQL = selectSQL.replaceAll("智充科技", "智充");
            selectSQL = selectSQL.replaceAll("鼎充", "鼎充新能源");
            // The leading " and " lets the fragment follow an existing condition, for example "
            // and (supplier='A' or supplier='B')".
            selectSQL = " and (" + selectSQL + ")";
        }

        // With nothing checked, both the SQL fragment and the display text are posted as empty
        // strings.
        EventBusUtil.post(new CheckDBEvent(selectSQL, showText));

    }

}
