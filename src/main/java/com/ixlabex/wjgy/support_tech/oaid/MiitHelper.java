/*
 * Single shared helper that starts the device-id SDK. When the SDK reports support and a non-empty
 * OAID, it stores that OAID in preferences. Any other outcome leaves the stored value as it was.
 */
package com.ixlabex.wjgy.support_tech.oaid;

import android.content.Context;

import com.android.base.helper.Pref;
import com.android.base.utils.Str;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.ixlabex.wjgy.manager.helper.Const;

/**
 * Asks the device-id SDK for the OAID and keeps it in pref "oaid".
 */
public class MiitHelper {

    private static final MiitHelper INSTANCE = new MiitHelper();

    public static MiitHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        MdidSdkHelper.InitSdk(context, true, (isSupport, supplier) -> {
            if (isSupport && supplier != null && Str.notEmpty(supplier.getOAID())) {
                // apply() writes asynchronously; readers of this key before the callback runs get
                // the old value.
                Pref.edit().putString(Const.RememberKey.OAID, supplier.getOAID()).apply();
            }
        });
    }
}
