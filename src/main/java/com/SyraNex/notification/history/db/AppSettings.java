package com.SyraNex.notification.history.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AppSettings {
    /**
     * Used only by the muted-apps getter and setter; the constructor always opens the file with
     * MODE_PRIVATE, so changing this field does not affect it.
     */
    public int mode = Context.MODE_PRIVATE;

    public SharedPreferences preferences;
    private Context context;


    /**
     * A null context leaves preferences null, so every accessor then fails; callers must pass a
     * real context.
     */
    @SuppressLint("CommitPrefEdits")
    public AppSettings(Context context) {
        this.context = context;
        if (context != null) {
            preferences = context.getSharedPreferences("TodoPrefrences", Context.MODE_PRIVATE);
        }
    }

    public int getAdClicksCount() {
        return preferences.getInt(adClicksNotifKey, 0);
    }

    public ArrayList<String> getMutedApps() {
        preferences = context.getSharedPreferences("TodoPrefrences", mode);
        // With nothing stored, the default string comes back as a one-element list holding it. A
        // stored empty string splits to an empty list. An entry that itself contains the separator
        // splits into several entries.
        ArrayList<String> mutedApps = new ArrayList<>(Arrays.asList(TextUtils.split(preferences.getString(appsMutedKey, "stringList"), "\u201a\u2017\u201a")));
        return mutedApps;
    }

    public boolean isPowerRestricted() {
        return preferences.getBoolean(powerRestrictionKey, false);
    }

    public void setAdClicksCount(int count){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(adClicksNotifKey, count);
        editor.apply();
    }

    public void setMutedApps(ArrayList<String> mutedApps) {
        String[] mutedAppStrings = new String[mutedApps.size()];
        mutedAppStrings = mutedApps.toArray(mutedAppStrings);
        preferences = context.getSharedPreferences("TodoPrefrences", mode);
        SharedPreferences.Editor editor = preferences.edit();
        // Example: [a, b] is saved as a, the separator, then b, which getMutedApps splits back
        // into two entries.
        preferences.edit().putString(appsMutedKey, TextUtils.join("\u201a\u2017\u201a",
                mutedAppStrings)).apply();
        editor.apply();
    }

    public void setPowerRestricted(boolean isPowerRestricted){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(powerRestrictionKey, isPowerRestricted);
        editor.apply();
    }

    /**
     * Keys are plain mutable fields, and methods here read only powerRestrictionKey, appsMutedKey
     * and adClicksNotifKey, so reassigning one of those points its accessor at a different
     * preference entry.
     */
    public String selectValue =  "select";
    public String batteryStandbyKey = "batterystandby";
    public String batterySmsKey = "batterysms";
    public String batteryNetworkKey  ="batterynetwork";
    public String batteryMusicKey = "batterymusic";
    public String batteryVideoKey = "batteryvideo";
    public String settingsNotKey = "settingsNot";
    public String selectedColorKey = "selectedColor";
    public String darkThemeKey =  "Darktheme";
    public String chatHeadKey = "chatHead";

    // check state at application level
    public String whatsappEnableKey = "whatsappenable";
    public String isntAppEnableKey = "isntappenable";
    public String messengerEnableKey = "messengerappenable";
    public String viberEnableKey = "viberenable";
    public String imoEnableKey = "imoenable";
    public String lineEnableKey = "lineenable";

    // check state at notification level
    public String whatsappNotifKey = "whatsappnotifcation";
    public String isntAppNotifKey = "isntappnotifcation";
    public String messengerNotifKey = "messengernotifcation";
    public String viberNotifKey = "vibernotifcation";
    public String  imoNotifKey = "imoppnotifcation";
    public String lineNotifKey = "linenotifcation";

    public String powerRestrictionKey = "powerRestrication";
    public String themesValueKey = "themesValue";
    public String entryHowToKey = "entryHowTo";
    public String privacyAllowKey = "privacyAllow";
    public String productBoughtKey = "productBought";
    public String appsMutedKey = "appsMuted";
    public String adClicksNotifKey = "adClicksNotif";
    public String modelTimeKey = "modelTime";
}
