/*
 * Keeps the app's per-user and per-device settings in the default SharedPreferences of the given
 * Context, using static setter and getter pairs keyed by the string constants below. Each setter
 * opens an editor, puts one value and calls commit, which writes synchronously; the boolean result
 * of commit is ignored. Each getter reads the same key back and falls back to a fixed default when
 * nothing is stored: "" for most strings, false for flags and 0 for numbers. The menu list is kept
 * as a Gson JSON string and the team list as a string set. Pairs share state only through the
 * stored keys, so a getter sees whatever was last committed under its key.
 */
package com.galtaza.sibofix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.velralia.network.rest.response.ConfigMenuResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * All members are static and the class holds no data beyond key names, so every call goes back to
 * the preference store for its value.
 */
public class SharedPreferenceUtil {
    /**
     * Preference key names. Changing a string here leaves values already saved under the old name
     * unreachable on installed devices.
     */
    private static final String BROADCAST_ID = "broadcast_id";
    private static final String MAGAZINE_ID = "magazine_id";
    private static final String CHANNEL_NAME = "channel_name";
    private static final String BANNERS_ID = "banners_id";
    private static final String AUTH_KEY = "auth_key";
    private static final String TIME_STAMP = "time_stamp";
    private static final String EMPLOYEE_ID = "employee_id";
    private static final String EMPLOYEE_NAME = "employee_name";
    private static final String WINNER = "winner";

    /**
     * Keys for the two manager levels. Each has a string setter and getter further down, and each
     * getter defaults to "".
     */
    private static final String FIRST_LINE_MANAGER_ID = "fl_mgr_id";
    private static final String FIRST_LINE_MANAGER_NAME = "fl_mgr_name";
    private static final String SECOND_LINE_MANAGER_ID = "sl_mgr_id";
    private static final String SECOND_LINE_MANAGER_NAME = "sl_mgr_name";
    /**
     * Key for the temporary storage path. Its getter defaults to "0" instead of the empty string
     * used by most other keys.
     */
    private static final String PREF_TEMP_STORAGE_PATH = "temp_storage_path";
    private static String EMAIL_ID = "email_id";
    private static String MOBILE_NO = "mobile_no";
    private static final String USER_TEAMS = "userTeam";
    private static final String DEVICE_ID = "device_id";
    private static String SET_REFRESH = "set_refresh";
    private static final String IS_LOGIN = "isLogIn";
    private static final String INTENT_FRAGMENT_NAME = "intent_fragment_name";
    private static final String IS_PROFILE = "isProfileBackPress";
    private static final String DOMAIN_NAME = "domain_name";
    private static final String IS_BRANDING_FORCE = "isBrandingInforce";
    private static final String VERSION = "version";
    private static final String ZONE = "zone";
    private static final String REGION = "region";
    private static final String HQ = "hq";
    private static final String DOMAIN_NAME_ONLY = "domain_name_only";
    private static final String FIRST_VALUE = "firstValue";
    private static final String DESIGNATION = "designation";
    private static final String PROFILE_PIC = "profile_pic";
    private static final String SPLASH_SCREEN_LOGO = "splashScreenLogo";
    private static final String SPLASH_SCREEN_NOTIFICATION = "splashScreenNotification";
    private static final String MAST_HEAD_LOGO = "mastHeadLogo";
    private static final String BAR_COLOR = "barColor";
    private static final String BUTTON_COLOR = "buttonColor";



    /**
     * Same key string as BROADCAST_ID. setUpdatedBroadcastId and setLastBroadcastId therefore
     * write one shared entry, and both getters return whichever value was written last.
     */
    private static final String UPDATED_BROADCAST_ID = "broadcast_id";
    /**
     * Same key string as MAGAZINE_ID, so the updated and last magazine accessors read and write
     * one shared int entry.
     */
    private static final String UPDATED_MAGAZINE_ID = "magazine_id";
    /**
     * Key for the JSON text that setConfigList writes and getConfigList returns unparsed.
     */
    private static final String CONFIG_MENU = "configMenuList";
    private static final String FILTER = "filter";



    /**
     * Every accessor goes through the default preferences file of the context's package, so all
     * keys here share one namespace.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Stores the name that getIntentFragmentName reads. Putting null acts as a removal, so the
     * getter then falls back to "".
     */
    public static void setIntentFragmentName(Context context, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(INTENT_FRAGMENT_NAME, name);
        editor.commit();
    }


    /**
     * Serialises the list to a JSON array string with a new Gson instance; an empty list is stored
     * as "[]". A null context skips the write entirely, leaving any earlier value in place.
     */
    public static void setConfigList(Context context, ArrayList<ConfigMenuResponse.Payload> menuList) {
        if (context != null) {
            SharedPreferences.Editor editor = getSharedPreferences(context).edit();
            editor.putString(CONFIG_MENU, new Gson().toJson(menuList));
            editor.commit();
        }
    }
    /**
     * Returns the raw JSON saved by setConfigList and leaves parsing to the caller. It returns ""
     * when the context is null or nothing was saved, and "" is not valid JSON, so callers must
     * check for it before parsing.
     */
    public static String getConfigList(Context context) {
        String menu ="";
        if (context != null) {
            SharedPreferences prefs = getSharedPreferences(context);
            menu = prefs.getString(CONFIG_MENU, menu);

        }
        return menu;


    }


    /**
     * Returns "" when no name has been stored or after null was stored.
     */
    public static String getIntentFragmentName(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(INTENT_FRAGMENT_NAME, "");
    }

    /**
     * Flag read by isRefresh, which yields false until this has been called with true.
     */
    public static void setRefresh(Context context, boolean bool) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(SET_REFRESH, bool);
        editor.commit();
    }

    public static boolean isRefresh(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(SET_REFRESH, false);
    }

    /**
     * Login flag. isLogIn reports false on a fresh install because no value exists yet.
     */
    public static void setIsLogIn(Context context, boolean isLogIn) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(IS_LOGIN, isLogIn);
        editor.commit();
    }

    public static boolean isLogIn(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(IS_LOGIN, false);
    }
    /**
     * Uses an inline key instead of a constant, so the literal here must match the one in
     * isFirstConfig exactly.
     */
    public static void setIsFirstConfig(Context context, boolean isFirstConfig) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("isFirstConfig", isFirstConfig);
        editor.commit();
    }

    public static boolean isFirstConfig(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean("isFirstConfig", false);
    }


    /**
     * Stored under IS_PROFILE and read by isProfileBackPress further down, which defaults to
     * false.
     */
    public static void setProfileBackPress(Context context, boolean isProfile) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(IS_PROFILE, isProfile);
        editor.commit();
    }

    /**
     * Zone, region and hq are three independent string entries, and each getter returns "" while
     * its entry is unset.
     */
    public static void setZone(Context context, String zone) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(ZONE, zone);
        editor.commit();
    }

    public static String getZone(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(ZONE, "");
    }

    /**
     * Filter text is kept as a plain string exactly as passed and reads back as "" until it is
     * first set.
     */
    public static void setFilter(Context context, String filter) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(FILTER, filter);
        editor.commit();
    }

    public static String getFilter(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(FILTER, "");
    }


    public static void setRegion(Context context, String region) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(REGION, region);
        editor.commit();
    }

    public static String getRegion(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(REGION, "");
    }

    public static void setHq(Context context, String hq) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(HQ, hq);
        editor.commit();
    }

    public static String getHq(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(HQ, "");
    }


    public static boolean isProfileBackPress(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getBoolean(IS_PROFILE, false);
    }

    /**
     * Employee name string, read back by getEmployeeName with "" as the default.
     */
    public static void setEmployeeName(Context context, String employeeName) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(EMPLOYEE_NAME, employeeName);
        editor.commit();
    }

    public static String getEmployeeName(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(EMPLOYEE_NAME, "");
    }

    /**
     * Writes the given value under EMAIL_ID, the key that getEmailId reads.
     */
    public static void setEmailId(Context context, String employeeName) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(EMAIL_ID, employeeName);
        editor.commit();
    }

    /**
     * Mobile number kept as a string, so leading zeros and a plus sign survive a round trip.
     */
    public static void setMobileNo(Context context, String mobileNo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(MOBILE_NO, mobileNo);
        editor.commit();
    }

    public static String getMobileNo(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(MOBILE_NO, "");
    }

    public static String getEmailId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(EMAIL_ID, "");
    }

    /**
     * Stores under DOMAIN_NAME. DOMAIN_NAME_ONLY further down is a separate key, so the two values
     * never overwrite each other.
     */
    public static void setDoaminName(Context context, String domainName) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(DOMAIN_NAME, domainName);
        editor.commit();
    }

    public static String getDoaminName(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(DOMAIN_NAME, "");
    }
    /**
     * Version kept as text, so no numeric comparison happens here.
     */
    public static void setVersion(Context context, String version) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(VERSION, version);
        editor.commit();
    }

    public static String getVersion(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(VERSION, "");
    }

    /**
     * Stores a string, not a boolean, under IS_BRANDING_FORCE. getBrandingForce returns "" when
     * unset, so any check on it is a string comparison.
     */
    public static void setBrandingForce(Context context, String emailId) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(IS_BRANDING_FORCE, emailId);
        editor.commit();
    }

    public static String getBrandingForce(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(IS_BRANDING_FORCE, "");
    }

    public static void setDomainNameOnly(Context context, String domainName) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(DOMAIN_NAME_ONLY, domainName);
        editor.commit();
    }

    public static String getDomainNameOnly(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(DOMAIN_NAME_ONLY, "");
    }

    /**
     * Stored under FIRST_VALUE and read back by getCurreValue, which defaults to "".
     */
    public static void setCurreValue(Context context, String domainName) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(FIRST_VALUE, domainName);
        editor.commit();
    }

    public static String getCurreValue(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(FIRST_VALUE, "");
    }

    /**
     * Designation string; getDesignation returns "" while unset.
     */
    public static void setDesignation(Context context, String designation) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(DESIGNATION, designation);
        editor.commit();
    }

    public static String getDesignation(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(DESIGNATION, "");
    }
    /**
     * Stores a long id. getProfilePic returns 0 when none was saved, so a stored 0 reads the same
     * as no value.
     */
    public static void setProfilePic(Context context, long blobId) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong(PROFILE_PIC, blobId);
        editor.commit();
    }

    public static long getProfilePic(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getLong(PROFILE_PIC, 0);
    }


    /**
     * Last broadcast id as an int, default 0. It shares its key with setUpdatedBroadcastId, so a
     * write through either method replaces the value both read.
     */
    public static void setLastBroadcastId(Context context, int number) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(BROADCAST_ID, number);
        editor.commit();
    }

    public static int getLastBroadcastId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getInt(BROADCAST_ID, 0);
    }

    /**
     * Last magazine id as an int, default 0. It shares its key with setUpdatedMagazineId, so the
     * two setters overwrite one entry.
     */
    public static void setLastMagazineId(Context context, int number) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(MAGAZINE_ID, number);
        editor.commit();
    }

    public static int getLastMagazineId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getInt(MAGAZINE_ID, 0);
    }

    /**
     * Channel name string; getChannelName returns "" while unset.
     */
    public static void setChannelName(Context context, String channelName) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(CHANNEL_NAME, channelName);
        editor.commit();
    }

    public static String getChannelName(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(CHANNEL_NAME, "");
    }

    /**
     * Banner ids are stored as one string exactly as given; nothing here splits or joins them.
     */
    public static void setBannersIds(Context context, String bannersId) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(BANNERS_ID, bannersId);
        editor.commit();
    }


    /**
     * Unlike most getters here, this one accepts a null context and returns "" without touching
     * the preferences.
     */
    public static String getBannersIds(Context context) {
        String bannersId = "";
        if (context != null) {
            SharedPreferences prefs = getSharedPreferences(context);
            bannersId = prefs.getString(BANNERS_ID, "");
        }
        return bannersId;
    }

    /**
     * Auth key string, stored as passed. getAuthKey returns "" when none is stored.
     */
    public static void setAuthKey(Context context, String authKey) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(AUTH_KEY, authKey);
        editor.commit();
    }

    public static String getAuthKey(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(AUTH_KEY, "");
    }

    /**
     * Stores the given string under TIME_STAMP. The value is never parsed here, so whatever format
     * the caller passes is kept as is.
     */
    public static void setTimeStamp(Context context, String authKey) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(TIME_STAMP, authKey);
        editor.commit();
    }

    public static String getTimeStamp(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(TIME_STAMP, "");
    }

    /**
     * Employee id is kept as a string, so leading zeros survive a round trip.
     */
    public static void setEmployeeID(Context context, String employeeID) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(EMPLOYEE_ID, employeeID);
        editor.commit();
    }

    public static String getEmployeeID(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(EMPLOYEE_ID, "");
    }

    public static String getFirstLineManagerId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(FIRST_LINE_MANAGER_ID, "");
    }

    /**
     * Stores the passed string as the first-line manager id. Like the other manager setters, it
     * writes only its own key.
     */
    public static void setFirstLineManagerId(Context context, String authKey) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(FIRST_LINE_MANAGER_ID, authKey);
        editor.commit();
    }

    public static String getFirstLineManagerName(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(FIRST_LINE_MANAGER_NAME, "");
    }

    public static void setFirstLineManagerName(Context context, String authKey) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(FIRST_LINE_MANAGER_NAME, authKey);
        editor.commit();
    }

    public static String getSecondLineManagerId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(SECOND_LINE_MANAGER_ID, "");
    }

    /**
     * Second-line manager id and name below use separate keys from the first-line pair, so
     * updating one level leaves the other unchanged.
     */
    public static void setSecondLineManagerId(Context context, String authKey) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(SECOND_LINE_MANAGER_ID, authKey);
        editor.commit();
    }

    public static String getSecondLineManagerName(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(SECOND_LINE_MANAGER_NAME, "");
    }

    public static void setSecondLineManagerName(Context context, String authKey) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(SECOND_LINE_MANAGER_NAME, authKey);
        editor.commit();
    }

    /**
     * Saves a millisecond time under an inline key that the getter below must repeat exactly.
     */
    public static void setLastFrontLineManagersAlertShowDate(Context context, long milliSec) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong("lastMillisMyManagers", milliSec);
        editor.commit();
    }

    /**
     * Returns 0 before the first save, which is earlier than any real epoch time in milliseconds.
     */
    public static long getLastFrontLineManagersAlertShowDate(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getLong("lastMillisMyManagers", 0);
    }

    //Store and fetch the temp storage path
    public static void setTempStoragePathPref(Context context, String path) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(PREF_TEMP_STORAGE_PATH, path);
        editor.commit();
    }

    /**
     * Defaults to "0" instead of "", so an unset path reads back as the one-character string "0".
     */
    public static String getTempStoragePathPref(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(PREF_TEMP_STORAGE_PATH, "0");
    }


    /**
     * Get/set the updated last broadcast id.
     */
    public static void setUpdatedBroadcastId(Context context, int number) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(UPDATED_BROADCAST_ID, number);
        editor.commit();
    }

    public static int getUpdatedBroadcastId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getInt(UPDATED_BROADCAST_ID, 0);
    }


    /*
     * Get and set the updated last magazine id
     */
    public static void setUpdatedMagazineId(Context context, int number) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putInt(UPDATED_MAGAZINE_ID, number);
        editor.commit();
    }

    public static int getUpdatedMagazineId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getInt(UPDATED_MAGAZINE_ID, 0);
    }


    /**
     * get/set Array
     */
    public static void setUserTeamsPref(Context context, String[] teams) {
        // Copies the array into a HashSet, so duplicate team names collapse and order is lost; for
        // example {"A","B","A"} is stored as {"A","B"}.
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        Set<String> set = new HashSet<>(Arrays.asList(teams));
        editor.putStringSet(USER_TEAMS, set);
        editor.commit();
    }

    /**
     * Returns the stored set, or the new empty set when none exists, so the result is never null.
     */
    public static Set<String> getUserTeamsPref(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        Set<String> set = new HashSet<>();
        set = prefs.getStringSet(USER_TEAMS, set);
        return set;
    }

    /**
     * Device id string; getDeviceId returns "" until it is set.
     */
    public static void setDeviceId(Context context, String deviceId) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(DEVICE_ID, deviceId);
        editor.commit();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(DEVICE_ID, "");
    }


    /*set mastHead logo*/
    public static void setMasterLogo(Context context, String logo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(MAST_HEAD_LOGO, logo);
        editor.commit();
    }

    public static String getMasterLogo(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(MAST_HEAD_LOGO, "");
    }

    /*for set splash screen logo*/
    public static void setSplashLogo(Context context, String logo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(SPLASH_SCREEN_LOGO, logo);
        editor.commit();
    }

    public static String getSplashLogo(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(SPLASH_SCREEN_LOGO, "");
    }

    /*for set splash screen notification*/
    public static void setSplashScreenNotification(Context context, String logo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(SPLASH_SCREEN_NOTIFICATION, logo);
        editor.commit();
    }

    public static String getSplashScreenNotification(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(SPLASH_SCREEN_NOTIFICATION, "");
    }

    /*for set bar color*/
    public static void setBarColor(Context context, String logo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(BAR_COLOR, logo);
        editor.commit();
    }

    public static String getBarColor(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(BAR_COLOR, "");
    }

    /*for set button color*/
    public static void setButtonColor(Context context, String logo) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(BUTTON_COLOR, logo);
        editor.commit();
    }

    public static String getButtonColor(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(BUTTON_COLOR, "");
    }
    /**
     * Last fetch time in milliseconds under an inline key. The getter uses the same literal and
     * returns 0 before any time is saved.
     */
    public static void setGroupsAndUsersLastFetchTimeInMillis(Context context, long time) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putLong("gau_time", time);
        editor.commit();
    }

    public static long getGroupsAndUsersLastFetchTimeInMillis(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getLong("gau_time", 0);
    }

    /**
     * Stores the passed string under WINNER for getWinner, which defaults to "".
     */
    public static void setWinner(Context context, String String) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(WINNER, String);
        editor.commit();
    }

    public static String getWinner(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        return prefs.getString(WINNER, "");
    }

}
