package ad.open.manager;

/** What an ad result reports: the ad opened, or its material loaded. */
public enum CleanDialog {
    OPEN,
    LOAD
}
