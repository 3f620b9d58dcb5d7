/*
 * Static app-wide state and path helpers: a shared text, an external-storage folder path, a
 * counter, two wake lock slots and market search links, plus checks that classify a path by its
 * extension's MIME type.
 */
package com.syvitix.donttouchmyphone.share;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;

public class ShareUtils {

    public static String shareText;

    public static String appStorageDir = Environment.getExternalStorageDirectory()
            .getPath() + File.separator + "Dont Touch My Phone";
    public static int counter = 0;
    public static PowerManager.WakeLock wakeLock = null;
    public static PowerManager.WakeLock partialWakeLock = null;

    public static String[] marketUrls = {
            "market://search?q=pub:Sample+Studio+Alpha",
            "market://search?q=pub:Sample+Studio+Beta",

            "market://search?q=pub:Sample+Studio+Gamma"
    };

    public static String defaultMarketUrl = marketUrls[0];


    public  static Boolean isAudioFile(Context context, String path){
        Boolean oRet = false;
        // The text after the last dot is used; a path with no dot yields the whole path, so "song"
        // is looked up as an extension.
        String[] substr = path.split("\\.");
        String extn = substr[substr.length-1];
        if(extn != null){
            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            String type = myMime.getMimeTypeFromExtension(extn.toLowerCase());
            Log.e("type", ""+type);
            // Only types starting with audio/ count, so "mp3" mapping to audio/mpeg gives true,
            // while unknown extensions give false.
            if (type == null)
                oRet = false;
            else if (type.startsWith("audio/"))
                oRet = true;
            else
                oRet = false;
        }
        return oRet;
    }

    public static String getFileExtension(String path){
        // Going through a file URI lets getFileExtensionFromUrl parse the path, which gives ""
        // when there is no extension.
        String fileUrl = Uri.fromFile(new File(path)).toString();
        return MimeTypeMap.getFileExtensionFromUrl(fileUrl).toLowerCase();
    }

    public static String stripExtension(Context context, String str) {
        // Keeps the text before the last dot, so "a.b.mp3" becomes "a.b"; ".mp3" stays whole.
        int dot = str.lastIndexOf('.');
        return dot > 0 ? str.substring(0, dot) : str;
    }
}
