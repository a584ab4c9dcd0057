/*
 * Requests the vehicle's charging log from the server when the view is created and shows it by day
 * in a ListView. The request carries the logged-in VIN, and the reply reaches doHttpResponse,
 * which refills the list the adapter was built on. Without a network only a toast is shown.
 */
package com.neusoft.denza.ui.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.denza.R;
import com.neusoft.denza.adapter.RecordListChargeAdapter;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.ChargerlogReq;
import com.neusoft.denza.data.response.ChargerlogDay;
import com.neusoft.denza.data.response.ChargerlogRes;
import com.neusoft.denza.ui.fragment.BaseFragment;
import com.neusoft.denza.utils.AppLanguageUtils;
import com.neusoft.denza.utils.FontHelper;
import com.neusoft.denza.utils.Tool;
import com.neusoft.denza.view.BaseToast;

import java.util.ArrayList;
import java.util.List;

public class RecordListChargeFragment extends BaseFragment {
    private RecordListChargeAdapter mRecordListChargeAdapter;
    private ListView listView;
    private List<ChargerlogDay> list;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCurrentViewFillTitle(R.layout.list_layout);
        if (AppLanguageUtils.isChinese()) {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.record_list_charge_layout),
                    "Roboto-Regular.ttf");
        } else {
            FontHelper.applyFont(getActivity(), view.findViewById(R.id.record_list_charge_layout),
                    "tahoma.ttf");
        }
        initview(view);
        initData();
    }

    private void initview(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter holds this same list instance, so replies must refill it in place rather
        // than replace it.
        list = new ArrayList<ChargerlogDay>();
        mRecordListChargeAdapter = new RecordListChargeAdapter(getActivity(), list);
        listView.setAdapter(mRecordListChargeAdapter);
    }

    private void initData() {
        if (ActionConst.isNetworkAvailable(getActivity())) {
            ChargerlogReq req=new ChargerlogReq();
            req.setVin(ActionConst.loginData.getVin());
            // The reply comes back through doHttpResponse.
            sendHttpRequest(req);
        } else {
            BaseToast.showToast(getActivity(), R.string.no_network);
        }
    }

    @Override
    protected void doHttpResponse(ResponseData responseData) {
        super.doHttpResponse(responseData);
        // Rows are updated only for status "200" with scode "2021". Other scodes under status 200
        // change nothing, and any other status shows the server message.
        if(responseData.getStatus().equals("200")) {
            if (responseData.getScode().equals("2021")) {
                ChargerlogRes res = (ChargerlogRes) responseData;
                // The list is cleared on every matching reply. notifyDataSetChanged runs only when
                // the results are non-empty.
                list.clear();
                if (!Tool.isEmpty(res.getResults())) {
                    list.addAll(res.getResults());
                    mRecordListChargeAdapter.notifyDataSetChanged();
                }

            }
        }else{
            BaseToast.showToast(getActivity(),responseData.getMsg());
        }
    }

    @Override
    protected void doHttpError(ErrorData error) {
        // No handling beyond the base class.
        super.doHttpError(error);
    }
}
