package app.data.model.entity;

/** A login state and its code (0 logged in, 1 logged out or cancelled, 2 no login needed). */
public class Entry {

    public final String key;
    public final int value;

    public Entry(String key, int value) {
        this.key = key;
        this.value = value;
    }
}
