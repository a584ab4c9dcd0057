/*
 * Shows four route-preference switches, loads their saved state from MyApplication in obtainData
 * and writes all four back when the toolbar navigation button is pressed. Check listeners keep
 * "priority highway" exclusive with both "avoid cost" and "no highway".
 */
package com.solbelio.chargingpilesdk.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.solbelio.chargingpilesdk.R;
import com.solbelio.chargingpilesdk.app.MyApplication;
import com.solbelio.chargingpilesdk.view.activity.base.ToolbarBaseActivity;

public class RouteSettingActivity extends ToolbarBaseActivity {

    Switch avoidCongestionSwitch;
    Switch avoidCostSwitch;
    Switch noHighwaySwitch;
    Switch priorityHighwaySwitch;

    /**
     * Only turns switches on; a preference stored as false leaves the switch at its layout
     * default. If the listeners are already attached, checking one here can uncheck its
     * conflicting partner.
     */
    private void restoreSettings() {
        if (MyApplication.isAvoidCongestion()) {
            avoidCongestionSwitch.setChecked(true);
        }
        if (MyApplication.isAvoidCost()) {
            avoidCostSwitch.setChecked(true);
        }
        if (MyApplication.isNoHighway()) {
            noHighwaySwitch.setChecked(true);
        }
        if (MyApplication.isPriorityHighway()) {
            priorityHighwaySwitch.setChecked(true);
        }
    }

    /**
     * Called only from the toolbar navigation listener below, so the four values are persisted
     * only on that exit.
     */
    private void saveSettings() {
        MyApplication.putBoolean("avoid_congestion", avoidCongestionSwitch.isChecked());
        MyApplication.putBoolean("avoid_cost", avoidCostSwitch.isChecked());
        MyApplication.putBoolean("no_highway", noHighwaySwitch.isChecked());
        MyApplication.putBoolean("priority_highway", priorityHighwaySwitch.isChecked());
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_route_setting);
    }

    @Override
    protected void initEvent() {
        avoidCostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning avoid-cost on turns priority-highway off; turning it off changes nothing
                // else.
                if (b) {
                    priorityHighwaySwitch.setChecked(false);
                }
            }
        });
        noHighwaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    priorityHighwaySwitch.setChecked(false);
                }
            }
        });
        priorityHighwaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning priority-highway on clears both conflicting switches. Example: with
                // no-highway checked, checking priority-highway unchecks no-highway, whose
                // listener then receives false and does nothing, so the changes never loop.
                if (b) {
                    avoidCostSwitch.setChecked(false);
                    noHighwaySwitch.setChecked(false);
                }
            }
        });
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before finishing so the stored values match what the switches show.
                saveSettings();
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        setCenterTitle("偏好设置");
        avoidCongestionSwitch = (Switch) findViewById(R.id.evsdk_switch_avoid_congestion);
        avoidCostSwitch = (Switch) findViewById(R.id.evsdk_switch_avoid_cost);
        noHighwaySwitch = (Switch) findViewById(R.id.evsdk_switch_no_highway);
        priorityHighwaySwitch = (Switch) findViewById(R.id.evsdk_switch_priority_highway);
    }

    @Override
    protected void obtainData() {
        restoreSettings();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
