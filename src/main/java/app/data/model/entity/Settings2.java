package app.data.model.entity;

/** The state a pay result comes with: whether the order went through. */
public class Settings2 {

    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
