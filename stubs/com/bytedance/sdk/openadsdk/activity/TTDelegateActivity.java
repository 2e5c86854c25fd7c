// Stand-in for the Toutiao ad SDK's delegate screen (the SDK is not to be had here).
package com.bytedance.sdk.openadsdk.activity;

import android.app.Activity;

public class TTDelegateActivity extends Activity {
}
