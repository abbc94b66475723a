/*
 * Bridges JavaScript in an AgentWebX5 page to native screens: most @JavascriptInterface methods
 * take a JSON string from the page, many decode it into a WebViewBean with Gson, and each posts a
 * Runnable to a main-thread Handler. That Runnable starts an activity, shows a popup, posts an
 * EventBus event or sends a WeChat share. Posting is needed because the WebView calls bridge
 * methods on a background thread, while activity launches and UI work belong on the main thread.
 * Only the Activity constructor sets activity, which back, goRelease, goNewIndex and goTel rely
 * on. privateChat continues through getBaseInfo, which fetches the other user's profile over HTTP
 * before opening a chat.
 */
package com.calvetor.expo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.just.agentwebX5.AgentWebX5;
import com.calvetor.expo.AppConfig;
import com.calvetor.expo.R;
import com.calvetor.expo.activity.BaoMingCanZhanActivity;
import com.calvetor.expo.activity.ChatRoomActivity;
import com.calvetor.expo.activity.EditSynopsisActivity;
import com.calvetor.expo.activity.FansActivity;
import com.calvetor.expo.activity.FollowActivity;
import com.calvetor.expo.activity.GuanZhonActivity;
import com.calvetor.expo.activity.ZhanShangActivity;
import com.calvetor.expo.bean.UserBean;
import com.calvetor.expo.bean.WebViewBean;
import com.calvetor.expo.dialog.FaBuPopup;
import com.calvetor.expo.event.ChangeHomeTabEvent;
import com.calvetor.expo.event.HomeTobTabEvent;
import com.calvetor.expo.http.HttpCallback;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.presenter.CheckLivePresenter;
import com.calvetor.expo.presenter.CheckVideoPresenter;
import com.calvetor.expo.utils.ToastUtil;
import com.calvetor.expo.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class AndroidInterface {
    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread, whatever
     * thread the page's call arrived on.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    private AgentWebX5 agent;
    private Context context;
    /**
     * Set only by the Activity constructor; it stays null when built from a plain Context, so
     * methods that finish or launch through activity need the Activity constructor.
     */
    private Activity activity;
    private Gson gson;
    /**
     * Written only by goTel, inside its Runnable; every other method keeps its decoded bean in a
     * local final variable.
     */
    private WebViewBean webViewBean;
    /**
     * Reassigned on every callAndroid call before the posted share runs.
     */
    private IWXAPI api;//微信分享
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;//聊天列表
    private int mTimeline = SendMessageToWX.Req.WXSceneTimeline;//朋友圈
    private int kind;
    private int userType;//用户类型
    private LocationServiceInterface locationServiceInterface;
    private FaBuPopup faBuPopup;

    /**
     * Stores the Activity as both activity and context, so every bridge method has a host to
     * launch from.
     */
    public AndroidInterface(AgentWebX5 agent, Activity activity) {
        gson = new Gson();
        this.agent = agent;
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Leaves activity null, so only the methods that use context alone work with this constructor.
     */
    public AndroidInterface(AgentWebX5 agent, Context context) {
        gson = new Gson();
        this.agent = agent;
        this.context = context;
    }

    public void setLocationServiceInterface(LocationServiceInterface locationServiceInterface) {
        this.locationServiceInterface = locationServiceInterface;
    }

    @JavascriptInterface
    public void privateChat(String json){
        final WebViewBean webViewBean = gson.fromJson(json,WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                getBaseInfo(webViewBean.getUser_id());
            }
        });
    }

    @JavascriptInterface
    public void goSreaming(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                CheckLivePresenter mCheckLivePresenter = new CheckLivePresenter(context);
                mCheckLivePresenter.watchLive(json);
            }
        });
    }

    @JavascriptInterface
    public void goVideo(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                CheckVideoPresenter checkVideoPresenter = new CheckVideoPresenter(context);
                checkVideoPresenter.watchVideo(json);
            }
        });
    }

    @JavascriptInterface
    public void goSignUp(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, BaoMingCanZhanActivity.class);
                intent.putExtra("bmId",webViewBean.getUserId());
                intent.putExtra("zhId",webViewBean.getId());
                intent.putExtra("ischarged",webViewBean.getCharged());
                intent.putExtra("money",webViewBean.getMoney());
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void goBusinessman(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, ZhanShangActivity.class);
                intent.putExtra("toUid",webViewBean.getId());
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void goAdience(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, GuanZhonActivity.class);
                intent.putExtra("toUid",webViewBean.getId());
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void goAtention(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, FollowActivity.class);
                intent.putExtra("toUid",webViewBean.getId());
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void goFans(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, FansActivity.class);
                intent.putExtra("toUid",webViewBean.getId());
                context.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void callAndroid(final int type, final String url, final String title, final String etitle) {
        api = WXAPIFactory.createWXAPI(context, "null");
        deliver.post(new Runnable() {
            @Override
            public void run() {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = etitle;
                // The app logo is decoded and turned into bytes as the share thumbnail; title
                // becomes the message title and etitle its description.
                Bitmap thumbBmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
                msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = Util.buildTransaction("webpage");
                req.message = msg;
                if (type == 0) {
                    req.scene = mTargetScene;
                } else if (type == 1) {
                    req.scene = mTimeline;
                }
                api.sendReq(req);
            }
        });
    }

    @JavascriptInterface
    public void goShowDetails(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("title", "展会详情");
                i.putExtra("name", webViewBean.getName());
                i.putExtra("url", "http://api.fairhall.example/exhibitionDetails?userId=" + AppConfig.getInstance().getUid() + "&id=" + webViewBean.getId() + "&status=" + AppConfig.getInstance().getUserBean().getUser_status());
                context.startActivity(i);
            }
        });
    }
    @JavascriptInterface
    public void goExhibitionHall(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("title", "展厅详情");
                i.putExtra("name", webViewBean.getName());
                i.putExtra("url", "https://api.fairhall.example/exhibitionHallDetails?uid=" + AppConfig.getInstance().getUid()+"&touid="+webViewBean.getId()+"&token="+AppConfig.getInstance().getToken());
                context.startActivity(i);
            }
        });
    }

    /**
     * 展品详情
     */
    @JavascriptInterface
    public void goExhibitsDetails(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the hall page, this URL sends only userId and id, with no token.
                Intent i = new Intent(context, WebViewActivity.class);
                i.putExtra("title", "展品详情");
                i.putExtra("name", webViewBean.getName());
                i.putExtra("url", "http://api.fairhall.example/displaysDetails?userId=" + AppConfig.getInstance().getUid() + "&id=" + webViewBean.getId());
                context.startActivity(i);
            }
        });
    }

    /**
     * 视频、直播、展品列表界面
     */
    @JavascriptInterface
    public void goList(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, WebViewActivity.class);
                // The title follows the bean's type string: type "3" gives 视频, "4" gives 直播, and
                // anything else, including null, gives 展品; the URL passes the same type through
                // unchanged.
                if ("3".equals(webViewBean.getType())) {
                    i.putExtra("title", "视频");
                } else if ("4".equals(webViewBean.getType())) {
                    i.putExtra("title", "直播");
                } else {
                    i.putExtra("title", "展品");
                }
                i.putExtra("url", "http://api.fairhall.example/list?userId=" + AppConfig.getInstance().getUid() + "&type=" + webViewBean.getType());
                context.startActivity(i);
            }
        });
    }

    /**
     * 修改简介
     */
    @JavascriptInterface
    public void copyreader(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // The JSON argument is unused, and the editor opens with no extras.
                Intent intent = new Intent(context, EditSynopsisActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 认证页
     */
    @JavascriptInterface
    public void goRealName(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Ignores the JSON and opens the auth page through WebViewActivity.forward rather
                // than a hand-built Intent.
                WebViewActivity.forward(context, "http://www.fairhall.example/index.php?g=Appapi&m=Auth&a=index&");
            }
        });
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void back(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Finishes the hosting Activity, which is only set when the Activity constructor
                // was used.
                activity.finish();
            }
        });
    }

    /**
     * 发布
     */
    @JavascriptInterface
    public void goRelease(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // The popup is created on first use and then reused, so later calls only show the
                // same instance.
                if (faBuPopup == null) {
                    faBuPopup = new FaBuPopup(activity);
                }
                faBuPopup.showPopupWindow();
            }
        });
    }

    /**
     * 栏目
     */
    @JavascriptInterface
    public void goCustomChannel(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(context, WebViewActivity.class);
                // Passes kind 1 and an empty title to WebViewActivity; the URL adds the bean's
                // nowId and the session token.
                i.putExtra("kind", 1);
                i.putExtra("title", "");
                i.putExtra("url", "https://api.fairhall.example/customChannel?userId=" + AppConfig.getInstance().getUid() + "&token=" + AppConfig.getInstance().getToken() + "&nowId=" + webViewBean.getNowId() + "&headHeight=18");
                context.startActivity(i);
            }
        });
    }

    /**
     * 调整到首页的底部导航栏
     */
    @JavascriptInterface
    public void goNewIndex(String json) {
        final WebViewBean webViewBean = gson.fromJson(json, WebViewBean.class);
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Posts the requested bottom-tab index before finishing, so subscribers can switch
                // tabs as this screen closes.
                EventBus.getDefault().post(new HomeTobTabEvent(webViewBean.getIndex()));
                activity.finish();
            }
        });
    }

    /**
     * 切换首页标签
     */
    @JavascriptInterface
    public void goExhibitionList(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Posts a ChangeHomeTabEvent carrying no data; the JSON argument is ignored.
                EventBus.getDefault().post(new ChangeHomeTabEvent());
            }
        });
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void goTel(String json) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other methods, decoding happens inside the Runnable, and the result
                // lands in the shared webViewBean field.
                webViewBean = gson.fromJson(json, WebViewBean.class);
                // ACTION_DIAL opens the dialer with the number from getPhone filled in; it does
                // not place the call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + webViewBean.getPhone()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Success needs code 0 and at least one info entry; info[0] is then parsed with fastjson into
     * a UserBean that opens the chat room, and any other reply shows a retry toast.
     */
    public void getBaseInfo(String otherId) {
        HttpUtil.getUserHome(otherId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    UserBean userBean = JSON.toJavaObject(obj,UserBean.class);
                    ChatRoomActivity.forward(context, userBean, true);
                } else {
                    ToastUtil.show("用户信息获取错误，请重试！");
                }
            }
        });
    }


    /**
     * Single-method callback for starting a location service listener, supplied through
     * setLocationServiceInterface.
     */
    public interface LocationServiceInterface {
        void startLocServiceListener();
    }
}
