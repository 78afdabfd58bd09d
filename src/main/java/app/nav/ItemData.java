package app.nav;

/** A download the web screen starts: its address, the text shown for it and its queue settings. */
public class ItemData {
    public int priority;
    public int mode;
    public int version;
    public int order;
    public String summary;
    public String link;
}
