/*
 * Reads and writes app settings in the context's default SharedPreferences. Each getter looks up a
 * fixed key and falls back to a default when the key is absent: language and sound 0, moveTime 50,
 * noofplayer 2, limitType 0, point 100 and time 5. Each setter writes one key through commit(),
 * which saves synchronously, so the value is on disk when the setter returns.
 */
package com.bribevan.android.wordabula.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsValues {

    /**
     * Every instance built from the same app reads the same default preferences file, so a value
     * set through one PrefsValues is seen by the others.
     */
    private SharedPreferences mPrefs;

    public PrefsValues(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     *
     * @return Preferences settings collected
     */
    public SharedPreferences getPrefs() {
        return mPrefs;
    }

    /**
     *
     * @return user's preferred language
     */
    public int getLanguage() {
        // getInt throws ClassCastException if the key holds a value of another type, so each key
        // must keep a single type.
        return mPrefs.getInt("language", 0);
    }


    public void setLanguage(int selectedlanguage) {
        mPrefs.edit().putInt("language", selectedlanguage).commit();
    }

    public int getSound() {
        return mPrefs.getInt("sound", 0);
    }

    public void setSound(int sound) {
        mPrefs.edit().putInt("sound", sound).commit();
    }

    public int getMoveTime() {
        return mPrefs.getInt("moveTime", 50);
    }

    public void setMoveTime(int movtime) {
        mPrefs.edit().putInt("moveTime", movtime).commit();
    }

    public int getNoOfPlayer() {
        return mPrefs.getInt("noofplayer", 2);
    }

    public void setNoOfPlayer(int noofplayer) {
        mPrefs.edit().putInt("noofplayer", noofplayer).commit();
    }

    public int getLimitType() {
        return mPrefs.getInt("limitType", 0);
    }

    public void setLimitType(int limitType) {
        mPrefs.edit().putInt("limitType", limitType).commit();
    }

    public int getPoint() {
        return mPrefs.getInt("point", 100);
    }

    /**
     * The name starts with a lower-case p, but it writes the same "point" key that getPoint reads.
     */
    public void setpoint(int point) {
        mPrefs.edit().putInt("point", point).commit();
    }

    public int getTime() {
        return mPrefs.getInt("time", 5);
    }

    public void setTime(int time) {
        mPrefs.edit().putInt("time", time).commit();
    }

    public String getAccessToken() {
        return mPrefs.getString("accessToken", "");
    }

    public void setAccessToken(String accessToken) {
        mPrefs.edit().putString("accessToken", accessToken).commit();
    }

    public String getFacebookID() {
        return mPrefs.getString("facebookID", "");
    }

    public void setFacebookID(String id) {
        mPrefs.edit().putString("facebookID", id).commit();
    }

}
