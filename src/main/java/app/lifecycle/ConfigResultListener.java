package app.lifecycle;

/** Hears a social agent's result (null when there is no agent to ask). */
public interface ConfigResultListener {

    void onResult(ConfigHolder result);
}
