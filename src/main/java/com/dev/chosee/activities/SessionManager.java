/*
 * Writes twelve user fields under fixed keys in one commit, reads them back as a map and clears
 * them all on logout. Every instance opens the same private preferences file, so separate
 * instances see the same data.
 */
package com.dev.chosee.activities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps the logged-in user in the "session" SharedPreferences.
 */
public class SessionManager {

    /**
     * Name of the private preferences file; renaming it leaves sessions already stored under the
     * old file unread.
     */
    private static final String PREF_NAME = "session";

    /**
     * These key constants are also the map keys that getUserDetail returns, so callers look values
     * up with the same constants.
     */
    public static final String ID = "ID";
    public static final String EMAIL = "EMAIL";
    public static final String PASS = "PASS";
    public static final String UPLINE = "UPLINE";
    public static final String UPLINE_2 = "UPLINE_2";
    public static final String UPLINE_3 = "UPLINE_3";
    public static final String LVL = "LVL";
    public static final String NAME = "NAME";
    public static final String PHONE = "PHONE";
    public static final String SELLER_ID = "SELLER_ID";
    public static final String OTP = "OTP";
    public static final String AKTIF_OTP = "AKTIF_OTP";

    private SharedPreferences sharedPreferences;

    public SessionManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Overwrites all twelve keys in one edit. A null argument removes that key, so a later read
     * gives the default. commit writes synchronously and blocks the calling thread until the write
     * is done.
     */
    public void createSession(String upline, String upline_2, String upline_3, String lvl, String name,
                              String email, String id, String pass, String phone, String seller_id,
                              String otp, String aktif_otp) {
        sharedPreferences.edit()
                .putString(UPLINE, upline)
                .putString(UPLINE_2, upline_2)
                .putString(UPLINE_3, upline_3)
                .putString(LVL, lvl)
                .putString(NAME, name)
                .putString(EMAIL, email)
                .putString(ID, id)
                .putString(PASS, pass)
                .putString(PHONE, phone)
                .putString(SELLER_ID, seller_id)
                .putString(OTP, otp)
                .putString(AKTIF_OTP, aktif_otp)
                .commit();
    }

    /**
     * Builds a fresh map on each call with all twelve keys present; any key never stored maps to
     * null, apart from UPLINE.
     */
    public HashMap<String, String> getUserDetail() {
        HashMap<String, String> user = new HashMap<>();
        user.put(ID, sharedPreferences.getString(ID, null));
        user.put(EMAIL, sharedPreferences.getString(EMAIL, null));
        user.put(PASS, sharedPreferences.getString(PASS, null));
        // "0" means "no upline"; callers compare it with equals, so it is never null.
        user.put(UPLINE, sharedPreferences.getString(UPLINE, "0"));
        user.put(UPLINE_2, sharedPreferences.getString(UPLINE_2, null));
        user.put(UPLINE_3, sharedPreferences.getString(UPLINE_3, null));
        user.put(LVL, sharedPreferences.getString(LVL, null));
        user.put(NAME, sharedPreferences.getString(NAME, null));
        user.put(PHONE, sharedPreferences.getString(PHONE, null));
        user.put(SELLER_ID, sharedPreferences.getString(SELLER_ID, null));
        user.put(OTP, sharedPreferences.getString(OTP, null));
        user.put(AKTIF_OTP, sharedPreferences.getString(AKTIF_OTP, null));
        return user;
    }

    /**
     * Removes every key in the file, so getUserDetail afterwards returns nulls and UPLINE "0".
     * commit is synchronous, so the data is gone before this returns.
     */
    public void _logout() {
        sharedPreferences.edit().clear().commit();
    }
}
