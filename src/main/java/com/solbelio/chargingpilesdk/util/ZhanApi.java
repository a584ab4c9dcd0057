/*
 * Declares the station server's endpoints as Retrofit methods that return RxJava Observables. They
 * are grouped into stations, comments, charging, operators, wallet and favourites. Paths are
 * relative, so the base URL comes from the Retrofit instance that builds this interface. Most
 * replies are wrapped in HttpResult so that HttpResultObserver can hand rtnCode, rtnMsg and data
 * to callers; some calls use their own result classes instead. User-specific calls pass the sid
 * from SidManager, mostly with its token. Nothing is sent until an Observable is subscribed.
 */
package com.solbelio.chargingpilesdk.util;

import com.solbelio.chargingpilesdk.model.entity.bean.BillBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingOrderBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ChargingStatusBean;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentBean;
import com.solbelio.chargingpilesdk.model.entity.bean.CommentLabelBean;
import com.solbelio.chargingpilesdk.model.entity.bean.IdBean;
import com.solbelio.chargingpilesdk.model.entity.bean.MySendBean;
import com.solbelio.chargingpilesdk.model.entity.bean.OperatorPicBean;
import com.solbelio.chargingpilesdk.model.entity.bean.RechargeBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ReplyCommentBean;
import com.solbelio.chargingpilesdk.model.entity.bean.ScreenOperatorBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UploadPicBean;
import com.solbelio.chargingpilesdk.model.entity.bean.UserAccountInfoBean;
import com.solbelio.chargingpilesdk.model.entity.bean.Zhan;
import com.solbelio.chargingpilesdk.model.entity.bean.ZhanCollectionBean;
import com.solbelio.chargingpilesdk.model.entity.res.AliPayRes;
import com.solbelio.chargingpilesdk.model.entity.res.ChargingStarRes;
import com.solbelio.chargingpilesdk.model.entity.res.CommentSuccessResult;
import com.solbelio.chargingpilesdk.model.entity.res.CommonOkResult;
import com.solbelio.chargingpilesdk.model.entity.res.CommonResult;
import com.solbelio.chargingpilesdk.model.entity.res.SingleZhanInfoResult;
import com.solbelio.chargingpilesdk.model.entity.res.WechatPayRes;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 电站服务器接口：POST 表单，应答 {rtnCode, rtnMsg, data}；sid/token 由 SidManager 取得
 */
public interface ZhanApi {

    // ---- 电站

    /** 矩形范围内的电站：poi_lux, poi_luy, poi_rdx, poi_rdy（左上、右下经纬度）, eletype, payway, supplier */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/zhan/list")
    Observable<HttpResult<List<Zhan>>> getZhanList(@FieldMap Map<String, String> params);

    /** 单个电站详情：info 为 3DES 加密的电站 JSON，pic 为图片列表 */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/zhan/info")
    Observable<HttpResult<SingleZhanInfoResult.DataBean>> getSingleZhanInfo(@Field("zhan_id") String zhanId,
                                                                           @Field("app") String app);

    /** 评价标签（按星级） */
    @GET("zhannew/basic/web/index.php/comment/labels")
    Observable<HttpResult<List<CommentLabelBean>>> getCommentLabels();

    /** 热门城市名 */
    @GET("zhannew/basic/web/index.php/city/hot")
    Observable<CommonOkResult> getAllCities();

    // ---- 评论

    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/list")
    Observable<HttpResult<List<CommentBean>>> getComments(@Field("zhan_id") String zhanId, @Field("page") String page);

    /**
     * Fetches one comment by comment_id. Its reply type is the same CommentBean as comment/detail
     * below; as far as this interface shows, the two differ only in their server path.
     */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/one")
    Observable<HttpResult<CommentBean>> getCommentById(@Field("comment_id") String commentId);

    /**
     * Sends the same comment_id field as comment/one and gets the same CommentBean type back, so
     * one HttpResultObserver subclass can handle either call.
     */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/detail")
    Observable<HttpResult<CommentBean>> getCommentDetail(@Field("comment_id") String commentId);

    /** 发表评论或回复：sid, token, zhanid, comment, [order_id], [fileUrl, thumUrl], [parentid, puserid] */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/submit")
    Observable<HttpResult<CommentSuccessResult>> submitComment(@FieldMap Map<String, String> params);

    /** 评论打分与标签：commit_id, star_level, tag, sid, zhan_id, [order_id] */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/update")
    Observable<CommonResult> updateComment(@FieldMap Map<String, String> params);

    /** 上传评论图片：file（base64 JPEG）, filename */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/upload")
    Observable<HttpResult<UploadPicBean>> uploadPic(@FieldMap Map<String, String> params);

    /** 回复我的 */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/replies")
    Observable<HttpResult<List<ReplyCommentBean>>> getReplyComments(@Field("sid") String sid, @Field("token") String token);

    /** 我发表的 */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/mine")
    Observable<HttpResult<List<MySendBean>>> getMySendList(@Field("sid") String sid, @Field("token") String token);

    /** 点赞 */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/comment/agree")
    Observable<CommonResult> addAgree(@Field("sid") String sid, @Field("token") String token,
                                      @Field("comment_id") String commentId);

    // ---- 充电

    /** 扫码（type "1"）或输入（type "2"）的桩编号 */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/charge/info")
    Observable<HttpResult<ChargingInfoBean>> getChargingInfo(@Field("sid") String sid, @Field("token") String token,
                                                             @Field("code") String code, @Field("type") String type);

    /**
     * Lists the user's charging status entries. Only sid and token are sent, with no pile code, so
     * the request names the user and not a pile.
     */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/charge/status")
    Observable<HttpResult<List<ChargingStatusBean>>> getChargingStatus(@Field("sid") String sid, @Field("token") String token);

    /** 结束充电并取订单 */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/charge/orders")
    Observable<HttpResult<List<ChargingOrderBean>>> getChargingOrders(@Field("sid") String sid, @Field("token") String token,
                                                                      @Field("type") String type, @Field("id") String id);

    /** 能否充电：01 可以，104 余额不足，300 正在充电 */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/charge/check")
    Observable<CommonResult> submitChargingAction(@Field("sid") String sid, @Field("token") String token);

    /**
     * Starts charging. pile_code, group_id and type are sent as form fields next to sid and token,
     * and the data comes back as a list of ChargingStarRes. The charge/check call above reports a
     * low balance (104) or a session already running (300), so it can be asked first.
     */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/charge/start")
    Observable<HttpResult<List<ChargingStarRes>>> startCharging(@Field("sid") String sid, @Field("token") String token,
                                                                @Field("pile_code") String pileCode,
                                                                @Field("group_id") String groupId,
                                                                @Field("type") String type);

    // ---- 运营商

    @GET("zhannew/basic/web/index.php/operator/screen")
    Observable<HttpResult<List<ScreenOperatorBean>>> getScreenOperators();

    /**
     * Operator pictures, fetched by a GET with no parameters. The request therefore depends
     * neither on the user nor on a location.
     */
    @GET("zhannew/basic/web/index.php/operator/pics")
    Observable<HttpResult<List<OperatorPicBean>>> getOperatorPics();

    // ---- 钱包

    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/user/account")
    Observable<HttpResult<UserAccountInfoBean>> getUserAccountInfo(@Field("sid") String sid, @Field("token") String token);

    /**
     * A plain GET with no fields. It returns the recharge list wrapped in HttpResult, like the
     * other list calls.
     */
    @GET("zhannew/basic/web/index.php/recharge/list")
    Observable<HttpResult<List<RechargeBean>>> getRechargeList();

    /**
     * The reply is not wrapped in HttpResult, so HttpResultObserver cannot take it; it is parsed
     * straight into WechatPayRes.
     */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/pay/wechat")
    Observable<WechatPayRes> wechatPay(@Field("sid") String sid, @Field("token") String token, @Field("id") String id);

    /**
     * Sends the same three fields as the call above to a different pay path. The reply goes into
     * its own AliPayRes type, again outside HttpResult.
     */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/pay/alipay")
    Observable<AliPayRes> aliPay(@Field("sid") String sid, @Field("token") String token, @Field("id") String id);

    /**
     * The user's bill history, sent with sid and token and returned as an HttpResult list of
     * BillBean.
     */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/bill/list")
    Observable<HttpResult<List<BillBean>>> getBills(@Field("sid") String sid, @Field("token") String token);

    // ---- 收藏

    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/collect/list")
    Observable<HttpResult<List<ZhanCollectionBean>>> getZhanCollections(@Field("sid") String sid);

    /** 收藏电站，返回收藏记录的 id */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/collect/add")
    Observable<HttpResult<List<IdBean>>> getPayIds(@Field("sid") String sid, @Field("token") String token,
                                                   @Field("zhan_id") String zhanId);

    /** 取消收藏（收藏记录 id） */
    @FormUrlEncoded
    @POST("zhannew/basic/web/index.php/collect/cancel")
    Observable<CommonResult> updatePayStatus(@Field("sid") String sid, @Field("token") String token,
                                             @Field("id") String id);
}
