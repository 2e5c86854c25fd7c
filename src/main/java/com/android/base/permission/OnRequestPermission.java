/*
 * Callback for a permission request: either granted, or denied with two flags.
 */
package com.android.base.permission;

public interface OnRequestPermission {

    void onGranted();

    void onDenied(boolean hasDenied, boolean fromSettings);
}
