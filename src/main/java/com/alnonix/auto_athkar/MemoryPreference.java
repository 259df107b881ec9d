/*
 * Wraps the app's default SharedPreferences with one typed getter and setter for each setting,
 * each pair bound to a fixed key. Setters write with apply, so later reads see the change at once
 * while the disk write happens in the background. Getters supply the defaults used when a key was
 * never written, and several of these match the option indices that the overlay service switches
 * on.
 */
package com.alnonix.auto_athkar;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;

public class MemoryPreference {

    /**
     * Default shared preferences for the given context, so every instance built in the app reads
     * the same values.
     */
    SharedPreferences preferences;

    public MemoryPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setCursor(int cursor) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("cursor", cursor);
        preferencesEditor.apply();
    }

    public int getCursor() {
        // -1 means no cursor has been stored yet.
        return preferences.getInt("cursor", -1);
    }

    public void setCustomCursor(int cursor) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("customCursor", cursor);
        preferencesEditor.apply();
    }

    public int getCustomCursor() {
        return preferences.getInt("customCursor", -1);
    }

    public void setTime(int time) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("time", time);
        preferencesEditor.apply();
    }

    public int getTime() {
        // Interval in milliseconds. The default of 5,400,000 equals 90 minutes, the same value
        // that time order 2 maps to.
        return preferences.getInt("time", (1000 * 60 * 90));
    }

    /**
     * Stores the chosen order index and also derives and stores the matching interval. 0 gives 8
     * hours (28,800,000 ms, still inside int range), 1 gives 3 hours, 2 gives 90 minutes and 3
     * gives 10 minutes. Any other index is saved but leaves the time as it was.
     */
    public void setTimeOrder(int time) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("timeOrder", time);
        preferencesEditor.apply();
        switch (time) {
            case 0:
                setTime((1000 * 60 * 60 * 8));
                break;
            case 1:
                setTime((1000 * 60 * 60 * 3));
                break;
            case 2:
                setTime((1000 * 60 * 90));
                break;
            case 3:
                setTime((1000 * 60 * 10));
                break;
        }
    }

    public int getTimeOrder() {
        // The default of 2 agrees with getTime's default of 90 minutes.
        return preferences.getInt("timeOrder", 2);
    }

    public void setZekrList(String newZekrList) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString("ZekrList", newZekrList);
        preferencesEditor.apply();
    }

    /**
     * The whole list is kept as one string, and an empty string means nothing has been stored.
     */
    public String getZekrList() {
        return preferences.getString("ZekrList", "");
    }

    public void setCustomZekrList(String newZekrList) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString("customZekrList", newZekrList);
        preferencesEditor.apply();
    }

    public String getCustomZekrList() {
        return preferences.getString("customZekrList", "");
    }

    public void setIsCustomZekrList(boolean newZekrList) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("isCustomZekrList", newZekrList);
        preferencesEditor.apply();
    }

    public boolean isCustomZekrList() {
        return preferences.getBoolean("isCustomZekrList", false);
    }

    public void setGravity(int gravity) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("gravity", gravity);
        preferencesEditor.apply();
    }

    public int getGravity() {
        // The default places the overlay in the top end corner; the value is passed straight to
        // the window gravity.
        return preferences.getInt("gravity", Gravity.END | Gravity.TOP);
    }

    public void setZekrStatus(boolean status) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("zekrStatus", status);
        preferencesEditor.apply();
    }

    public boolean getZekrStatus() {
        return preferences.getBoolean("zekrStatus", true);
    }

    public void setSoundEnable(boolean status) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("soundEnable", status);
        preferencesEditor.apply();
    }

    public boolean getSoundEnable() {
        return preferences.getBoolean("soundEnable", false);
    }

    public void setFifteenHide(boolean status) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("fifteenHide", status);
        preferencesEditor.apply();
    }

    public boolean getFifteenHide() {
        // When true, the overlay stays for 15 seconds instead of 60.
        return preferences.getBoolean("fifteenHide", false);
    }

    public void setZoom(boolean status) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean("zoom", status);
        preferencesEditor.apply();
    }

    public boolean getZoom() {
        // When true, the overlay timer runs one extra second so it can play the scale animation.
        return preferences.getBoolean("zoom", false);
    }

    public void setTypeface(int index) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("typeface", index);
        preferencesEditor.apply();
    }

    public int getTypeface() {
        return preferences.getInt("typeface", 0);
    }

    public void setFontSize(int index) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("fontSize", index);
        preferencesEditor.apply();
    }

    public int getFontSize() {
        // Index 1 gives 21 sp in the overlay's size table, which handles indices 0 to 3.
        return preferences.getInt("fontSize", 1);
    }

    public void setThemeColor(int index) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("themeColor", index);
        preferencesEditor.apply();
    }

    public int getThemeColor() {
        // Index into the overlay's five theme tints, 0 to 4.
        return preferences.getInt("themeColor", 3);
    }

    public void setCurrentSoundIndex(int index) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt("currentSoundIndex", index);
        preferencesEditor.apply();
    }

    public int getCurrentSoundIndex() {
        return preferences.getInt("currentSoundIndex", 0);
    }

    public void setCurrentZekrText(String text) {
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putString("currentZekrText", text);
        preferencesEditor.apply();
    }

    public String getCurrentZekrText() {
        // The overlay splits this text on spaces and highlights it one word at a time.
        return preferences.getString("currentZekrText", "");
    }

}
