/*
 * Fetches and shows the logged-in vehicle's average mileage, total mileage and total time, plus an
 * optional per-date mileage histogram. onCreate picks a font by app language, binds the views,
 * then shows a loading dialog and sends one request keyed by the VIN in ActionConst.loginData.
 * doHttpResponse closes the dialog and fills the three text fields from the reply. A failed status
 * shows the server's message, and a transport error shows a connection toast.
 */
package com.neusoft.denza.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.denza.R;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.AverageKmReq;
import com.neusoft.denza.data.response.AverageKmRes;
import com.neusoft.denza.ui.BaseActivity;
import com.neusoft.denza.ui.dialog.HistogramView;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

public class AverageKmActivity extends BaseActivity {

    private TextView average_km, sum_km, sum_time;
    private LinearLayout data_form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_average_km);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(this, findViewById(R.id.average_mile_layout), "Roboto-Regular.ttf");
        }else {
            FontHelper.applyFont(this, findViewById(R.id.average_mile_layout), "tahoma.ttf");
        }

        // initView must run before initData, because the response handler writes into the views
        // bound there.
        initView();
        initData();
    }

    private void initView() {
        initTitle();
        average_km = (TextView) findViewById(R.id.average_km);
        sum_km = (TextView) findViewById(R.id.sum_km);
        sum_time = (TextView) findViewById(R.id.sum_time);
        data_form = (LinearLayout) findViewById(R.id.data_form);

    }

    private void initTitle() {
        findViewById(R.id.title_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AverageKmActivity.this.finish();
            }
        });
        TextView title_middle_txt = (TextView) findViewById(R.id.title_middle_txt);
        title_middle_txt.setText(R.string.average_km);
    }

    private void initData() {
        DialogLoading(R.string.loading);
        AverageKmReq averageKmReq = new AverageKmReq();
        averageKmReq.setVin(ActionConst.loginData.getVin());
        sendHttpRequest(averageKmReq);
    }

    @Override
    protected void doHttpResponse(ResponseData res) {
        super.doHttpResponse(res);
        DialogLoadingClose();
        // Views change only for status "200" with scode "2028". A "200" reply with any other scode
        // is ignored, and any other status shows the server's message.
        if (res.getStatus().equals("200")) {
            if (res.getScode().equals("2028")) {
                AverageKmRes response = (AverageKmRes) res;
                // replaceAll strips every "km" in the text, so "356km" is shown as "356". A value
                // that is only "km" strips to empty and, if Tool.isEmpty treats it as empty, shows
                // "--".
                if (Tool.isEmpty(response.getAverage().replaceAll("km", ""))) {
                    average_km.setText("--");
                } else {
                    average_km.setText(response.getAverage().replaceAll("km", ""));
                }
                if (Tool.isEmpty(response.getAllMileage().replaceAll("km", ""))) {
                    sum_km.setText("--");
                } else {
                    sum_km.setText(response.getAllMileage().replaceAll("km", ""));
                }
                // Same handling for total time, with the "h" suffix removed instead.
                if (Tool.isEmpty(response.getAllTime().replaceAll("h", ""))) {
                    sum_time.setText("--");
                } else {
                    sum_time.setText(response.getAllTime().replaceAll("h", ""));
                }

                // The histogram is built only when both dates and mileages are non-null. Each such
                // reply appends a new view to data_form rather than replacing one.
                if (response.getDates() != null && response.getMileages() != null) {
                    HistogramView hv = new HistogramView(AverageKmActivity.this, response.getDates(), response.getMileages());
                    hv.start(2);
                    data_form.addView(hv);
                }

            }
        } else {
            showToask(res.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData err) {
        super.doHttpError(err);
        // The loading dialog opened in initData is closed here as well as on a normal response.
        BaseToast.showToast(this, R.string.connet_net);
        DialogLoadingClose();
    }

}
