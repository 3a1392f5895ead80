/*
 * Copies plain text to the system clipboard and reads it back, fetching ClipboardManager from the
 * given Context on each call.
 */
package com.zaltaria.cutils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class Clipboard {

    public static void copy(Context mContext, String copyString) {
        ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; setting the clip replaces whatever the clipboard held
        // before.
        ClipData myClip = ClipData.newPlainText("text", copyString);
        myClipboard.setPrimaryClip(myClip);
    }

    public static String paste(Context mContext){
        ClipboardManager myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first item; an empty clipboard or a clip without text gives null.
        ClipData clip = myClipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        ClipData.Item item = clip.getItemAt(0);
        // getText returns a CharSequence that may be styled; toString keeps only the characters.
        return item.getText().toString();
    }

}
