// Stand-in for the ad SDK (not to be had here): a GDT template ad (rendered as a template, type 3).
package com.coohua.adsdkgroup.model;

import android.content.Context;

public class CAdDataGdtTemplate extends CAdData {

    public CAdDataGdtTemplate(Context context, int posId) {
        super(context, posId);
    }

    @Override
    public int getRenderType() {
        return 3;
    }
}
