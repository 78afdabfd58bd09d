package app.device.ad.sdk.api.callback.result;

/** Hears whether the player's login went through. */
public interface ResultListener {

    void onSuccess();

    void onFailure(int code, String message);
}
