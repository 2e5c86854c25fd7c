// Stand-in for the ad SDK (not to be had here): what an ad load asks for.
package com.coohua.adsdkgroup.config;

import android.view.ViewGroup;

public class BaseAdRequestConfig {

    private int requestPosId;
    private boolean goldPostion;
    private String adPage;
    private int adWidth;
    private int adHeight;
    private int position;
    private ViewGroup parentView;

    public int getRequestPosId() {
        return requestPosId;
    }

    public static class Builder {

        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setRequestPosId(int posId) {
            config.requestPosId = posId;
            return this;
        }

        public Builder setGoldPostion(boolean goldPostion) {
            config.goldPostion = goldPostion;
            return this;
        }

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            config.adWidth = adWidth;
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            config.adHeight = adHeight;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            config.parentView = parentView;
            return this;
        }

        public BaseAdRequestConfig build() {
            return config;
        }
    }
}
