// Stand-in for the ad SDK (not to be had here): the answer of an ad's dislike menu.
package com.coohua.adsdkgroup.callback;

public interface DislikeListener {

    void onSelected(int position, String value);

    void onCancel();
}
