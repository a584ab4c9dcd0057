/*
 * Loads one station's details and pictures for a ZhanInfoView through the StationRepository
 * singleton. The station record arrives as a 3DES-encrypted JSON string, which loadStationInfo
 * decrypts and parses into a Zhan before passing it to the view with the picture list.
 * loadPictures and showStation turn data the caller already holds into view updates.
 */
package com.solbelio.chargingpilesdk.presenter;

import com.solbelio.chargingpilesdk.mvp.view.ZhanInfoView;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.repository.StationRepository;
import com.solbelio.chargingpilesdk.util.CryptoUtil;
import com.solbelio.chargingpilesdk.util.HttpResultObserver;
import com.solbelio.chargingpilesdk.util.ToastUtils;
import com.solbelio.chargingpilesdk.util.ZhanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class StationInfoPresenter extends BasePresenter<ZhanInfoView> {

    private StationRepository stationModel;

    public StationInfoPresenter(ZhanInfoView view) {
        super(view);
        stationModel = StationRepository.getInstance();
    }

    public void loadStationInfo(String id, String operatorId){
        if (view != null) {
            stationModel.getSingleStationInfo(id, operatorId, new HttpResultObserver<SingleZhanInfoResult.DataBean>() {
                @Override
                public void onSuccess(String rtnCode, String rtnMsg, SingleZhanInfoResult.DataBean extendData) {
                    String info = null;
                    // If decryption throws, the stack trace is printed and the method returns, so
                    // the view receives nothing for this response.
                    try {
                        info = CryptoUtil.decrypt3DES(extendData.getInfo());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                    // The TypeToken gives Gson the target type Zhan for the decrypted JSON text.
                    final Zhan zhan = new Gson().fromJson(info, new TypeToken<Zhan>() {}.getType());
                    view.showZhanInfoWithPics(zhan, extendData.getPic());
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtils.showToast(msg);
                }
            }, view.getLifeSubject());
        }
    }

    public void loadPictures(List<SingleZhanInfoResult.DataBean.PicBean> pics){
        // Null or empty lists are skipped, so showZhanPics is only called with URLs derived from
        // at least one PicBean.
        if (view != null && pics != null && pics.size() > 0){
            final ArrayList<String> picUrls = ZhanUtils.getPicUrls(pics);
            view.showZhanPics(picUrls);
        }
    }

    public void showStation(Zhan zhan){
        if (view != null) {
            // A station whose telephone is null or empty is not shown at all; zhan itself must not
            // be null, or getTelephone throws.
            if (zhan.getTelephone() != null && !"".equals(zhan.getTelephone())) {
                view.showZhanInfo(zhan);
            }
        }
    }
}
