/*
 * Holds one report's fields for IoUtils.toJson, which copies every non-static field by reflection,
 * so each field name here becomes a JSON key and a field added here is sent too.
 */
package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.util.StringUtils;

/** One error report of the anti-fraud module; its event id is made when it is. */
public class ReportInfo {
    /**
     * Set once at construction with no setter, so each report keeps a single id.
     */
    private final String eventId = StringUtils.generateId();
    /**
     * Fields left unset stay null, and toJson then leaves their keys out.
     */
    String eventName;
    String moduleName;
    String actionName;
    String osVersion;
    String deviceModel;
    String appId;
    String positionId;
    String imei;
    String oaid;
    String vaid;
    String stackTrace;

    public String getEventId() {
        return eventId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }
}
