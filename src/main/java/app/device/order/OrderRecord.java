package app.device.order;

/** An order the order server has consumed: its product, pay mode, amount, whether it went through, and its label. */
public class OrderRecord {

    private final String name;
    private final int mode;
    private final int level;
    private final boolean enabled;
    private final String label;

    public OrderRecord(String name, int mode, int level, boolean enabled, String label) {
        this.name = name;
        this.mode = mode;
        this.level = level;
        this.enabled = enabled;
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getLabel() {
        return label;
    }
}
