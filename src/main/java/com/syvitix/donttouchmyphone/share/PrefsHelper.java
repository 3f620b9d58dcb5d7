/*
 * Static wrappers over one private SharedPreferences file, plus the key names the app stores in
 * it. Each put opens an editor and commits at once, and each get falls back to a fixed default
 * when the key is absent.
 */
package com.syvitix.donttouchmyphone.share;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    private static String prefsName = "dont_touch_shared_prefs";

    public static String selectedToneKey = "selected_tone";
    public static String selectedToneNameKey = "selected_tone_name";
    public static String pinKey = "pin";
    public static String isAlarmActiveKey = "is_alarm_active";
    public static String isOnDeactiveKey = "is_on_deactive";


    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void putInt(Context ctx, String key, int value){
        // commit writes before returning, so the caller waits; its boolean result is ignored here.
        getPrefs(ctx).edit().putInt(key, value).commit();
    }

    public static void putString(Context ctx, String key, String value){
        getPrefs(ctx).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context ctx, String key, boolean value){
        getPrefs(ctx).edit().putBoolean(key, value).commit();
    }

    public static boolean hasKey(Context ctx, String key){
        return getPrefs(ctx).contains(key);
    }

    public static String getString(Context ctx, String key, String defVal) {
        return  getPrefs(ctx).getString(key, defVal);
    }

    /**
     * A missing key reads as false, so use hasKey to tell an unset flag from a stored false.
     */
    public static boolean getBoolean(Context ctx, String key){
        return  getPrefs(ctx).getBoolean(key, false);
    }

    public static String getStringOrEmpty(Context ctx, String key){
        return getPrefs(ctx).getString(key, "");
    }

    /**
     * A missing key reads as 0, so use hasKey to tell an unset value from a stored 0.
     */
    public static int getInt(Context ctx, String key){
        return getPrefs(ctx).getInt(key, 0);
    }

}
