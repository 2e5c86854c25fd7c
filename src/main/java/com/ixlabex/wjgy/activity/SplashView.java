/*
 * Splash-ad view that does the same register-or-show-ad work as SplashActivity, but reports back
 * to its host instead of starting an activity. The constructor inflates the layout and uses the
 * saved access key to choose a path. With no key it registers the user, retrying every 500 ms.
 * With a key it sets up the ad SDK and loads a splash ad. Each ad outcome, and a 6-second timer
 * started when the ad shows, reaches goMain. The isGoMain flag lets goMain run once: it marks the
 * splash done on AppActivity.myAct, tears the view down and calls the SplashListener.
 */
package com.ixlabex.wjgy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.base.application.PkgModifyManager;
import com.android.base.config.AppInfo;
import com.android.base.helper.Pref;
import com.android.base.helper.Toast;
import com.android.base.net.Host;
import com.android.base.net.exception.ApiException;
import com.android.base.utils.Str;
import com.coohua.adsdkgroup.AdSDK;
import com.coohua.adsdkgroup.callback.AdCallBack;
import com.coohua.adsdkgroup.callback.SplashAdListener;
import com.coohua.adsdkgroup.config.BaseAdRequestConfig;
import com.coohua.adsdkgroup.hit.UserProperty;
import com.coohua.adsdkgroup.loader.SdkAdLoader;
import com.coohua.adsdkgroup.model.splash.CAdSplashData;
import com.coohua.adsdkgroup.utils.BStr;
import com.ixlabex.wjgy.R;
import com.ixlabex.wjgy.application.App;
import com.ixlabex.wjgy.interfaces.SplashListener;
import com.ixlabex.wjgy.manager.helper.AdConst;
import com.ixlabex.wjgy.manager.helper.HLocation;
import com.ixlabex.wjgy.manager.helper.hit.HHit;
import com.ixlabex.wjgy.model.VmAccessKey;
import com.ixlabex.wjgy.remote.base.ResponseObserver;
import com.ixlabex.wjgy.remote.loader.LoaderUser;

import org.cocos2dx.javascript.AppActivity;

public class SplashView extends RelativeLayout {

  private View mView;

  /**
   * Posts the 6-second fallback and the registration retries; onDestroy clears and nulls it, and
   * onAdShow checks for null before posting.
   */
  private Handler handler = new Handler();
  private CAdSplashData cAdSplashData;

  private FrameLayout adLayout;

  /**
   * Tells goMain whether the SDK still needs initializing, as on the registration path.
   */
  private boolean isInitAdSdk;
  private SplashListener splashListener;

  public SplashView(Context context) {
    this(context, null);
  }

  public SplashView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SplashView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Records a page view under the splash-ad label each time the view is constructed.
    HHit.appPageView("开屏广告");

    // Inflated without a parent and added as a child, so onDestroy can remove the whole layout in
    // one call.
    mView = LayoutInflater.from(getContext()).inflate(R.layout.layout_splash, null);
    addView(mView);

    if (BStr.empty(Pref.get("ACCESS_KEY"))) {//AccessKey为空,只会发生首次启动应用
      findViewById(R.id.layout_splash_bg).setVisibility(VISIBLE);
      register();
    } else {//2次启动的开屏流程
      App.user().setAccessKeyAndUserId(Pref.get("ACCESS_KEY")).remember();

      initAd();
    }
  }

  private void initAd() {
    initAdSdk();

    adLayout = findViewById(R.id.layout_splash_container);

    loadSplashAd();
  }

  /**
   * 初始化广告SDK
   */
  private void initAdSdk() {
    isInitAdSdk = true;
    // Requires a saved access key: it is passed to the SDK, and the user id is parsed from its
    // second underscore-separated field, so "a_42" gives 42. Debug mode is on for any environment
    // other than "release".
    AdSDK.instance()
        .init(App.instance(), Pref.get("ACCESS_KEY"), AdConst.APP_ID, PkgModifyManager.strategy().appChiName());
    //是否开启调试模式
    AdSDK.instance().setEnableDebug(!Str.equals(Host.currentEnv(), "release"));
    //用户personValue 相关信息
    UserProperty property = new UserProperty.Builder().setAppid(AdConst.APP_ID)
        .setUserid(Integer.parseInt(Pref.get("ACCESS_KEY").split("_")[1]))
        .setActiveChannel(AppInfo.market)
        .setAnonymous(App.isAnonymous())
        .setFilterRegion(false)
        .setVestPackge("com.ixlabex.wjgy")
        .setProduct(PkgModifyManager.strategy().appEngName())
        .setLocation(new Double[]{ HLocation.getLat(), HLocation.getLon() })
        .build();
    AdSDK.instance().upDateUserProperty(property);
    //头条id
    String id = "";
    // The debug flag set just above selects the debug app id instead of the live one.
    if (AdSDK.instance().isEnableDebug()) {
      id = "YOUR_TT_DEBUG_APP_ID";
    } else {
      id = "YOUR_TT_APP_ID";
    }

    Log.e("===", "==头条广告id=" + id);
    AdSDK.instance().setTtAppId(id);

    Log.e("===", "==广点通广告id=" + "YOUR_GDT_APP_ID");
    //广点通id
    AdSDK.instance().setGdtAppId("YOUR_GDT_APP_ID");
  }

  private void loadSplashAd() {
    Log.e("====", "===splash ad id =" + (AdSDK.instance().isEnableDebug() ? AdConst.POS_SPLASH_TEST : AdConst.POS_SPLASH));
    // The same debug flag selects the test placement id.
    BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setRequestPosId(
        AdSDK.instance().isEnableDebug() ? AdConst.POS_SPLASH_TEST : AdConst.POS_SPLASH)
        .setGoldPostion(false)
        .setAdPage("adPage")
        .setPosition(0)
        .build();

    // The view's context must be an Activity, because it is cast here for the loader and again
    // when rendering.
    SdkAdLoader.loadSplash((Activity) getContext(), config, new AdCallBack<CAdSplashData>() {
      @Override public void onAdLoad(CAdSplashData data) {
        cAdSplashData = data;
        renderSplash();
        Log.e("====", "===splash 开屏成功");
      }

      @Override public void onAdFail(String msg) {
        Log.e("====", "===splash 开屏失败");
        //广告拉取失败进就进入游戏
        goMain();
      }
    });
  }

  private void renderSplash() {
    Log.e("===", "enableDebug=" + com.coohua.adsdkgroup.helper.Log.enableDebug);

    // Clears the container before the SDK draws into it; unlike SplashActivity, render errors also
    // lead to goMain.
    adLayout.removeAllViews();
    cAdSplashData.renderSplash((Activity) getContext(), adLayout);
    cAdSplashData.setSplashAdListener(new SplashAdListener() {
      @Override public void onAdClicked() {
        Log.e("====", "===splash 渲染onAdClicked");
        goMain();
      }

      @Override public void onAdShow() {
        Log.e("====", "===splash 渲染onAdShow");
        //曝光 6s 后仍未跳转，则进入游戏页面
        if (handler != null) {
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              if (!isGoMain) {
                goMain();
              }
            }
          }, 6 * 1000);
        }
      }

      @Override public void onError(String errorMsg) {
        Log.e("====", "===splash 渲染失败" + errorMsg);
        goMain();
      }

      @Override public void onAdSkip() {
        Log.e("====", "===splash 渲染onAdSkip");
        goMain();
      }

      @Override public void onAdTimeOver() {
        Log.e("====", "===splash 渲染onAdTimeOver");
        goMain();
      }
    });
  }

  /*是否已经跳转*/
  private boolean isGoMain;

  /**
   * 开屏结束后进入游戏页面
   */
  private void goMain() {
    if (isGoMain) {
      return;
    }
    // AppActivity.myAct is read as a static instance, so the game activity must exist when the
    // splash ends; it is flagged done and notified with "1".
    AppActivity.myAct.isSplashAdDone = true;
    AppActivity.myAct.onSplashAdDone("1");
    if (!isInitAdSdk) {
      initAdSdk();
    }
    // Set before teardown so later callbacks and the 6-second timer return at the top check.
    isGoMain = true;
    // Cancels pending runnables and removes the layout before the listener hears that the splash
    // finished.
    onDestroy();
    if (splashListener != null) {
      splashListener.onFinish();
    }
  }

  /**
   * 注册逻辑，失败后重试
   */
  private void register() {
    LoaderUser.getInstance()
        .register()
        .subscribe(new ResponseObserver<VmAccessKey>(null) {
          @Override public void onSuccess(VmAccessKey response) {
            App.user().setAccessKeyAndUserId(response.accessKey).remember();
            // The key must be in preferences before goMain, because initAdSdk there reads it back
            // from them.
            Pref.edit().putString("ACCESS_KEY", response.accessKey).apply();
            goMain();
          }

          @Override public void onFailure(ApiException e) {
            super.onFailure(e);
            Toast.show("网络异常 请检查网络设置");
            // Retries registration after 500 ms, repeating until a key arrives.
            handler.postDelayed(new Runnable() {
              @Override public void run() {
                register();
              }
            }, 500);
          }
        });
  }

  /**
   * Called from goMain rather than tied to the view's lifecycle callbacks.
   */
  protected void onDestroy() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    removeView(mView);
  }

  /**
   * Can be set after construction, since the ad and registration results arrive later; goMain
   * skips it when null.
   */
  public void setSplashListener(SplashListener splashListener) {
    this.splashListener = splashListener;
  }
}
