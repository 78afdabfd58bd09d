package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the installed package declares, as the manifest self-check reads it: activities, receivers,
 * services, the listed component names and the application's meta-data.
 */
public final class InstalledManifest {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, ComponentInfo> components = new HashMap<>();
    private final Map<String, ComponentInfo> services = new HashMap<>();
    private Bundle metaData;

    public void addActivity(ActivityEntry entry) {
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ActivityEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(ComponentInfo info) {
        services.put(info.getName(), info);
    }

    public void addComponent(ComponentInfo info) {
        components.put(info.getName(), info);
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    /** The receivers, checked against the expected forbidden filters. */
    public Map<String, ActivityEntry> getActivityAliases() {
        return receivers;
    }

    public Map<String, ComponentInfo> getComponents() {
        return components;
    }

    /** The services, checked against the expected forbidden components. */
    public Map<String, ComponentInfo> getForbiddenComponents() {
        return services;
    }
}
