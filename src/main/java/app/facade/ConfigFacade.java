package app.facade;

/**
 * The SDK's default settings: the names of the asset folders and files that the modules read.
 * No setting is overridden here, so a setting's value is the name it is asked by.
 */
public class ConfigFacade {

    private static final ConfigFacade INSTANCE = new ConfigFacade();

    public static ConfigFacade getInstance() {
        return INSTANCE;
    }

    public String getDefaultSetting(String name) {
        return name;
    }
}
