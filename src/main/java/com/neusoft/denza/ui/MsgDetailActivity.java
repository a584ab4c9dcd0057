/*
 * Shows one message read-only. The title, time and content strings come from the launching
 * Intent's extras and fill the title bar and the body text views. The back button finishes the
 * activity.
 */
package com.neusoft.denza.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;

public class MsgDetailActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLanguageUtils.updateLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_detail);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.msg_detail_layout), "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(this, findViewById(R.id.msg_detail_layout), "tahoma.ttf");
        }
        TextView detailtime = (TextView)findViewById(R.id.detailtime);
        TextView detailcontent = (TextView)findViewById(R.id.detailcontent);
        TextView middletext = (TextView)findViewById(R.id.title_middle_txt);
        Button back = (Button)findViewById(R.id.title_left_btn);
        // The keys title, time and content match the extras written by
        // MsgFloderListActivity.onItemClick; its id extra is not read here.
        Bundle extras = getIntent().getExtras();
        middletext.setText(extras.getString("title"));
        detailtime.setText(extras.getString("time"));
        detailcontent.setText(extras.getString("content"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
