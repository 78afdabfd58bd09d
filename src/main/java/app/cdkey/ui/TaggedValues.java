package app.cdkey.ui;

public class TaggedValues {

    public int tag;
    public Object[] values;

    public TaggedValues(int tag, Object... values) {
        this.tag = tag;
        this.values = values;
    }

    public int getTag() {
        return tag;
    }

    public Object[] getValues() {
        return values;
    }
}
