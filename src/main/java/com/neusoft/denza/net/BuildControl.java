/*
 * Wraps a request object as a JSON string shaped {"reqHeader":{"lang":…},"reqBody":{…}}, where the
 * body is the Gson serialization of the request and the language comes from AppLanguageUtils.
 */
package com.neusoft.denza.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.neusoft.denza.data.RequestData;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.utils.AppLanguageUtils;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BuildControl {
    private LoginModel loginModel = LoginModel.getInstance();

    public String buildRequest(RequestData requestData, Context context) {
        JSONObject jsonQuest = new JSONObject();
        JSONObject jsonHead = new JSONObject();
        Gson gson = new GsonBuilder().create();
        try {
            JSONObject jsonObject = new JSONObject(gson.toJson(requestData));
            jsonHead.put("lang", AppLanguageUtils.getLanguage());
            jsonQuest.put("reqHeader", jsonHead);
            // openId is removed from the body; NetControl.getUrl reads that field to pick the
            // endpoint instead.
            if (jsonObject.has("openId")) {
                jsonObject.remove("openId");
            }
            jsonQuest.put("reqBody", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonQuest.toString();
    }

}
