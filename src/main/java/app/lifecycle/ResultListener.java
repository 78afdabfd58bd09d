package app.lifecycle;

/** Hears a text result (the social SDK's app id once it is known). */
public interface ResultListener {

    void onResult(String result);
}
