/*
 * Turns a raw server reply into a ResponseData object. The stream overload reads the body into
 * text and hands it to the string overload. That overload reads rspHeader and, when status is
 * "200", picks a response subclass by the scode string. It decodes rspBody into that subclass,
 * mostly whole with Gson and for a few codes by walking a JSON array item by item. Status "472"
 * has a single case of its own. Header fields are then written onto whichever object was chosen,
 * and any exception inside the parse turns into an object with status "500" instead of
 * propagating.
 */
package com.neusoft.denza.net;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ErrorData;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.response.AddPicRes;
import com.neusoft.denza.data.response.AverageKmRes;
import com.neusoft.denza.data.response.BookServiceRecord;
import com.neusoft.denza.data.response.BookServiceRecordRes;
import com.neusoft.denza.data.response.CarInfoRes;
import com.neusoft.denza.data.response.CarKipRes;
import com.neusoft.denza.data.response.CarLastAdrRes;
import com.neusoft.denza.data.response.ChargerPointRes;
import com.neusoft.denza.data.response.ChargerlogRes;
import com.neusoft.denza.data.response.ContributeRes;
import com.neusoft.denza.data.response.ControlInstructionRes;
import com.neusoft.denza.data.response.ControlRes;
import com.neusoft.denza.data.response.DealerRes;
import com.neusoft.denza.data.response.DrivebehaviorRecordRes;
import com.neusoft.denza.data.response.IsReadMsg;
import com.neusoft.denza.data.response.LogbookDayRes;
import com.neusoft.denza.data.response.LogbookRes;
import com.neusoft.denza.data.response.LogbooksingleRes;
import com.neusoft.denza.data.response.LoginRes;
import com.neusoft.denza.data.response.MainNoticeData;
import com.neusoft.denza.data.response.MainNoticeRes;
import com.neusoft.denza.data.response.MsgInfo;
import com.neusoft.denza.data.response.MsgResultRes;
import com.neusoft.denza.data.response.ResetCPwdRes;
import com.neusoft.denza.data.response.ScoreList;
import com.neusoft.denza.data.response.ScoreListRes;
import com.neusoft.denza.data.response.ServiceList;
import com.neusoft.denza.data.response.ServiceListRes;
import com.neusoft.denza.data.response.Status472Res;
import com.neusoft.denza.data.response.UpdateLoadRes;
import com.neusoft.denza.data.response.VcodeRes;
import com.neusoft.denza.data.response.VerifyCPwdRes;
import com.neusoft.denza.data.response.VinRes;
import com.neusoft.denza.utils.LogUtils;
import com.neusoft.denza.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：服务端响应解析
 */
public class ParseControl {

    /**
     * Returns null when reading the stream throws IOException, while the string overload answers
     * parse failures with a status "500" object, so callers of this overload must handle null.
     */
    public ResponseData parseResult(InputStream inputStream) {
        try {
            return parseResult(StreamUtils.toString(inputStream, 4096));
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the given code in a new ErrorData with no other field set.
     */
    ErrorData parseError(int code) {
        ErrorData errorData = new ErrorData();
        errorData.setErrorcode(code);
        return errorData;
    }

    public ResponseData parseResult(String jsonData) {
        ResponseData responseData = new ResponseData();
        try {
            // The full raw reply is logged before parsing, so a malformed body still shows up in
            // the debug log.
            LogUtils.pD("jsonData=" + jsonData);
            JSONObject data = new JSONObject(jsonData);
            // 解析rspHeader，并按scode解析rspBody
            JSONObject rspHeader = data.optJSONObject("rspHeader");
            // A missing rspHeader makes this line throw, which the catch below turns into status
            // "500".
            responseData.status = rspHeader.optString("status");
            // Only statuses "200" and "472" get body decoding; any other status returns the base
            // object carrying just the header fields copied at the end.
            if (responseData.status.equals("200")) {
                JSONObject rspBody = data.optJSONObject("rspBody");
                // Codes are matched as exact strings, and a "200" reply whose scode has no branch
                // keeps the base ResponseData as the result.
                responseData.scode = rspHeader.optString("scode");
                // Only this branch checks rspBody for null: a 1002 reply without a body matches
                // none of the later codes and returns the plain base object. The other Gson
                // branches call rspBody.toString() directly, so a missing body there throws and
                // ends as status "500".
                if (responseData.getScode().equals("1002") && rspBody != null) {
                    //登录
                    // The decoded object replaces responseData and is built from rspBody alone, so
                    // the status and scode set above are lost. The header fields are copied back
                    // after the branches.
                    responseData = new Gson().fromJson(rspBody.toString(), LoginRes.class);
                } else if (responseData.getScode().equals("1003") || responseData.getScode().equals("1004")
                        || responseData.getScode().equals("1007")) {
                    //获取验证码&绑定手机号/邮箱&(忘记主密码)获取修改验证码
                    responseData = new Gson().fromJson(rspBody.toString(), VcodeRes.class);
                }
                else if (responseData.getScode().equals("1006")) {
                    //添加车辆
                    Gson gson = new Gson();
                    responseData = gson.fromJson(rspBody.toString(), CarInfoRes.class);
                } else if (responseData.getScode().equals("1008")) {
                    //车辆最后地址
                    CarLastAdrRes carLastAdrRes = new CarLastAdrRes();

                    // getString throws when either key is absent and parseDouble throws on
                    // non-numeric text; both land in the catch below and give status "500".
                    String lon = rspBody.getString("longitude");
                    String lat = rspBody.getString("latitude");
                    // LatLng takes latitude first, so the values go in the opposite order from how
                    // they were read: longitude "116.4" with latitude "39.9" becomes LatLng(39.9,
                    // 116.4).
                    LatLng carLonLatLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
                    carLastAdrRes.setCarLanLng(carLonLatLng);

                    responseData = carLastAdrRes;
                } else if (responseData.getScode().equals("1009")) {
                    //车辆近期的里程数据
                    Gson gson = new Gson();
                    responseData = gson.fromJson(rspBody.toString(), CarKipRes.class);
                } else if (responseData.getScode().equals("1012")) {
                    //用户通知消息
                    List<MsgInfo> msgInfoList = new ArrayList<MsgInfo>();
                    Gson gson = new Gson();
                    MsgResultRes msgResultRes = new MsgResultRes();
                    // Each element of notices is cast to JSONObject, turned back into text and
                    // decoded on its own with the one Gson instance, keeping server order. An
                    // empty array gives an empty list, while a missing key or a non-object element
                    // throws and ends as status "500".
                    JSONArray jsonArray = rspBody.getJSONArray("notices");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MsgInfo msg = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), MsgInfo.class);
                        msgInfoList.add(msg);
                    }
                    msgResultRes.setResult(msgInfoList);
                    responseData = msgResultRes;
                } else if (responseData.getScode().equals("1013") || responseData.getScode().equals("1015")) {
                    //用户是否读取过
                    Gson gson = new Gson();
                    responseData = gson.fromJson(rspBody.toString(), IsReadMsg.class);
                }else if (responseData.getScode().equals("1019")) {
                    //获取app配置信息
                    responseData = new Gson().fromJson(rspBody.toString(), UpdateLoadRes.class);
                } else if (responseData.getScode().equals("2002")) {
                    //获取车控指令
                    ControlInstructionRes controlInstructionRes = new ControlInstructionRes();
                    // Unlike the Gson branches, this one accepts a missing body by storing an
                    // empty string, and it passes the body on as raw text without decoding it.
                    if (rspBody != null) {
                        controlInstructionRes.setBody(rspBody.toString());
                    } else {
                        controlInstructionRes.setBody("");
                    }
                    responseData = controlInstructionRes;
                } else if (responseData.getScode().equals("2009")) {
                    //执行车控
                    responseData = new Gson().fromJson(rspBody.toString(), ControlRes.class);
                } else if (responseData.getScode().equals("2011")) {
                    //重置控制密码
                    responseData = new Gson().fromJson(rspBody.toString(), ResetCPwdRes.class);
                } else if (responseData.getScode().equals("2012")) {
                    //验证车辆控制密码
                    responseData = new Gson().fromJson(rspBody.toString(), VerifyCPwdRes.class);
                } else if (responseData.getScode().equals("2022")) {
                    //充电点列表
                    responseData = new Gson().fromJson(rspBody.toString(), ChargerPointRes.class);
                } else if (responseData.getScode().equals("2023")) {
                    //经销商列表
                    responseData = new Gson().fromJson(rspBody.toString(), DealerRes.class);
                } else if (responseData.getScode().equals("2018")) {
                    //车辆记录仪列表
                    responseData = new Gson().fromJson(rspBody.toString(), LogbookRes.class);
                } else if (responseData.getScode().equals("2019")) {
                    //车辆单次记录仪列表
                    responseData = new Gson().fromJson(rspBody.toString(), LogbooksingleRes.class);
                } else if (responseData.getScode().equals("2021")) {
                    //一级单页充电记录仪列表
                    responseData = new Gson().fromJson(rspBody.toString(), ChargerlogRes.class);
                } else if (responseData.getScode().equals("2025")) {
                    //添加充电桩照片
                    responseData = new Gson().fromJson(rspBody.toString(), AddPicRes.class);
                } else if (responseData.getScode().equals("2020")) {
                    //充电记录详情
                    responseData = new Gson().fromJson(rspBody.toString(), LogbookDayRes.class);
                } else if (responseData.getScode().equals("1022")) {
                    //预约服务列表
                    List<BookServiceRecord> recordList = new ArrayList<BookServiceRecord>();
                    Gson gson = new Gson();
                    BookServiceRecordRes bookServiceRecordRes = new BookServiceRecordRes();
                    // Same per-element decoding as the notices case, here over the record array
                    // into BookServiceRecord items.
                    JSONArray jsonArray = rspBody.getJSONArray("record");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        BookServiceRecord msg = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), BookServiceRecord.class);
                        recordList.add(msg);
                    }
                    bookServiceRecordRes.setRecord(recordList);
                    responseData = bookServiceRecordRes;
                } else if (responseData.getScode().equals("1020")) {
                    //服务列表
                    List<ServiceList> recordList = new ArrayList<ServiceList>();
                    Gson gson = new Gson();
                    ServiceListRes serviceListRes = new ServiceListRes();
                    // Reads the same record key as the 1022 case but decodes each element as
                    // ServiceList.
                    JSONArray jsonArray = rspBody.getJSONArray("record");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ServiceList msg = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), ServiceList.class);
                        recordList.add(msg);
                    }
                    serviceListRes.setRecord(recordList);
                    responseData = serviceListRes;
                } else if (responseData.getScode().equals("2028")) {
                    //行车数据
                    responseData = new Gson().fromJson(rspBody.toString(), AverageKmRes.class);
                } else if (responseData.getScode().equals("2027")) {
                    //历史评分
                    List<ScoreList> recordList = new ArrayList<ScoreList>();
                    Gson gson = new Gson();
                    ScoreListRes res = new ScoreListRes();
                    // The key here is records, plural, unlike the record key used by the 1020 and
                    // 1022 cases.
                    JSONArray jsonArray = rspBody.getJSONArray("records");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ScoreList msg = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), ScoreList.class);
                        recordList.add(msg);
                    }
                    res.setRecord(recordList);
                    responseData = res;
                } else if (responseData.getScode().equals("2016")) {
                    //充电桩共享
                    responseData = new Gson().fromJson(rspBody.toString(), ContributeRes.class);
                } else if (responseData.getScode().equals("2030")) {
                    //vin编码
                    responseData = new Gson().fromJson(rspBody.toString(), VinRes.class);
                }  else if (responseData.getScode().equals("2026")) {
                    //当前驾驶分数
                    responseData = new Gson().fromJson(rspBody.toString(), DrivebehaviorRecordRes.class);
                } else if (responseData.getScode().equals("2029")) {
                    //获取科普卡片
                    List<MainNoticeData> recordList = new ArrayList<MainNoticeData>();
                    Gson gson = new Gson();
                    MainNoticeRes res = new MainNoticeRes();
                    // Reuses the notices key of the 1012 case, but decodes into MainNoticeData and
                    // stores the list with setNotices.
                    JSONArray jsonArray = rspBody.getJSONArray("notices");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MainNoticeData msg = gson.fromJson(((JSONObject) jsonArray.get(i)).toString(), MainNoticeData.class);
                        recordList.add(msg);
                    }
                    res.setNotices(recordList);
                    responseData = res;
                }


            } else if (responseData.status.equals("472")) {
                //网络请求返回，车辆返回指令错误码
                JSONObject rspBody = data.optJSONObject("rspBody");
                // For status "472" only scode 2002 is decoded, into Status472Res; any other scode
                // keeps the base object. rspBody is not null-checked, so a 472/2002 reply without
                // a body ends as status "500".
                responseData.scode = rspHeader.optString("scode");

                if (responseData.getScode().equals("2002")) {
                    //获取车控指令
                    responseData = new Gson().fromJson(rspBody.toString(), Status472Res.class);

                }
            }
            // optString gives an empty string, not null, for an absent key, so msg and resTime are
            // "" when the header omits them.
            responseData.status = rspHeader.optString("status");
            responseData.scode = rspHeader.optString("scode");
            responseData.msg = rspHeader.optString("msg");
            responseData.resTime = rspHeader.optString("resTime");


        } catch (Exception e) {
            e.printStackTrace();
            // The object kept is whichever one responseData pointed to when parsing failed, so
            // scode may already be set; only status and msg are overwritten to mark the failure.
            responseData.status = "500";
            responseData.msg = ActionConst.err;

        }
        return responseData;
    }
}
