package app.sdk.core.base.service.api.listener;

/** Hears the channel token once it is known. */
public interface ResultCallback {

    void onResult(String token);
}
