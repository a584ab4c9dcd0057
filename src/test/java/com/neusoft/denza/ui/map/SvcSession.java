package com.neusoft.denza.ui.map;

import com.neusoft.denza.StandIn;
import com.neusoft.denza.consts.ActionConst;
import com.neusoft.denza.data.ResponseData;
import com.neusoft.denza.data.request.BookServiceRecordReq;
import com.neusoft.denza.data.request.LoginReq;
import com.neusoft.denza.data.response.BookServiceRecord;
import com.neusoft.denza.data.response.BookServiceRecordRes;
import com.neusoft.denza.data.response.LoginRes;


import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** The service tab's tests against the stand-in: log in as the app does, ask it what the app asks. */
public final class SvcSession {
    private SvcSession() {
    }

    /** Logs in through the app's LoginReq and NetControl and keeps the session as LoginActivity does. */
    public static LoginRes login(String user, String password) {
        LoginReq req = new LoginReq();
        req.setLang("zh_cn");
        req.setUser(user);
        req.setPassword(password);
        req.setAutoLogin(true);
        ResponseData reply = StandIn.send(req);
        if (!"1002".equals(reply.getScode())) {
            throw new AssertionError("login refused: " + reply.getMsg());
        }
        ActionConst.loginData = (LoginRes) reply;
        ActionConst.islogin = true;
        return ActionConst.loginData;
    }

    /** Ends the session the tests keep. */
    public static void logout() {
        ActionConst.islogin = false;
        ActionConst.loginData = new LoginRes();
    }

    /** All bookings the stand-in lists for the logged-in car, asked page by page as the booking list asks. */
    public static List<BookServiceRecord> bookings() {
        List<BookServiceRecord> all = new ArrayList<>();
        for (int page = 0; ; page++) {
            BookServiceRecordReq req = new BookServiceRecordReq();
            req.setVin(ActionConst.loginData.getVin());
            req.setPage(page);
            req.setLimit(5);
            BookServiceRecordRes res = (BookServiceRecordRes) StandIn.send(req);
            if (res.getRecord().isEmpty()) {
                return all;
            }
            all.addAll(res.getRecord());
        }
    }

    /** GETs a URL as an image loader does: the HTTP status and the content type. */
    public static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = c.getResponseCode();
            if (status == 200) {
                try (InputStream in = c.getInputStream()) {
                    while (in.read() != -1) {
                        // read it all, as the loader does
                    }
                }
            }
            return status + " " + c.getContentType();
        } finally {
            c.disconnect();
        }
    }
}
