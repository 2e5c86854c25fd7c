/*
 * Hosts the Cocos2d-x game in an Android activity and serves as the native side of its JavaScript
 * bridge. The static methods are called from the script layer, do their work on the UI thread or a
 * worker thread, and report back through callJsFunction, which evaluates
 * cc.NativeSDKTool.<callback>(<data>) on the GL thread. Every static bridge method goes through
 * myAct, which onCreate sets, so none of them may run before the root activity exists. WeChat
 * results arrive as WXEvent posts on EventBus; a login runs bindWx, then login, then
 * requestUserInfo, then wxLoginResult. Image ads run renderImageAd or renderImageAdToBottom, then
 * loadAd, then renderAd, gated by viewStateMap; reward video runs renderVideoAd, then playVideoAd.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.base.config.AppInfo;
import com.android.base.helper.HClipboard;
import com.android.base.helper.HSystem;
import com.android.base.helper.Pref;
import com.android.base.helper.Ui;
import com.android.base.net.Host;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Str;
import com.bumptech.glide.Glide;
import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.activity.ReadTaskActivity;
import com.coohua.adsdkgroup.callback.AdCallBack;
import com.coohua.adsdkgroup.callback.AdEventListener;
import com.coohua.adsdkgroup.callback.DislikeListener;
import com.coohua.adsdkgroup.callback.DownLoadListener;
import com.coohua.adsdkgroup.callback.RewardVideoAdListener;
import com.coohua.adsdkgroup.callback.TaskCallBack;
import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.helper.DeepLink;
import com.coohua.adsdkgroup.helper.RAMModels;
import com.coohua.adsdkgroup.helper.ReadTaskHelper;
import com.coohua.adsdkgroup.loader.SdkAdLoader;
import com.coohua.adsdkgroup.model.CAdData;
import com.coohua.adsdkgroup.model.CAdDataGdtTemplate;
import com.coohua.adsdkgroup.model.task.ReadTask;
import com.coohua.adsdkgroup.model.video.CAdVideoData;
import com.coohua.lib_tongdun.Tongdun;
import com.coohua.pushsdk.core.PushManager;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixlabex.wjgy.R;
import com.ixlabex.wjgy.activity.SplashView;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.interfaces.SplashListener;
import com.ixlabex.wjgy.manager.AdManager;
import com.ixlabex.wjgy.manager.helper.AdConst;
import com.ixlabex.wjgy.manager.helper.HLocation;
import com.ixlabex.wjgy.manager.helper.HPermission;
import com.ixlabex.wjgy.manager.helper.HShare;
import com.ixlabex.wjgy.manager.helper.HTimer;
import com.ixlabex.wjgy.manager.helper.hit.HHit;
import com.ixlabex.wjgy.model.ShareInfo;
import com.ixlabex.wjgy.model.VmAccessKey;
import com.ixlabex.wjgy.model.VmUserData;
import com.ixlabex.wjgy.remote.base.ResponseObserver;
import com.ixlabex.wjgy.remote.loader.LoaderUser;
import com.ixlabex.wjgy.wxapi.WXEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Extends Cocos2dxActivity, which supplies runOnGLThread, the onCreateView hook and the
 * isHideVirtualButton flag set by the splash listener below.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Assigned only by an onCreate that passes the task-root check; the static bridge methods
     * dereference it without a null check, so a call that comes before that point throws a
     * NullPointerException.
     */
    public static AppActivity myAct;
    /**
     * Built and registered by weixin_Init; every login, share and subscribe request in this class
     * is sent through it.
     */
    public static IWXAPI wx_api;

    public static String wx_appid = "YOUR_WX_APP_ID";
    public static String wx_template_id = "YOUR_WX_TEMPLATE_ID";

    /**
     * Edge length in pixels of the square thumbnail that shareToWeChat builds; sharePicByFile
     * (150x150) and shareIMGToWx (128x72) use their own fixed sizes instead.
     */
    public static int THUMB_SIZE = 100;

    /**
     * Keeps bindWx from starting a second bind while one is running; bindWx sets it, and login
     * clears it on both success and failure.
     */
    private boolean isBindingRequest = false;

    /**
     * Filled by viewOpenStatus from the script layer; loadAd renders an ad that has loaded only
     * when the entry for its view name holds 1.
     */
    public static Map<String, Integer> viewStateMap = new HashMap<>();

    /**
     * The image ad accepted by loadAd; renderAd reads it and attaches the event, download and
     * dislike listeners to it.
     */
    private CAdData cAdData;

    public int iVideoType = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 兼容不同启动模式，防止重复启动
        if (!isTaskRoot()) {
            return;
        }
        // A non-root instance returns above before this point, so myAct, wx_api and the EventBus
        // registration come only from the root activity.
        isBindingRequest = false;


        HHit.Startup();

        Tongdun.init(this, false);

        // Publishes this instance to the static bridge methods, which all go through myAct.
        myAct = this;

        weixin_Init();
        // addLoadBg reads isHide before the reset on the next line, so a flag left true by an
        // earlier hideLoadBg skips the loading background; the reset then lets hideLoadBg track
        // this session.
        addLoadBg();
        RAMModels.getInstance().put("isHide", false);
        // Added after the loading background, so the splash view sits above it in the content
        // stack; its finish callback only raises the inherited isHideVirtualButton flag.
        addSplashBg();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        HPermission.initPermission(this);

        // Registration is what lets onEventMainThread receive the WXEvent posts for login, share
        // and subscribe.
        registerEventBus();

        // Reports whether notifications are on ("开") or off ("关") as an app-status hit.
        HHit.appStatus("通知开启状态", HSystem.isNotificationEnabled() ? "开" : "关");
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Refreshes the AppInfo telephony, version and network data from the application; getAppInfo
     * and requestUserInfo read AppInfo fields when they build their payloads.
     */
    public void afterPermissionGranted() {
        AppInfo.setTelephony(getApplication());
        AppInfo.setVersion(getApplication());
        AppInfo.setNetwork(getApplication());
    }

    /**
     * Inflates layout_load_bg full-screen over the GL view unless isHide is set; hideLoadBg later
     * hides it through its load_bg id rather than removing it.
     */
    private void addLoadBg() {
        if (RAMModels.getInstance().getBoolean("isHide")) {
            return;
        }
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_bg, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        Cocos2dxHelper.getActivity().addContentView(v, params);
        v.requestLayout();
    }

    /**
     * Stacks a full-screen SplashView over the content; when it finishes, the listener only sets
     * isHideVirtualButton.
     */
    private void addSplashBg() {
        SplashView v = new SplashView(this);
        v.setSplashListener(new SplashListener() {
            @Override
            public void onFinish() {
                isHideVirtualButton = true;
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        Cocos2dxHelper.getActivity().addContentView(v, params);
        v.requestLayout();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        glSurfaceView.setBackgroundResource(R.color.white);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the task-root check in onCreate, since only the root instance registered with
        // EventBus; isRegistered keeps the unregister call to a subscriber that really was
        // registered.
        if (!isTaskRoot()) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to HPermission, so results for its own request codes
        // reach it.
        HPermission.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    //订阅消息
    public static void wxSubscribeMessage(final String templateId) {
        myAct.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Log.e("===", "===拉起订阅消息" + templateId);
                SubscribeMessage.Req req = new SubscribeMessage.Req();
                req.scene = 8888;
                req.templateID = templateId;
                req.reserved = "hello wjgy";

                wx_api.sendReq(req);
            }
        });
    }


    /**
     * Sends the subscribe event's code to the script, as parsed JSON when it parses and as a
     * quoted string otherwise.
     */
    public void onWxSubscribeMessage(String data) {
        callJsFunction("onWxSubscribeMessage", toJsArgument(data));
    }

    /**
     * Turns data into a JavaScript literal for the eval that callJsFunction builds: text that
     * parses to a non-null JSON value is serialised again, and anything else becomes a quoted JSON
     * string. For example, the text {"a":1} reaches the script as an object literal.
     */
    private static String toJsArgument(String data) {
        try {
            Object value = JSON.parse(data);
            if (value != null) {
                return JSON.toJSONString(value);
            }
        } catch (Exception e) {
            // not JSON, passed on as a string literal
        }
        // Quoting stops text that did not parse from being spliced into the eval as raw script.
        return JSON.toJSONString(data);
    }


    /**
     * Registers the app id with the WeChat API on the Cocos2d-x activity; must run before any
     * request goes through wx_api.
     */
    public static void weixin_Init() {
        wx_api = WXAPIFactory.createWXAPI(Cocos2dxHelper.getActivity(), wx_appid, true);
        wx_api.registerApp(wx_appid);
    }

    /**
     * Sends an auth request with the snsapi_userinfo scope and param as its state; unlike most
     * bridge methods it runs on the caller's thread.
     */
    public static void weixin_login(String param) {
        HHit.appClick("登录", "请求登录");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = param;
        wx_api.sendReq(req);

    }

    //收到微信后台的authCode 用于后台调用
    public void wxLoginSuc(String authCode) {
        login(authCode);
    }


    /**
     * data is spliced into the call without escaping, so it must already be a valid JavaScript
     * expression such as "0" or JSON text; callback videoAdResult with data 1 evaluates
     * cc.NativeSDKTool.videoAdResult(1). The script is posted to the GL thread because the
     * JavaScript engine runs there.
     */
    public static void callJsFunction(String callback, String data) {
        System.out.println("===通知js" + " Enter the callJsFunction " + callback + " " + data);
        final String script = "cc.NativeSDKTool." + callback + "(" + data + ")";
        myAct.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });

    }

    //复制口令
    public static void copyText(final String text) {

        myAct.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // HONEYCOMB is API 11; older devices only have the text-only clipboard class under
                // android.text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager cm =
                            (ClipboardManager) myAct.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("label", text);
                    cm.setPrimaryClip(mClipData);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) myAct.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(text);
                }
            }
        });
    }

    //Toast。。。
    public static void showToast(final String text) {
        // Posted to the UI thread so the toast can be shown from any caller thread, including the
        // network failure path of register.
        myAct.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(myAct, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shares a local image to the timeline with a 150x150 thumbnail, using the caller's
     * transaction id; it returns without sending anything if the file does not exist.
     */
    public void sharePicByFile(File filePath, String transaction) {
        if (!filePath.exists()) {
            return;
        }
        Bitmap bmp = BitmapFactory.decodeFile(filePath.toString());

        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
        // needRecycle is false, so the thumbnail bitmap is not recycled here.
        msg.thumbData = bmpToByteArray(thumbBmp, false);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.transaction = transaction;
        wx_api.sendReq(req);
    }

    /**
     * Downloads the image at the URL pic on a new thread, because network I/O cannot run on the
     * main thread, then shares it with the title 幸运果园. type 0 goes to a chat session and any other
     * value to the timeline; exceptions are only printed, and the script gets no result.
     */
    public static void shareToWeChat(final int type, final String pic) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.e("tt", "get 分享的内容 cc " + type + " " + pic);
                    URL url = new URL(pic);
                    InputStream input = url.openStream();
                    Bitmap sharePic = BitmapFactory.decodeStream(input);
                    input.close();
                    WXImageObject imgObj = new WXImageObject(sharePic);

                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;

                    // The thumbnail is always THUMB_SIZE square (100x100) whatever the source
                    // aspect ratio, so non-square images are stretched.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(sharePic, THUMB_SIZE, THUMB_SIZE, true);
                    sharePic.recycle();
                    msg.thumbData = bmpToByteArray(thumbBmp, true);
                    msg.title = "幸运果园";
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is "img" followed by the current milliseconds, which
                    // tells apart shares sent in different milliseconds.
                    req.transaction = buildTransaction("img");
                    req.message = msg;

                    if(type == 0){ //好友
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }else{
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }

                    wx_api.sendReq(req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }




    /**
     * A null type yields just the millisecond count; otherwise the type is prefixed, so "img" at
     * 1234 ms gives "img1234".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes as PNG, which is lossless, so the quality value of 100 has no effect; the bytes are
     * copied out before the stream is closed, and a failed close is only printed.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 显示java内存占用
     */
    public void displayMemory() {
        // getMemoryClass is the per-app heap limit in megabytes; the Runtime figures are bytes
        // divided by 1024*1024, so 268435456 bytes prints as 256.0.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        int memorySize = am.getMemoryClass();
        System.out.println("get memory: " + memorySize);
        System.out.println("get 最大maxMemory: " + (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024)));
        System.out.println("get 总共totalMemory: " + (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)));
        System.out.println("get 剩余freeMemory: " + (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024)));
    }

    //图文广告
    public static void renderImageAd(final String viewName, final int width, final int height, final float topRatio) {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("", "renderImageAd " + width + " " + height + " " + topRatio);
                View v = LayoutInflater.from(AppActivity.getContext()).inflate(R.layout.layout_ad_image_page, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Ui.dip2px(width), Ui.dip2px(height));
                Cocos2dxHelper.getActivity().addContentView(v, params);
                // The cast depends on the content parent being a FrameLayout, which turns the
                // RelativeLayout params into its own type and keeps only their size.
                FrameLayout.LayoutParams paramsFrame = (FrameLayout.LayoutParams) v.getLayoutParams();
                paramsFrame.gravity = (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                paramsFrame.topMargin = (int) (Ui.getScreenHeight() * topRatio);
                v.setTag("adImage");
                v.requestLayout();
                // The view stays invisible until renderAd finds ad_layout and sets it to VISIBLE;
                // if loading fails, closeImageAd removes it instead.
                v.setVisibility(View.INVISIBLE);

                myAct.loadAd(width, height, viewName);
            }
        });
    }

    //图文广告
    public static void renderImageAdToBottom(final String viewName, final int width, final int height, final float topRatio) {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("", "renderImageAdToBottom " + width + " " + height + " " + topRatio);
                View v = LayoutInflater.from(AppActivity.getContext()).inflate(R.layout.layout_ad_image_page_2, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Ui.dip2px(height+30));
                Cocos2dxHelper.getActivity().addContentView(v, params);
                FrameLayout.LayoutParams paramsFrame = (FrameLayout.LayoutParams) v.getLayoutParams();
                paramsFrame.gravity = (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                paramsFrame.bottomMargin = (int) (Ui.getScreenHeight() * topRatio) ;
                v.setTag("adImage");
                v.requestLayout();
                v.setVisibility(View.INVISIBLE);

                // width and height are passed in unchanged, so the ad size loadAd requests does
                // not include the extra 30 dp.
                myAct.loadAd(width, height, viewName);
            }
        });
    }

    //关闭图片广告
    public static void closeImageAd() {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("===", "====关闭广告closeImageAd");
                View adParent = Cocos2dxHelper.getActivity().getWindow().findViewById(R.id.ad_layout);
                if (adParent == null) {
                    return;
                }
                ViewGroup rootView = (ViewGroup) adParent.getParent();
                rootView.removeView(adParent);
            }
        });
    }

    /**
     * Held so that the tick which finds a Tongdun value can hand this timer to
     * HTimer.releaseTimer.
     */
    private CountDownTimer countDownTimer;

    //渲染视频广告
    public static void renderVideoAd(final int posId) {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.e("===", "===激励视频广告id=" + posId);
                BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                        .setRequestPosId(posId)
                        .setGoldPostion(false)
                        .setAdPage("adPage")
                        .setPosition(1)
                        .build();

                SdkAdLoader.loadVideo(Cocos2dxHelper.getActivity(), config, new AdCallBack() {
                    @Override
                    public void onAdFail(String msg) {
                        Log.e("===", "===视频广告加载失败");
                        callJsFunction("videoAdResult", "0");
                    }

                    @Override
                    public void onAdLoad(Object ad) {
                        onVideoLoaded((CAdVideoData) ad);
                    }

                    public void onVideoLoaded(CAdVideoData ad) {
                        myAct.cAdVideoData = ad;
                        myAct.playVideoAd();
                    }
                });
            }
        });
    }

    public static void getEnv() {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports 1 when Host.currentEnv() equals release and 0 otherwise; getAppInfo uses
                // the same test for its env field.
                callJsFunction("appEnv", Str.equals(Host.currentEnv(), "release") ? "1" : "0");
            }
        });
    }

    public static void hitClick(final String category, final String action) {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs the analytics hit on the UI thread with the category and action the script
                // sent.
                Log.e("===", "hitClick" + category + " " + action);
                HHit.appClick(category, action);
            }
        });
    }

    public static void hitPageView(final String page) {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same UI-thread dispatch as hitClick, for page views.
                Log.e("===", "hitPageView" + page);
                HHit.appPageView(page);
            }
        });
    }

    //隐藏欢迎页面
    public static void hideLoadBg() {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("", "hideLoadBg");
                // Setting isHide stops any later addLoadBg from adding the background again; the
                // view itself is only set to GONE, and a missing view is skipped.
                RAMModels.getInstance().put("isHide", true);
                View v = myAct.findViewById(R.id.load_bg);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        });
    }

    //开启直客任务
    public static void startZkRead(final String clkUrl, final int filter, final int time, final int maxJump, final String adName) {

        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TaskCallBack taskCallBack = new TaskCallBack() {
                    @Override
                    public void onTaskComplete(int adType) {
                        HHit.appClickGame("直客广告", "直客广告", adName);
                        callJsFunction("zkTaskResult", "1");
                    }

                    @Override
                    public void onFail() {
                        callJsFunction("zkTaskResult", "0");

                    }
                };
                ReadTask curTask = new ReadTask();
                curTask.readTime = time;
                curTask.openType = 2;
                curTask.clkUrl = clkUrl;
                curTask.twiceJump = true;
                curTask.jumpTimes = maxJump;
                // The detail text puts the seconds into the instruction, so time 15 reads
                // 在页面认真阅读15秒，即可完成任务.
                curTask.detail = "在页面认真阅读" + time + "秒，即可完成任务";

                Log.e("-----", "readTask-----" + clkUrl);

                // Stored under readTaskCall before either branch starts the task, so the callback
                // is in place before any task exists.
                RAMModels.getInstance().putValue("readTaskCall", taskCallBack);
                if (filter == 1) {
                    DeepLink.jumpToBrowser(Uri.parse(clkUrl));
                    new ReadTaskHelper(myAct, curTask).startTask();
                } else {
                    Intent intent = new Intent(myAct, ReadTaskActivity.class);
                    intent.putExtra("data", curTask);
                    intent.putExtra("isReward", false);
                    intent.putExtra("isTask", true);
                    intent.putExtra("isOnlyTask", true);
                    myAct.startActivity(intent);
                }
            }
        });
    }

    //微信分享
    public static void shareWX(final int type, final String avatarXy, final String nickNameXy, final String yqmStrXy, final String userIdXy) {
        Log.e("==shareWX", "===shareWX" + avatarXy);
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.avatarXy = avatarXy;
                shareInfo.nickNameXy = nickNameXy;
                shareInfo.yqmStrXy = yqmStrXy;
                shareInfo.userIdXy = userIdXy;

                shareInfo.bgImage = R.mipmap.bg_share;
                shareInfo.userId = App.userId();
                shareInfo.userHeadImg = App.user().getPhotoUrl();
                shareInfo.nickName = App.user().getNickName();
                Log.e("===sharewx", shareInfo.userHeadImg);
                if (type == 0) {
                    HShare.shareTo(Cocos2dxHelper.getActivity(), shareInfo, "wechat", null);
                } else {
                    HShare.shareTo(Cocos2dxHelper.getActivity(), shareInfo, "moment", null);
                }
                callJsFunction("wxShareResult", "0");
            }
        });
    }

    /**
     * Reports through videoAdResult: 0 when there is no ad, when its renderType is not 1, or when
     * it is skipped; 1 right before a native ad is shown; 2 when it is closed. The listener is
     * attached whatever the render type.
     */
    private void playVideoAd() {
        if (cAdVideoData == null) {
            Log.e("===", "===视频广告没有数据");
            callJsFunction("videoAdResult", "0");
            return;
        }

        if (cAdVideoData.getRenderType() == 1) {
            Log.e("===", "===视频广告类型是NATIVE");
            callJsFunction("videoAdResult", "1");
            cAdVideoData.showAd(Cocos2dxHelper.getActivity());
        } else {
            Log.e("===", "===视频广告类型不是NATIVE");
            callJsFunction("videoAdResult", "0");
        }

        cAdVideoData.setRewardAdListener(new RewardVideoAdListener() {
            @Override
            public void onAdClose() {
                callJsFunction("videoAdResult", "2");
            }

            @Override
            public void onAdClick(View v) {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onVideoComplete() {
                Log.e("===", "===视频广告onVideoComplete");
            }

            @Override
            public void onSkipped() {
                Log.e("===", "===视频被跳过onSkipped");
                callJsFunction("videoAdResult", "0");
            }

            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownLoading(long max, long progress) {
            }

            @Override
            public void onDownloadFinished() {
            }

            @Override
            public void onInstalled() {
            }

            @Override
            public void onExtraReward() {
            }
        });
    }

    /**
     * Written by renderVideoAd's load callback right before playVideoAd reads it.
     */
    private CAdVideoData cAdVideoData;

    /**
     * If Tongdun.tdBlackBox is still empty, polls every 500 ms for up to 3 s: the first tick that
     * sees a value logs in and hands the timer to HTimer.releaseTimer, and otherwise onFinish sets
     * the value to "default" and logs in anyway. A value that appears at 1.2 s is picked up by the
     * tick at about 1.5 s.
     */
    public void bindWx(final String authCode) {
        Log.e("===", "AppActivity bindWx 绑定微信" + authCode);
        // A second auth code is dropped while a bind is in flight. The flag is cleared when the
        // bind answers.
        if (isBindingRequest) {
            Log.e("===", "AppActivity bindWx 绑定微信 return");
            return;
        }
        isBindingRequest = true;
        if (Str.empty(Tongdun.tdBlackBox)) {
            countDownTimer = new CountDownTimer(3000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (Str.notEmpty(Tongdun.tdBlackBox)) {
                        login(authCode);
                        HTimer.releaseTimer(countDownTimer);
                    }
                }

                @Override
                public void onFinish() {
                    if (Str.empty(Tongdun.tdBlackBox)) {
                        Tongdun.tdBlackBox = "default";
                    }
                    login(authCode);
                }
            }.start();
        } else {
            login(authCode);
        }
    }

    /**
     * Exchanges the code through LoaderUser.bindWx. On success it saves the access key under
     * ACCESS_KEY in Pref and in App.user() with the code, updates AdManager's user id and then
     * asks for the user info. isBindingRequest is cleared on both outcomes, so the next bindWx is
     * accepted.
     */
    private void login(final String code) {
        Log.e("微信login==", "===login 进入authCode=" + code);
        LoaderUser.getInstance().bindWx(code).subscribe(new ResponseObserver<VmAccessKey>(null) {
            @Override
            public void onSuccess(VmAccessKey entity) {
                onLoginSuccess(entity);
            }

            public void onLoginSuccess(VmAccessKey vm) {
                Log.e("微信login==", "===login sucee");
                isBindingRequest = false;
                Pref.edit().putString("ACCESS_KEY", vm.accessKey).apply();
                App.user().setWxCode(code).setAccessKeyAndUserId(vm.accessKey).remember();
                AdManager.updateUserId();
                requestUserInfo();
                Log.e("微信login==", "===login 后请求requestUserInfo");
            }

            @Override
            public void onFailure(ApiException e) {
                super.onFailure(e);
                isBindingRequest = false;
                Log.e("微信login==", "===login fail" + e.getMessage());
            }
        });
    }

    /**
     * On success binds push under the user id, saves the nickname and photo URL, adds device and
     * app fields to userData and sends it as wxLoginResult. A null result or a failure sends
     * nothing to the script.
     */
    private void requestUserInfo() {
        LoaderUser.getInstance().accountInfo().subscribe(new ResponseObserver<VmUserData>(null) {

            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(VmUserData vm) {
                onUserInfoLoaded(vm);
            }

            public void onUserInfoLoaded(VmUserData vm) {
                Log.e("---", "---===onSuccess" + vm);
                if (vm == null) {
                    return;
                }
                PushManager.bindAll(App.instance(), App.userId(), App.userId());
                HHit.appClick("登录", "微信登录");
                // Copied from App.user(), which login filled before calling this method.
                vm.userData.accessKey = App.user().getAccessKey();
                App.user().setNickName(vm.userData.nickName)
                        .setPhotoUrl(vm.userData.photoUrl)
                        .remember();
                vm.userData.os = "android";
                vm.userData.oaid = Pref.get("oaid", "");
                vm.userData.mac = AppInfo.mac;
                vm.userData.channel = AppInfo.market;
                // The version 1.3.0 is also written as a literal in getAppVersionName,
                // onSplashAdDone and getAppInfo, so all four need to change together.
                vm.userData.appVersion = "1.3.0";
                vm.userData.inviteCode = HClipboard.getInviteCode();
                vm.userData.deviceId = AppInfo.imei;
                vm.userData.brand = Build.MANUFACTURER;
                vm.userData.osVersion = Build.VERSION.RELEASE;
                vm.userData.gps = HLocation.getLat() + "," + HLocation.getLon();

                Log.e("---", "---onSuccess---" + JSON.toJSONString(vm.userData));
                callJsFunction("wxLoginResult", JSON.toJSONString(vm.userData));
            }


            @Override
            public void onFailure(ApiException e) {
                Log.e("---", "---===onFailure---" + e.getMessage());
                super.onFailure(e);
            }
        });
    }

    public void loadAd(int width, int height, final String viewName) {
        // Debug builds of the ad SDK use the test position id, both here and in the request below.
        Log.e("===", "===img ..onAdLoad 静态图广告id=" + (AdSDK.instance().isEnableDebug() ? AdConst.POS_IMAGE_PAGE_TEST : AdConst.POS_IMAGE_PAGE));
        // The ad is parented to the first container_native found in this activity's views, which
        // comes from the ad layout that was just inflated.
        ViewGroup nativeContainer = this.findViewById(R.id.container_native);
        BaseAdRequestConfig cfg = new BaseAdRequestConfig.Builder()
                .setRequestPosId(AdSDK.instance().isEnableDebug() ? AdConst.POS_IMAGE_PAGE_TEST : AdConst.POS_IMAGE_PAGE)
                .setGoldPostion(false)
                .setAdPage("page")
                .setAdWidth(width - 20)
                .setAdHeight(height - 20)
                .setPosition(0)
                .setParentView(nativeContainer)
                .build();
        SdkAdLoader.loadAd(Cocos2dxHelper.getActivity(), cfg, new AdCallBack() {
            @Override
            public void onAdFail(String msg) {
                Log.e("====", "===img ..onAdLoad  fail" + msg);
                // On failure the empty container is removed before code 0 is reported for
                // viewName.
                closeImageAd();
                JSONObject result = new JSONObject();
                result.put("code", "0");
                result.put("viewName", viewName);
                callJsFunction("imageAdResultWithName", JSON.toJSONString(result));
            }

            @Override
            public void onAdLoad(Object ad) {
                onImageLoaded((CAdData) ad);
            }

            public void onImageLoaded(CAdData ad) {

                // The load can finish after the activity is destroyed; then nothing is reported or
                // rendered.
                if (isDestroyed()) {
                    return;
                }
                JSONObject result = new JSONObject();
                result.put("code", "1");
                result.put("viewName", viewName);
                callJsFunction("imageAdResultWithName", JSON.toJSONString(result));
                // The script always gets code 1, but the ad is kept and rendered only if
                // viewOpenStatus last marked this view with 1.
                if (viewStateMap.get(viewName) == 1) {
                    cAdData = ad;
                    renderAd();
                }
            }
        });
    }

    /**
     * Records the open state the script reports for a view; loadAd treats 1 as open.
     */
    public static void viewOpenStatus(String viewName, int state) {
        viewStateMap.put(viewName, state);
    }

    /**
     * Makes ad_layout visible and fills it by render type: 2 draws into the SDK container, 3
     * renders a template there (with 2 dp padding for CAdDataGdtTemplate), and 1 fills the native
     * title, description and image. Any other type only gets the click views and listeners.
     * Returns at once when ad_layout is missing, for example after closeImageAd.
     */
    private void renderAd() {


        View adParent = Cocos2dxHelper.getActivity().getWindow().findViewById(R.id.ad_layout);
        if (adParent == null) {
            return;
        }
        adParent.setVisibility(View.VISIBLE);
        ViewGroup drawContainer = this.findViewById(com.android.base.R.id.container);
        ViewGroup nativeContainer = this.findViewById(R.id.container_native);
        final ViewGroup itemParent = this.findViewById(R.id.ad_parent);

        TextView titleTv = this.findViewById(R.id.tv_title);
        TextView descTv = this.findViewById(R.id.tv_des);
        ImageView imageView = this.findViewById(R.id.image);

        List<View> clickViews = new ArrayList<>();
        clickViews.add(drawContainer);
        clickViews.add(nativeContainer);
        if (cAdData.getRenderType() == 2) {
            drawContainer.setVisibility(View.VISIBLE);
            nativeContainer.setVisibility(View.GONE);
            cAdData.renderDraw(drawContainer);
        } else if (cAdData.getRenderType() == 3) {
            if (cAdData instanceof CAdDataGdtTemplate) {
                drawContainer.setPadding(Ui.dip2px(2), Ui.dip2px(2), Ui.dip2px(2), Ui.dip2px(2));
                drawContainer.requestLayout();
            }
            drawContainer.setVisibility(View.VISIBLE);
            nativeContainer.setVisibility(View.GONE);
            cAdData.renderTemplate(drawContainer);
        } else if (cAdData.getRenderType() == 1) {
            nativeContainer.setVisibility(View.VISIBLE);
            drawContainer.setVisibility(View.GONE);
            titleTv.setText(cAdData.getTitle());
            descTv.setText(cAdData.getDesc());
            // With three or more image URLs the first one is shown; otherwise the single image URL
            // is loaded.
            if (cAdData.getImageUrls() != null && cAdData.getImageUrls().size() >= 3) {
                Glide.with(this).load(cAdData.getImageUrls().get(0)).into(imageView);
            } else {
                Glide.with(this).load(cAdData.getImageUrl()).into(imageView);
            }
        }

        // Both containers are passed as click and creative views, with ad_parent as the root; only
        // the visible one holds the ad.
        cAdData.registerClickView(Cocos2dxHelper.getActivity(), itemParent, clickViews, clickViews);
        cAdData.setAdEventListener(new AdEventListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick(final View v) {
            }

            @Override
            public void onAdCreativeClick() {
            }

            @Override
            public void onAdSkip() {
            }

            // Time-outs and render failures report imageAdResult 0 under the callback that has no
            // view name, and they leave the container in place.
            @Override
            public void timeOver() {
                Log.e("===", "===img ..renderAd timeOver");
                callJsFunction("imageAdResult", "0");
            }

            @Override
            public void onAdTick(long leftTick) {
            }

            @Override
            public void onAdClose() {
                // Closing the ad removes the container, as a failed load and a dislike choice also
                // do.
                closeImageAd();
            }

            @Override
            public void onApiClose() {
            }

            @Override
            public void onADStatusChanged() {
            }

            @Override
            public void onRenderFail() {
                Log.e("===", "===img ..renderAd onRenderFail");
                callJsFunction("imageAdResult", "0");
            }
        });
        cAdData.setDownLoadListener(new DownLoadListener() {
            @Override
            public void onDownLoadStart(String filepath, String fileName) {
                Log.d("adSdkDemo", "adSdkDemo **** download: 开始下载");
            }

            @Override
            public void onDownloadPaused() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 下载暂停");
            }

            @Override
            public void onDownloadFailed() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 下载失败");
            }

            @Override
            public void onDownloadFinished() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 下载完成");
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloading(long finshedSize, long totalSize) {
            }

            @Override
            public void onInstalled() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 安装完成");
            }
        });
        cAdData.setDislikeListener(new DislikeListener() {

            @Override
            public void onSelected(int i, String s) {
                Log.d("adSdkDemo", "adSdkDemo **** dislike: " + s);
                // Any dislike choice removes the ad container; the reason text s is only logged.
                closeImageAd();
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * Ignores s and always sends wxShareResult 0, the same value shareWX sends.
     */
    public void wxShareResult(String s) {
        callJsFunction("wxShareResult", "0");
    }

    public static void getAppVersionName() {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sends the version as a JSON object with a single versionName field.
                JSONObject result = new JSONObject();
                result.put("versionName", "1.3.0");
                callJsFunction("getAppVersionNameCallback", JSON.toJSONString(result));
            }
        });

    }

    /**
     * Reported as 1 when true and 0 otherwise by getSplashAdState and onSplashAdDone.
     */
    public boolean isSplashAdDone = false;

    /**
     * Runs on the caller's thread; callJsFunction still moves the script calls to the GL thread.
     */
    public static void getSplashAdState() {
        myAct.onSplashAdDone(myAct.isSplashAdDone ? "1" : "0");
    }

    /**
     * Ignores s; first sends the same version payload as getAppVersionName and then the splash
     * flag as 1 or 0.
     */
    public void onSplashAdDone(String s) {
        //开屏广告是否已播放完成有1：是，0：否
        JSONObject result = new JSONObject();
        result.put("versionName", "1.3.0");
        callJsFunction("getAppVersionNameCallback", JSON.toJSONString(result));
        callJsFunction("onSplashAdDone", isSplashAdDone ? "1" : "0");
    }


    /**
     * Shares a local image file on the caller's thread with a 128x72 thumbnail: type 0 to a chat
     * session, anything else to the timeline. The source bitmap is recycled once the thumbnail
     * exists, and errors are only printed.
     */
    public static void shareIMGToWx(int type, String filePath) {
        try {
            Bitmap bmp = BitmapFactory.decodeFile(filePath);

            WXImageObject imgObj = new WXImageObject(bmp);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 128, 72, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            if(type == 0){ //好友
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else{
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            wx_api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission results to HPermission without calling the superclass.
        HPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Registers anonymously on the UI thread; on success the new access key goes into App.user()
     * and Pref under ACCESS_KEY, as in login, and on failure a network-error toast is shown.
     */
    public static void register() {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("==", "===匿名注册，账号退出前调用一次");
                LoaderUser.getInstance().register().subscribe(new ResponseObserver<VmAccessKey>(null) {
                    @Override
                    public void onSuccess(VmAccessKey entity) {
                        onRegisterSuccess(entity);
                    }

                    public void onRegisterSuccess(VmAccessKey vm) {
                        App.user().setAccessKeyAndUserId(vm.accessKey).remember();
                        Pref.edit().putString("ACCESS_KEY", vm.accessKey).apply();
                        Log.e("==", "===匿名注册，账号退出成功");
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        AppActivity.showToast("网络异常 请检查网络设置");
                    }
                });
            }
        });
    }

    @Subscribe
    public void onEventMainThread(WXEvent event) {
        Log.i("====EventBus", "===收到eventbus请求 type:" + event.getType() + " getCode=" + event.getCode());
        switch (event.getType()) {
            case Login:
                // 微信登录
                bindWx(event.getCode());
                break;
            case Share:
                // 微信分享
                wxShareResult("0");
                break;
            case Subscribe:
                //拉起订阅消息
                onWxSubscribeMessage(event.getCode());
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same device and app fields that requestUserInfo adds to the login payload, plus
     * env, so the script can read them without logging in; gps is latitude and longitude joined by
     * a comma.
     */
    public static void getAppInfo() {
        myAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                result.put("versionName", "1.3.0");
                result.put("env", Str.equals(Host.currentEnv(), "release") ? "1" : "0");
                result.put("os", "android");
                result.put("oaid", Pref.get("oaid", ""));
                result.put("mac", AppInfo.mac);
                result.put("channel", AppInfo.market);
                result.put("inviteCode", HClipboard.getInviteCode());
                result.put("deviceId", AppInfo.imei);
                result.put("brand", Build.MANUFACTURER);
                result.put("osVersion", Build.VERSION.RELEASE);
                result.put("gps", HLocation.getLat() + "," + HLocation.getLon());
                callJsFunction("getAppInfoCallback", JSON.toJSONString(result));
            }
        });

    }

}
