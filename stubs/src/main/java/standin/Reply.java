/*
 * A reply of the stand-in for the car-service server, for tests and local runs.
 * A reply goes out as HTTP 200 in the app's envelope:
 * {"rspHeader":{"status","scode","msg","resTime"},"rspBody":{...}}; one made by httpError goes
 * out with its HTTP status and the error body {"status","message"} that HTTPUtils reads.
 */
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class Reply {

    /** scode of replies for which the app checks none; numeric, as some app classes read scode as an int. */
    static final String NO_SCODE = "0";

    /** The HTTP status of the reply: 200 but for httpError. */
    final int httpStatus;
    final String status;
    final String scode;
    final String msg;
    final JsonObject body;

    private Reply(int httpStatus, String status, String scode, String msg, JsonObject body) {
        this.httpStatus = httpStatus;
        this.status = status;
        this.scode = scode;
        this.msg = msg;
        this.body = body;
    }

    /** Status "200" with the scode the app expects for this request. */
    static Reply ok(String scode, String lang, JsonObject body) {
        return new Reply(200, "200", scode, text(lang, "成功", "Success"), body);
    }

    /** Status "200" with the scode the app expects and a msg the app shows (toasts) as it is. */
    static Reply okWithMsg(String scode, String msg, JsonObject body) {
        return new Reply(200, "200", scode, msg, body);
    }

    /** A refusal: a status other than "200" and a msg the app shows as it is. */
    static Reply refuse(String status, String msg) {
        return new Reply(200, status, NO_SCODE, msg, new JsonObject());
    }

    /** Another status with a decoded scode and body, such as 472 with scode 2002 (a command held for low battery). */
    static Reply withStatus(String status, String scode, String msg, JsonObject body) {
        return new Reply(200, status, scode, msg, body);
    }

    /**
     * An HTTP error (not 2xx) with the body {"status": httpStatus, "message": msg}: for the paths
     * the app posts through HTTPUtils, which calls onSuccessful for any 2xx reply and onError
     * with this status and message otherwise.
     */
    static Reply httpError(int httpStatus, String msg) {
        return new Reply(httpStatus, String.valueOf(httpStatus), NO_SCODE, msg, new JsonObject());
    }

    /** The text in the request's language: English for "en", Chinese otherwise. */
    static String text(String lang, String zh, String en) {
        return "en".equals(lang) ? en : zh;
    }

    JsonObject toJson() {
        if (httpStatus != 200) {
            JsonObject error = new JsonObject();
            error.addProperty("status", httpStatus);
            error.addProperty("message", msg);
            return error;
        }
        JsonObject header = new JsonObject();
        header.addProperty("status", status);
        header.addProperty("scode", scode);
        header.addProperty("msg", msg);
        header.addProperty("resTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject json = new JsonObject();
        json.add("rspHeader", header);
        json.add("rspBody", body);
        return json;
    }
}
