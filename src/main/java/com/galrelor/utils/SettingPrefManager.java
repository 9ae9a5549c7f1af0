package com.galrelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrelor.data.response.SettingsModel;
import com.google.gson.Gson;

/**
 * The app settings of the settings page (rings, vibrations, stakes, chips) and the user they belong
 * to, in a preferences file of their own, so that PreferanceManager.clearAll() on logout keeps them.
 * Java, so that callers reach the setting both as .setting and as getSetting().
 */
public class SettingPrefManager {
    private static final String KEY_SETTING = "setting";
    private static final String KEY_USER = "setting_user";

    private final SharedPreferences pref;

    public SettingPrefManager(Context context) {
        pref = context.getSharedPreferences(context.getPackageName() + "_setting", Context.MODE_PRIVATE);
    }

    /**
     * Null until a setting is stored.
     */
    public SettingsModel getSetting() {
        return new Gson().fromJson(pref.getString(KEY_SETTING, null), SettingsModel.class);
    }

    public void setSetting(SettingsModel setting) {
        pref.edit().putString(KEY_SETTING, new Gson().toJson(setting)).commit();
    }

    public void setDefaultSetting() {
        setSetting(new SettingsModel());
    }

    public String getUserSetting() {
        return pref.getString(KEY_USER, null);
    }

    public void setUser(String userName) {
        pref.edit().putString(KEY_USER, userName).commit();
    }
}
