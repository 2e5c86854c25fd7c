/*
 * Reads the first clipboard item and returns it as an invite code only when it is made of digits
 * after trimming.
 */
package com.android.base.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.android.base.application.BaseApp;

public class HClipboard {

    /**
     * The clipboard's text when it is a user id (digits only), else "".
     */
    public static String getInviteCode() {
        ClipboardManager cm = (ClipboardManager) BaseApp.instance().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        // No clipboard service, no clip, an empty clip or a non-text first item all give "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        String text = clip.getItemAt(0).getText().toString().trim();
        // matches needs the whole string to be digits: " 12345 " gives "12345", and "12a" gives
        // "".
        return text.matches("\\d+") ? text : "";
    }
}
