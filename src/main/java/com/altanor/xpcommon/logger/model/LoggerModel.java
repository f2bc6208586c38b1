/*
 * Holds one device's log payload (a numeric id, a type string, and lists of event and error
 * entries) and serialises it to JSON with Gson in getJson. The three-argument constructor fills
 * every field and seeds the error list with a single entry. The empty constructor leaves both
 * lists null for callers that fill them through the setters.
 */
package com.altanor.xpcommon.logger.model;

import android.content.Context;

import com.google.gson.Gson;
import com.altanor.xpcommon.logger.ILoggerModel;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoggerModel implements ILoggerModel {

    private long DeviceImei;

    private String DeviceType;

    private List<com.altanor.xpcommon.logger.model.EventLogging> EventLogging;

    private List<com.altanor.xpcommon.logger.model.ErrorLogging> ErrorLogging;

    public LoggerModel() {
    }

    public LoggerModel(Context context, String filename, String errormessage) {
        DeviceImei = 0;
        DeviceType = "android-" + XpCommonUtil.getDeviceImei(context);
        EventLogging = new ArrayList<com.altanor.xpcommon.logger.model.EventLogging>();
        ErrorLogging = new ArrayList<com.altanor.xpcommon.logger.model.ErrorLogging>();
        // The entry's first value is "activityname-" plus the file name, so "Main" becomes
        // "activityname-Main", and it is stamped with the current Date.
        ErrorLogging errorlogging = new ErrorLogging(new StringBuilder("activityname-").append(filename).toString(), errormessage, "Test", "Test Package", "Test Methodname", new Methodparameters(), new Date(), 0, 0);
        this.ErrorLogging.add(errorlogging);
    }

    public long getDeviceImei() {
        return DeviceImei;
    }

    public void setDeviceImei(long deviceImei) {
        DeviceImei = deviceImei;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public List<com.altanor.xpcommon.logger.model.EventLogging> getEventLogging() {
        return EventLogging;
    }

    public void setEventLogging(List<com.altanor.xpcommon.logger.model.EventLogging> eventLogging) {
        EventLogging = eventLogging;
    }

    public List<com.altanor.xpcommon.logger.model.ErrorLogging> getErrorLogging() {
        return ErrorLogging;
    }

    public void setErrorLogging(List<com.altanor.xpcommon.logger.model.ErrorLogging> errorLogging) {
        ErrorLogging = errorLogging;
    }

    @Override
    public void fromJson() {

    }

    /**
     * Gson uses the field names as JSON keys, so they read DeviceImei, DeviceType, EventLogging
     * and ErrorLogging, and by default it leaves out null lists.
     */
    @Override
    public String getJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
