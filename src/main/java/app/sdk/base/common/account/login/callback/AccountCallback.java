package app.sdk.base.common.account.login.callback;

/**
 * The game's account events: login (in the order of the platform's account callback that the game
 * implements, {@link com.vivo.unionsdk.open.VivoAccountCallback}: open id, auth token, user name),
 * login cancelled, logout.
 */
public interface AccountCallback {

    void onVivoAccountLogin(String openId, String authToken, String userName);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int reason);
}
