/*
 * Renders comment labels as checkboxes and reports the checked set as one comma-joined string over
 * the event bus. The constructor posts an empty label first, so listeners start from no selection.
 * Each check change rebuilds the string from every checkbox view collected so far and posts it
 * again.
 */
package com.solbelio.chargingpilesdk.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.model.entity.eventbus.BaseEvent;
import com.solbelio.chargingpilesdk.util.EventBusUtil;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseAdapter2;
import com.solbelio.chargingpilesdk.view.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentLabelAdapter extends BaseAdapter2<String> {

    /**
     * Every checkbox view bound so far, each kept once. updateLabels reads the checked state from
     * these views, not from the data list.
     */
    private List<CheckBox> checkBoxList;
    private String labels = "";

    public CommentLabelAdapter(Context context, List<String> data) {
        super(context, data);
        checkBoxList = new ArrayList<>();
        EventBusUtil.post(new BaseEvent("event_comment_label", ""));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.evsdk_comment_label_item, parent, false);
        return new BaseViewHolder(view);
    }

    @Override protected void bindItem(BaseViewHolder holder, String item, int position) {
        CheckBox checkBox = (CheckBox) holder.findView(R.id.evsdk_cb_label);
        if (!checkBoxList.contains(checkBox)) {
            checkBoxList.add(checkBox);
        }
        // This runs before the new listener is set, so if a recycled box was checked, its earlier
        // listener fires and posts the updated labels.
        checkBox.setChecked(false);
        checkBox.setText(item);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateLabels();
            }
        });
    }

    private void updateLabels() {
        labels = "";
        for (CheckBox checkBox : checkBoxList) {
            if (checkBox.isChecked()) {
                // With "A" and "C" checked, this builds "A,C,", and the trailing comma is cut
                // below to give "A,C".
                labels = labels + checkBox.getText() + ",";
            }
        }

        // Skipped when nothing is checked, so substring never runs on a zero-length string and the
        // event carries no labels.
        if (!"".equals(labels)) {
            labels = labels.substring(0, labels.length() - 1);
        }
        EventBusUtil.post(new BaseEvent("event_comment_label", labels));
    }
}
