package com.calvetor.expo.http;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.bean.BillsBean;
import com.calvetor.expo.bean.BillsDetailBean;
import com.calvetor.expo.bean.CommonBean;
import com.calvetor.expo.bean.ConfigBean;
import com.calvetor.expo.bean.FreeUserVipBean;
import com.calvetor.expo.bean.LiveDetailBean;
import com.calvetor.expo.bean.MemberKindBean;
import com.calvetor.expo.bean.ShouCangBean;
import com.calvetor.expo.bean.SignUpBean;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.bean.UserItemBean;
import com.calvetor.expo.bean.ZbListBean;
import com.calvetor.expo.bean.ZhanPinBean;
import com.calvetor.expo.bean.ZhanPinXiangQingBean;
import com.calvetor.expo.bean.ZhanQuBean;
import com.calvetor.expo.bean.spbean;
import com.calvetor.expo.bean.userInfoBean;
import com.calvetor.expo.interfaces.CommonCallback;
import com.calvetor.expo.utils.JsonCallBack;
import com.calvetor.expo.utils.SpUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * The API's calls. Each is a POST to {base}api with the form fields service (the action), uid and
 * token (the stored login) and the call's own fields; the reply goes to the callback on the main
 * thread. The base address is the SpUtil setting API_URL, DEFAULT_URL when unset.
 */
public class HttpUtil {

    public static final String API_URL = "api_url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8888/";
    /**
     * Tag of the follow, fans, audience and exhibitor lists: cancel("getFollowList") stops them.
     */
    private static final String LIST_TAG = "getFollowList";

    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    /**
     * params: field name, value, field name, value... (a null value is sent empty).
     */
    private static void post(String service, String tag, final AbsHttpCallback callback, String... params) {
        String base = SpUtil.getInstance().getStringValue(API_URL);
        FormBody.Builder form = new FormBody.Builder()
                .add("service", service)
                .add("uid", AppConfig.getInstance().getUid())
                .add("token", AppConfig.getInstance().getToken());
        for (int i = 0; i + 1 < params.length; i += 2) {
            form.add(params[i], params[i + 1] == null ? "" : params[i + 1]);
        }
        Request request = new Request.Builder()
                .url((TextUtils.isEmpty(base) ? DEFAULT_URL : base) + "api")
                .post(form.build())
                .tag(tag)
                .build();
        final Dialog dialog = callback.showLoadingDialog() ? callback.createLoadingDialog() : null;
        if (dialog != null) {
            dialog.show();
        }
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(call, callback, dialog, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Object parsed = null;
                Exception error = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    parsed = callback.parse(body.string());
                } catch (Exception e) {
                    error = e;
                }
                finish(call, callback, dialog, parsed, error);
            }
        });
    }

    private static void finish(final Call call, final AbsHttpCallback callback, final Dialog dialog,
                               final Object parsed, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (call.isCanceled()) {
                    return;
                }
                if (error == null) {
                    callback.deliver(parsed);
                } else {
                    callback.fail(error);
                }
            }
        });
    }

    /**
     * Cancels the calls started with that tag (each call's tag is its method's name); their
     * callbacks are not called.
     */
    public static void cancel(String tag) {
        for (Call call : sClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : sClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * True while no call is in flight (their replies are then on the main thread's queue).
     */
    public static boolean isIdle() {
        return sClient.dispatcher().runningCallsCount() + sClient.dispatcher().queuedCallsCount() == 0;
    }

    /**
     * The app's settings; stored with AppConfig.setConfig before the callback gets them.
     */
    public static void getConfig(final CommonCallback<ConfigBean> callback) {
        post("Home.getConfig", "getConfig", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    ConfigBean bean = new Gson().fromJson(info[0], ConfigBean.class);
                    AppConfig.getInstance().setConfig(bean);
                    callback.callback(bean);
                }
            }
        });
    }

    /**
     * The signed-in user and the Me tab's menu (info's "list"); stored in AppConfig before the
     * callback gets the user.
     */
    public static void getBaseInfo(final CommonCallback<UserBean> callback) {
        post("User.getBaseInfo", "getBaseInfo", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    UserBean bean = obj.toJavaObject(UserBean.class);
                    AppConfig.getInstance().setUserBean(bean);
                    AppConfig.getInstance().setUserItemList(obj.getJSONArray("list").toJavaList(UserItemBean.class));
                    callback.callback(bean);
                }
            }
        });
    }

    /**
     * Another user's home: info[0] is the user, with isattention (whether the signed-in user follows).
     */
    public static void getUserHome(String touid, HttpCallback callback) {
        post("User.getUserHome", "getUserHome", callback, "touid", touid);
    }

    /**
     * The signed-in user's profile, VIP and company fields.
     */
    public static void getUsersInfo(JsonCallBack<userInfoBean> callback) {
        getUsersInfo("", callback);
    }

    /**
     * That user's profile (the signed-in user when touid is empty).
     */
    public static void getUsersInfo(String touid, JsonCallBack<userInfoBean> callback) {
        post("User.getUsersInfo", "getUsersInfo", callback, "touid", touid);
    }

    /**
     * Sets the company profile and its pictures (comma-joined addresses).
     */
    public static void updateUserCompany(String profile, String imgs, HttpCallback callback) {
        post("User.updateCompany", "updateUserCompany", callback, "company_profile", profile, "company_img", imgs);
    }

    /**
     * Sets profile fields: fields is a JSON object of field name to value (user_nicename, avatar,
     * signature, sex, birthday, c_name, phone, email, qq, website, region, address).
     */
    public static void updateFields(String fields, HttpCallback callback) {
        post("User.updateFields", "updateFields", callback, "fields", fields);
    }

    /**
     * info[0]: the user's coin and the payment settings (aliapp_*, wx_*).
     */
    public static void getBalance(HttpCallback callback) {
        post("User.getBalance", "getBalance", callback);
    }

    public static void getBillsData(JsonCallBack<BillsBean> callback) {
        post("User.getBills", "getBillsData", callback);
    }

    public static void getBillsDetailData(JsonCallBack<BillsDetailBean> callback, int id) {
        post("User.getBillDetail", "getBillsDetailData", callback, "id", String.valueOf(id));
    }

    /**
     * Users touid follows, 20 a page from p = 1.
     */
    public static void getFollowList(String touid, int p, HttpCallback callback) {
        post("User.getFollowList", LIST_TAG, callback, "touid", touid, "p", String.valueOf(p));
    }

    /**
     * Users who follow touid.
     */
    public static void getFansList(String touid, int p, HttpCallback callback) {
        post("User.getFansList", LIST_TAG, callback, "touid", touid, "p", String.valueOf(p));
    }

    /**
     * Users who visited touid's hall.
     */
    public static void getAudienceList(String touid, int p, HttpCallback callback) {
        post("User.getAudienceList", LIST_TAG, callback, "touid", touid, "p", String.valueOf(p));
    }

    /**
     * Exhibitors signed up to exhibition zhId.
     */
    public static void getJoinList(String zhId, HttpCallback callback) {
        post("Exhibition.getJoinList", LIST_TAG, callback, "zhid", zhId);
    }

    /**
     * The zones of exhibition zhId (data.list).
     */
    public static void GetDistrict(String zhId, JsonCallBack<ZhanQuBean> callback) {
        post("Exhibition.getDistrict", "GetDistrict", callback, "zhid", zhId);
    }

    /**
     * Signs the user up to exhibition zhId in zone zqId; info.id is the sign-up. When the
     * exhibition has a fee, the sign-up waits for payment.
     */
    public static void JoinExhibition(String bmId, String zhId, String zqId, String name, String contact,
                                      String phone, JsonCallBack<SignUpBean> callback) {
        post("Exhibition.join", "JoinExhibition", callback, "bmid", bmId, "zhid", zhId, "zqid", zqId,
                "name", name, "contact", contact, "phone", phone);
    }

    /**
     * The same; the server knows from the exhibition whether it charges.
     */
    public static void JoinExhibitionBeforePay(String bmId, String zhId, String zqId, String name, String contact,
                                               String phone, String ischarged, JsonCallBack<SignUpBean> callback) {
        JoinExhibition(bmId, zhId, zqId, name, contact, phone, callback);
    }

    /**
     * Deletes the user's unpaid sign-up id.
     */
    public static void DeleteExhibitionAfterFailedPay(String id, JsonCallBack<CommonBean> callback) {
        post("Exhibition.delJoin", "DeleteExhibitionAfterFailedPay", callback, "id", id);
    }

    /**
     * The user's exhibits, 20 a page from p = 1 (data.list).
     */
    public static void getMyPublishedGoods(String p, JsonCallBack<ZhanPinBean> callback) {
        post("Goods.getMine", "getMyPublishedGoods", callback, "p", p);
    }

    /**
     * The exhibits shown in live room zbId (data.list).
     */
    public static void getMyPublishedGoods(String zbId, String status, JsonCallBack<ZhanPinBean> callback) {
        post("Goods.getByLive", "getMyPublishedGoods", callback, "zbid", zbId, "status", status);
    }

    public static void GoodsDetail(String id, JsonCallBack<ZhanPinXiangQingBean> callback) {
        post("Goods.getDetail", "GoodsDetail", callback, "id", id);
    }

    public static void PublishGoods(String liveclassid, String title, String pName, String model, String price,
                                    String albumImg, String introduce, String goodsImg, JsonCallBack<userInfoBean> callback) {
        EditGoods("", liveclassid, title, pName, model, price, albumImg, introduce, goodsImg, callback);
    }

    /**
     * Changes the user's exhibit id (publishes a new one when id is empty).
     */
    public static void EditGoods(String id, String liveclassid, String title, String pName, String model, String price,
                                 String albumImg, String introduce, String goodsImg, JsonCallBack<userInfoBean> callback) {
        post("Goods.save", "EditGoods", callback, "id", id, "liveclassid", liveclassid, "title", title,
                "p_name", pName, "model", model, "price", price, "album_img", albumImg, "introduce", introduce,
                "goods_img", goodsImg);
    }

    /**
     * Deletes the user's exhibit id; data.flag tells whether it went.
     */
    public static void DelGoods(String id, JsonCallBack<ShouCangBean> callback) {
        post("Goods.delete", "DelGoods", callback, "id", id);
    }

    /**
     * info[0].token: an upload token for Qiniu.
     */
    public static void getQiNiuToken(HttpCallback callback) {
        post("Video.getQiniuToken", "getQiNiuToken", callback);
    }

    /**
     * The VIP plans, with is_purchased for the user.
     */
    public static void getSuperMemberKindInfo(JsonCallBack<MemberKindBean> callback) {
        post("Vip.getKinds", "getSuperMemberKindInfo", callback);
    }

    /**
     * Takes the free VIP plan cid (once per user).
     */
    public static void setFreeUserVip(String cid, JsonCallBack<FreeUserVipBean> callback) {
        post("Vip.setFree", "setFreeUserVip", callback, "cid", cid);
    }

    /**
     * Video id with its author (info is a list of one).
     */
    public static void GetVideo(String id, JsonCallBack<spbean> callback) {
        post("Video.getVideo", "GetVideo", callback, "id", id);
    }

    /**
     * The video feed beside the video added at addtime: type "1" the newer ones, "2" the older,
     * num a page from p.
     */
    public static void getCommonPage(String source, String e, String s, String did, String p, String type,
                                     String addtime, String num, JsonCallBack<ZbListBean> callback) {
        post("Video.getCommonPage", "getCommonPage", callback, "source", source, "e", e, "s", s, "did", did,
                "p", p, "type", type, "addtime", addtime, "num", num);
    }

    /**
     * Code 0 when the user may watch video id now; otherwise it needs its password or payment.
     */
    public static void checkVideo(int id, HttpCallback callback) {
        post("Video.checkVideo", "checkVideo", callback, "id", String.valueOf(id));
    }

    public static void checkVideoPwd(int id, String password, HttpCallback callback) {
        post("Video.checkVideoPwd", "checkVideoPwd", callback, "id", String.valueOf(id), "password", password);
    }

    /**
     * Pays video id's price from the user's coin; code 1008 when the coin is short.
     */
    public static void videoRoomCharge(int id, HttpCallback callback) {
        post("Video.roomCharge", "videoRoomCharge", callback, "id", String.valueOf(id));
    }

    public static void getLiveDetails(String liveuid, String stream, JsonCallBack<LiveDetailBean> callback) {
        post("Live.getDetail", "getLiveDetails", callback, "liveuid", liveuid, "stream", stream);
    }
}
