/*
 * Reads text from and writes plain text to the system clipboard, printing failures rather than
 * throwing them.
 */
package com.smart.scan.library.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {
    //读取剪贴板上的内容
    public static CharSequence getClipboardText(Context context, CharSequence textIfExceptionHappened) {
        // The fallback is returned for a null context, a missing manager, an empty clip or an
        // exception.
        if (context == null) {
            return textIfExceptionHappened;
        }
        try {
            ClipboardManager manager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager != null) {
                ClipData clip = manager.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    // Takes the last item of the clip, and can return null when that item holds no
                    // text, which replaces the fallback.
                    textIfExceptionHappened = clip.getItemAt(clip.getItemCount() - 1).getText();
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return textIfExceptionHappened;
    }

    //复制文本到剪贴板
    public static void copyText(Context context, CharSequence p_content) {
        // Empty content is ignored, so the clipboard is never cleared through this method.
        if (context == null || TextUtils.isEmpty(p_content)) {
            return;
        }

        try {
            ClipboardManager clipboardmanager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardmanager != null) {
                // The clip gets a null label.
                ClipData clip = ClipData.newPlainText(null, p_content);
                clipboardmanager.setPrimaryClip(clip);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
