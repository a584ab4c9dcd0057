/*
 * Shows a read-only summary of an appointment handed over in the launching Intent. The Intent
 * carries a serialized AppointmentReq under "appointmentInfo" and the phone number as a separate
 * "appointmentPhone" string. onCreate updates the language, applies a language-dependent font,
 * binds views in initview and then fills them in initData. That order is required because initData
 * writes into fields that initview assigns. Confirm replaces this screen with the record list, and
 * the title arrow just closes it.
 */
package com.neusoft.denza.ui.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.PicsHSerivceAdapter;
import com.neusoft.denza.data.request.AppointmentReq;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.view.AllGridView;

public class BookServiceConfirmActivity extends BaseActivity {
    private Button confirm_btn;
    private TextView title_middle_txt, vin_num, phone_num, dealer_name, book_date, book_time, service_type, book_remark;
    private AppointmentReq appReq;
    private ImageView title_left_btn;
    private AllGridView book_gridview;
    private PicsHSerivceAdapter mPicsHAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and before the layout is inflated.
        AppLanguageUtils.updateLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_service_confirm);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.book_service_confirm_layout), "Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(this, findViewById(R.id.book_service_confirm_layout), "tahoma.ttf");
        }

        initview();
        initData();

    }

    public void initview() {

        initTitle();

        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        // finish() comes before startActivity, so this confirmation screen is not kept on the back
        // stack under the record list.
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                BookServiceConfirmActivity.this.finish();
                Intent mIntent = new Intent();
                mIntent.setClass(getApplicationContext(), BookServiceRecordListActivity.class);
                startActivity(mIntent);
            }
        });


        vin_num = (TextView) findViewById(R.id.vin_num);
        phone_num = (TextView) findViewById(R.id.phone_num);
        dealer_name = (TextView) findViewById(R.id.dealer_name);
        book_date = (TextView) findViewById(R.id.book_date);
        book_time = (TextView) findViewById(R.id.book_time);
        service_type = (TextView) findViewById(R.id.service_type);
        book_remark = (TextView) findViewById(R.id.book_remark);
        book_gridview = (AllGridView) findViewById(R.id.book_gridview);
    }

    public void initData() {
        // The caller must supply this extra, because every field below is read from it.
        appReq = (AppointmentReq) getIntent().getSerializableExtra("appointmentInfo");
        vin_num.setText(appReq.getVin());
        phone_num.setText((String) getIntent().getStringExtra("appointmentPhone"));
        dealer_name.setText(appReq.getDealerName());
        book_date.setText(appReq.getDate());
        book_time.setText(appReq.getTime());
        if (AppLanguageUtils.isChinese()) {
            // getType must hold a numeric string, or Integer.parseInt throws
            // NumberFormatException. For example, "2" becomes "保养" in Chinese or "Service"
            // otherwise.
            service_type.setText(getTypeName(Integer.parseInt(appReq.getType())));
        } else {
            service_type.setText(getTypeNameEn(Integer.parseInt(appReq.getType())));
        }
        book_remark.setText(appReq.getMark());
        // The adapter fills the grid from the URL list stored in the request.
        mPicsHAdapter = new PicsHSerivceAdapter(BookServiceConfirmActivity.this, appReq.getUrl());
        book_gridview.setAdapter(mPicsHAdapter);
    }

    private void initTitle() {
        title_middle_txt = (TextView) findViewById(R.id.title_middle_txt);
        title_left_btn = (ImageView) findViewById(R.id.title_left_btn);
        title_left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookServiceConfirmActivity.this.finish();
            }
        });
        title_middle_txt.setText(R.string.booking_submit);
    }

    /**
     * Maps the type codes 1, 2 and 3 to Chinese labels. Any other code returns an empty string, so
     * the field shows blank.
     */
    private String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "维修";
                break;
            case 2:
                typeName = "保养";
                break;
            case 3:
                typeName = "维修和保养";
                break;
        }
        return typeName;
    }

    /**
     * English labels for the same three codes, also returning an empty string for any other code.
     */
    private String getTypeNameEn(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "Repair";
                break;
            case 2:
                typeName = "Service";
                break;
            case 3:
                typeName = "Service and Repair";
                break;
        }
        return typeName;
    }

}
