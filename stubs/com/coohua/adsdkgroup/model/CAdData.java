// Stand-in for the ad SDK (not to be had here): a loaded image ad. The stand-in ad is a plain native ad (render type 1) with a title, a
// description, the app's icon as its image, and a close mark that reports a dislike.
package com.coohua.adsdkgroup.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coohua.adsdkgroup.callback.AdEventListener;
import com.coohua.adsdkgroup.callback.DislikeListener;
import com.coohua.adsdkgroup.callback.DownLoadListener;

import java.util.List;

public class CAdData {

    public static final String CLOSE_TAG = "adClose";

    private final int posId;
    private final String imageUrl;
    private AdEventListener adEventListener;
    private DownLoadListener downLoadListener;
    private DislikeListener dislikeListener;

    public CAdData(Context context, int posId) {
        this.posId = posId;
        this.imageUrl = "android.resource://" + context.getPackageName() + "/" + context.getApplicationInfo().icon;
    }

    public int getRenderType() {
        return 1;
    }

    public String getTitle() {
        return "Ad " + posId;
    }

    public String getDesc() {
        return "Stand-in ad for position " + posId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<String> getImageUrls() {
        return null;
    }

    public void renderDraw(ViewGroup container) {
        renderTemplate(container);
    }

    public void renderTemplate(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText(getTitle());
        container.addView(view);
    }

    public void registerClickView(Activity activity, ViewGroup parent, List<View> clickViews, List<View> creativeViews) {
        for (View v : clickViews) {
            if (v != null) {
                v.setOnClickListener(clicked -> {
                    if (adEventListener != null) {
                        adEventListener.onAdClick(clicked);
                    }
                });
            }
        }
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTag(CLOSE_TAG);
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onSelected(0, "不感兴趣");
            }
        });
        parent.addView(close, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdEventListener(AdEventListener listener) {
        this.adEventListener = listener;
    }

    public void setDownLoadListener(DownLoadListener listener) {
        this.downLoadListener = listener;
    }

    public void setDislikeListener(DislikeListener listener) {
        this.dislikeListener = listener;
    }
}
