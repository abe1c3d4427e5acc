/*
 * Persists the logged-in account and a referee id in a private preferences file. saveAccount
 * writes the user id, trade password and logout flag together. getAccount rebuilds a UserInfo from
 * them only when both the id and the password are present; otherwise callers get null and must
 * treat it as no saved account. Writes use commit, which finishes before it returns.
 */
package com.brilaria.timevalue.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilaria.timevalue.api.model.UserInfo;
import com.brilaria.timevalue.util.StringUtil;

public class APPConfig {
    private static final String CONFIG_PREFS_NAME = "mb_config";
    private static final String CONFIG_KEY_ACCOUNT = "key_account";
    private static final String CONFIG_KEY_AESPW = "key_aespw";
    private static final String CONFIG_KEY_REFEREE = "key_referee";
    private static final String CONFIG_KEY_LOGOUT = "key_logout";

    private static final String STR_NULL = "";


    /**
     * Needs a non-null context and userInfo. A null user_id or password removes that key, so a
     * later getAccount returns null.
     */
    public static void saveAccount(Context context, UserInfo userInfo) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(CONFIG_KEY_ACCOUNT, userInfo.user_id);
        edit.putString(CONFIG_KEY_AESPW, userInfo.trade_password);
        edit.putBoolean(CONFIG_KEY_LOGOUT, userInfo.isLogOut);
        edit.commit();
    }

    public static UserInfo getAccount(Context context) {
        UserInfo userInfo = null;
        if (context != null) {
            SharedPreferences preference = context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
            String account = preference.getString(CONFIG_KEY_ACCOUNT, null);
            String aespw = preference.getString(CONFIG_KEY_AESPW, null);
            // A missing flag reads as false, meaning not logged out.
            boolean isLogOut = preference.getBoolean(CONFIG_KEY_LOGOUT, false);
            if (!StringUtil.isBlank(account) && !StringUtil.isBlank(aespw)) {
                userInfo = new UserInfo();
                userInfo.user_id = account;
                userInfo.trade_password = aespw;
                userInfo.isLogOut = isLogOut;
            }

        }
        return userInfo;
    }

    public static void saveRefereeId(Context context, String referee_id) {
        SharedPreferences sp = context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(CONFIG_KEY_REFEREE, referee_id);
        edit.commit();
    }

    /**
     * Returns null when the context is null or no referee id was saved.
     */
    public static String getRefereeId(Context context) {
        if (context != null) {
            SharedPreferences preference = context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
            return preference.getString(CONFIG_KEY_REFEREE, null);
        }
        return null;

    }
}
