/*
 * Shows a launch screen that either registers a new user or plays a splash ad, then opens the game
 * activity. onInit chooses the path from the stored access key. With no key, register() retries
 * every 500 ms until the server returns one, saves it, and calls goMain. With a key, initAd() sets
 * up the ad SDK and requests a splash ad, while a 5-second timer makes sure the screen moves on.
 * The ad callbacks and the timer all lead to goMain, which starts AppActivity and finishes this
 * screen.
 */
package com.ixlabex.wjgy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.android.base.application.PkgModifyManager;
import com.android.base.config.AppInfo;
import com.android.base.controller.BaseActivity;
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
import com.ixlabex.wjgy.manager.helper.AdConst;
import com.ixlabex.wjgy.manager.helper.HLocation;
import com.ixlabex.wjgy.model.VmAccessKey;
import com.ixlabex.wjgy.remote.base.ResponseObserver;
import com.ixlabex.wjgy.remote.loader.LoaderUser;

import org.cocos2dx.javascript.AppActivity;

public class SplashActivity extends BaseActivity {

  /**
   * Runs the 5-second fallback and the registration retries; onDestroy clears its queue and nulls
   * it, which the retry path checks before posting.
   */
  private Handler handler = new Handler();
  private CAdSplashData cAdSplashData;

  private FrameLayout adLayout;

  /**
   * Lets goMain initialize the SDK when the ad path never ran, as on a first launch that went
   * through registration.
   */
  private boolean isInitAdSdk;

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_splash);
    if (BStr.empty(Pref.get("ACCESS_KEY"))) {
      getWindow().setWindowAnimations(R.style.Animation);
      findViewById(R.id.layout_splash_bg).setVisibility(View.VISIBLE);
    }
  }

  @Override public int layoutId() {
    return R.layout.layout_splash;
  }

  @Override public void onInit() {
    super.onInit();

    if (BStr.empty(Pref.get("ACCESS_KEY"))) {//AccessKey为空,只会发生首次启动应用
      findViewById(R.id.layout_splash_bg).setVisibility(View.VISIBLE);
      register();
    } else {//2次启动的开屏流程
      //若开屏广告 5s内未结束，则进入游戏页面
      handler.postDelayed(new Runnable() {
        @Override public void run() {
          if (!isDestroyed()) {
            goMain();
          }
        }
      }, 5 * 1000);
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
    // second underscore-separated field, so "abc_42" gives 42. Debug mode is on for any
    // environment other than "release".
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
    AdSDK.instance().setTtAppId("YOUR_TT_APP_ID");
    //广点通id
    AdSDK.instance().setGdtAppId("YOUR_GDT_APP_ID");
  }

  private void loadSplashAd() {
    // The debug flag set in initAdSdk picks the test placement id instead of the live one.
    BaseAdRequestConfig config = new BaseAdRequestConfig.Builder().setRequestPosId(
        AdSDK.instance().isEnableDebug() ? AdConst.POS_SPLASH_TEST : AdConst.POS_SPLASH)
        .setGoldPostion(false)
        .setAdPage("adPage")
        .setPosition(0)
        .build();

    SdkAdLoader.loadSplash(this, config, new AdCallBack<CAdSplashData>() {
      @Override public void onAdLoad(CAdSplashData data) {
        cAdSplashData = data;
        renderSplash();
      }

      @Override public void onAdFail(String msg) {
        //广告拉取失败进就进入游戏
        goMain();
      }
    });
  }

  private void renderSplash() {
    // Clears the container before the SDK draws the ad into it. Clicks, skips and the ad's own
    // timeout lead to goMain; show and error do nothing, leaving the 5-second timer to move on.
    adLayout.removeAllViews();
    cAdSplashData.renderSplash(this, adLayout);
    cAdSplashData.setSplashAdListener(new SplashAdListener() {
      @Override public void onAdClicked() {
        goMain();
      }

      @Override public void onAdShow() {

      }

      @Override public void onError(String errorMsg) {

      }

      @Override public void onAdSkip() {
        goMain();
      }

      @Override public void onAdTimeOver() {
        goMain();
      }
    });
  }

  /**
   * 开屏结束后进入游戏页面
   */
  private void goMain() {
    // The timer and several ad callbacks can all reach this; finish() below marks the activity as
    // finishing, so later calls return here.
    if (isFinishing()) {
      return;
    }
    // On the registration path initAd never ran, so the SDK is initialized here with the key
    // register just saved.
    if (!isInitAdSdk) {
      initAdSdk();
    }
    startActivity(new Intent(this, AppActivity.class));
    finish();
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
            // Retries after 500 ms, repeating until a key arrives, unless onDestroy has already
            // dropped the handler.
            if (handler != null) {
              handler.postDelayed(new Runnable() {
                @Override public void run() {
                  register();
                }
              }, 500);
            }
          }
        });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      // Cancels the pending fallback and retry runnables; the null also stops register from
      // scheduling new ones.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
  }
}
