/*
 * Connects the union SDK's account events to a set of token listeners through one shared, lazily
 * created instance. register gives the SDK a callback that forwards login, cancel and logout
 * events to both the callback passed in and the instance's callback field. addListener queues a
 * ResultCallback and then runs notifyResult, at once if a stored flag is set and otherwise two
 * seconds later. notifyResult falls back to a stored token when none is given, and hands it to
 * each queued listener once. agreePrivacy passes consent to the SDK only while the ad manager is
 * enabled, and only once.
 */
package account.login;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.crypto.text.StringDecoder;
import app.crypto.text.codec.impl.TextDecoder;
import app.ads.core.sdk.AdManager;
import app.sdk.base.common.account.login.callback.AccountCallback;
import app.sdk.core.base.service.api.listener.ResultCallback;
import app.ad.log.Logger;
import app.ad.log.MainHandler;
import app.ad.log.MmkvStore;

/**
 * 描述:  系统自带账号系统接入
 */
public class LoginManager {

    /**
     * Copy-on-write lets notifyResult remove listeners while it is iterating, because the loop
     * walks a snapshot taken when it started.
     */
    public  CopyOnWriteArrayList<ResultCallback> listeners = new CopyOnWriteArrayList<>() ;
    /**
     * Becomes true only after consent has reached the SDK, so calls made while ads are disabled
     * leave it false and can try again.
     */
    public  boolean privacyAgreed;
    /**
     * Read each time an event arrives, so assigning it after register still takes effect.
     */
    public  AccountCallback callback;
    public  String token;

    public static LoginManager instance;
    public  static LoginManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops a thread that waited on the lock from
            // building another instance.
            synchronized (LoginManager.class) {
                if (instance == null) instance = new LoginManager();
            }
        }
        return instance;
    }

    public static LoginInfo acceptLoginInfo(LoginInfo loginInfo) {
        return loginInfo;
    }

    public static String getToken(LoginManager manager) {
        return manager.token;
    }

    public static AccountCallback getCallback(LoginManager manager) {
        return manager.callback;
    }

    public  void register(Activity activity, AccountCallback accountCallback) {
        Logger.logDebug(StringDecoder.getStringNo(new byte[]{}, 51), TextDecoder.decode(new byte[]{},179));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openID, String authtoken, String userName) {
                String msg = TextDecoder.decode(new byte[]{},155);
                Logger.logDebug(StringDecoder.getStringNo(new byte[]{}, 54), msg);
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAuthToken(authtoken);
                loginInfo.setUserName(userName);
                loginInfo.setOpenId(openID);
                LoginManager.acceptLoginInfo(loginInfo);

                // The callback passed to register is notified before the instance field. Either
                // one is skipped when null.
                if (accountCallback!= null) {
                    accountCallback.onVivoAccountLogin(openID, authtoken, userName);
                }
                if (LoginManager.this.callback != null) {
                    LoginManager.this.callback.onVivoAccountLogin(openID, authtoken, userName);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.logInfo(TextDecoder.decode(new byte[]{},174), StringDecoder.getStringNo(new byte[]{}, 236));
                if (accountCallback!= null) {
                    accountCallback.onVivoAccountLoginCancel();
                }
                if (LoginManager.this.callback != null) {
                    LoginManager.this.callback.onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int retCode) {
                // The logout code is appended to a decoded prefix only for logging.
                String msg = StringDecoder.getStringNo(new byte[]{}, 63) + retCode;
                Logger.logInfo(StringDecoder.getStringNo(new byte[]{}, 234), msg);

                if (accountCallback!= null) {
                    accountCallback.onVivoAccountLogout(retCode);
                }
                if (LoginManager.this.callback != null) {
                    LoginManager.this.callback.onVivoAccountLogout(retCode);
                }
            }
        });
    }

    public void addListener(ResultCallback resultCallback) {
        // The contains check keeps a listener from being queued twice, so it gets one onResult per
        // delivery.
        if (!listeners.contains(resultCallback)) {
            listeners.add(resultCallback);
        }

        // The flag defaults to false when it is absent. For example, a listener added before the
        // flag is written gets its token about 2000 ms later on the main handler.
        boolean isInit = MmkvStore.getBoolean(StringDecoder.getStringNo(new byte[]{}, 66), false);
        if (isInit) {
            notifyResult(token);
        } else {
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reads the token field when the task runs, not when it was posted.
                    notifyResult(token);
                }
            }, 2*1000);
        }
    }

    public  void setToken(String token) {
        this.token = token;
    }

    public void notifyResult(String token) {
        this.token = token;
        // A null or empty argument is replaced by the stored token, which defaults to an empty
        // string. So notifyResult(null) with nothing stored delivers "".
        if(token == null || token.isEmpty()){
            this.token = MmkvStore.getString(TextDecoder.decode(new byte[]{}, 47), "") ;
        }
        if (listeners == null)  return;
        // Each listener is removed right after its call, so it hears one result and must be added
        // again to get another.
        for (ResultCallback listener : listeners) {
            if (listener != null) {
                listener.onResult(this.token);
            }
            listeners.remove(listener);
        }
    }


    public  void agreePrivacy(Context context) {
        // 隐私同意只通知 SDK 一次
        if (privacyAgreed) {
            Logger.logDebug(StringDecoder.getStringNo(new byte[]{}, 73), StringDecoder.getStringNo(new byte[]{}, 86));
            return;
        }
        // Consent is only passed on while the ad manager reports itself enabled.
        boolean enabled = AdManager.getInstance().isEnabled();
        String msg = StringDecoder.getStringNo(new byte[]{}, 181) + enabled;
        Logger.logDebug((TextDecoder.decode(new byte[]{},75)), msg);
        if (enabled) {
            Logger.logDebug(TextDecoder.decode(new byte[]{}, 85), TextDecoder.decode(new byte[]{},52));
            // The flag is set before the SDK call, so a repeated call returns early even if the
            // first call is still running.
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }


}
