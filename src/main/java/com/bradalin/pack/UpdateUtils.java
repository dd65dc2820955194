/*
 * Helpers for the update flow. One builds and shows an UpdateDialog with a fixed style, a close
 * callback and auto-dismiss. The other derives the save-file name that UpdateDialog uses from the
 * download URL.
 */
package com.bradalin.pack;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUtils {

    public static void showUpdateDialog(Context activity,
                                        boolean forceUpdate,
                                        String url,
                                        String message,
                                        UpdateDialog.OnFinishListener finishListener) {
        UpdateDialog updateDialog = new UpdateDialog(activity, forceUpdate, url, message, finishListener);
        // setStyle returns the dialog, so the style, close callback and auto-dismiss settings
        // chain straight into show.
        updateDialog.setStyle(new DialogStyle())
                .setCloseCallback(new DialogCloseCallback())
                .setAutoDismiss(true)
                .show();
    }

    public static String getFileName(String fileUrl){
        String fileName = null;
        // The test is on the text after the last slash; a URL without any slash uses the whole
        // string, and a null URL throws NullPointerException.
        if(!TextUtils.isEmpty(fileUrl.substring(fileUrl.lastIndexOf("/")+1))){
            try{
                // For example, a URL ending in /game.apk gives game.apk; if guessFileName throws,
                // the exception is printed and null is returned.
                fileName = URLUtil.guessFileName(fileUrl, null, null);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else {
            // Used when the URL ends with a slash: the name becomes the current time in this
            // pattern followed by _wd_update.apk.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            fileName = format.format(new Date()) + "_wd_update.apk";
        }
        return fileName;
    }
}
