/*
 * Holds one notice's settings as plain fields, each with a getter and setter; nothing is checked
 * or derived, so every int reads 0 and every string null until its setter runs.
 */
package app.notice.dialog;

/** One notice: its key, text and title, priority level, frequency rule (limit), times allowed (type) and button kind (count). */
public class ConfigValues {
    private String title;
    private String name;
    private String label;
    /**
     * The int fields take whatever number their setter gets, with no range check, so code that
     * reads level, limit, type or count must handle 0 and negative values itself.
     */
    private int level;
    private int limit;
    private int type;
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
