package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the client expects of the app's manifest, read from its asset description: activities that
 * must be declared (with theme and filters) or must not be, components that must or must not be
 * there, meta-data, and resource names that must not exist.
 */
public class ExpectedManifest {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> activityAliases = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenFilterActivities = new ArrayList<>();
    private final ArrayList<ComponentInfo> components = new ArrayList<>();
    private final ArrayList<ComponentInfo> forbiddenComponents = new ArrayList<>();
    private final ArrayList<MetaDataEntry> metaDataEntries = new ArrayList<>();
    private final ArrayList<String> resourceNames = new ArrayList<>();
    private final ArrayList<String> secondaryResourceNames = new ArrayList<>();
    private final ArrayList<String> tertiaryResourceNames = new ArrayList<>();

    /** An activity that must not be declared. */
    public void addActivity(ActivityEntry entry) {
        activityAliases.add(entry);
    }

    /** An activity that must be declared, with the theme and filters given. */
    public void addLaunchActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    /** A component that must not be declared with filters. */
    public void addExtraActivity(ActivityEntry entry) {
        forbiddenFilterActivities.add(entry);
    }

    public void addService(ComponentInfo info) {
        forbiddenComponents.add(info);
    }

    public void addReceiver(ComponentInfo info) {
        components.add(info);
    }

    public void addMetaData(MetaDataEntry entry) {
        metaDataEntries.add(entry);
    }

    public void addPermission(String name) {
        resourceNames.add(name);
    }

    public void addProvider(String name) {
        secondaryResourceNames.add(name);
    }

    public void addActivityName(String name) {
        tertiaryResourceNames.add(name);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getActivityAliases() {
        return activityAliases;
    }

    public ArrayList<ActivityEntry> getForbiddenFilterActivities() {
        return forbiddenFilterActivities;
    }

    public ArrayList<ComponentInfo> getComponents() {
        return components;
    }

    public ArrayList<ComponentInfo> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<MetaDataEntry> getMetaDataEntries() {
        return metaDataEntries;
    }

    public ArrayList<String> getResourceNames() {
        return resourceNames;
    }

    public ArrayList<String> getSecondaryResourceNames() {
        return secondaryResourceNames;
    }

    public ArrayList<String> getTertiaryResourceNames() {
        return tertiaryResourceNames;
    }
}
