// Stand-in for the ad SDK (not to be had here): opening a link in the browser.
package com.coohua.adsdkgroup.helper;

import android.content.Intent;
import android.net.Uri;

import com.coohua.adsdkgroup.AdSDK;

public class DeepLink {

    public static void jumpToBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdSDK.instance().getApplication().startActivity(intent);
    }
}
