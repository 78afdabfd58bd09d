package app.device.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jh.hlzj.vivo.R;
import com.pay.PaySdk;
import com.payment.vivo.VivoPayChannel;
import com.talletra.pay.base.PayChannel;

import java.time.Duration;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLog;

import account.login.LoginManager;
import app.ad.log.MmkvStore;
import app.crypto.core.common.text.StringCipher;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;
import host.game.GameActivity;

/** What the pay tests share: a pay manager as a new process has it, the game's pay callback, two other channels. */
final class PayTests {

    /** Results the game's pay callback got ("code payType"). */
    static final List<String> RESULTS = new CopyOnWriteArrayList<>();
    /** Orders the test channels were asked to pay ("payType price"). */
    static final List<String> PAID = new CopyOnWriteArrayList<>();

    private PayTests() {
    }

    /** The pay manager with no channel, config or callback yet; the game's pay callbacks registered. */
    static PayManager newPayManager() {
        GameActivity.takeCalls(); // loads the game's native side, which the SDK calls into
        PayManager manager = PayManager.getInstance();
        manager.payPlugins.clear();
        manager.pendingConfigs.clear();
        manager.payTypeMap.clear();
        PayManager.pluginClassNames.clear();
        manager.marketType = 0;
        manager.defaultPayType = 0;
        manager.selectedPayType = -1;
        manager.certificationState = 0;
        manager.openExitGameCallback = null;
        manager.exitGameFallback = null;
        manager.moreGameCallback = null;
        manager.primaryCallback = null;
        manager.secondaryCallback = null;
        manager.finishListener = null;
        manager.usageLimiter = new UsageLimiter();
        RESULTS.clear();
        PAID.clear();
        PaySdk.setExitCallback(null);
        PaySdk.registerPayCallbacks();
        PaySdk.setPayCallback(new PayManager.OnPayAgentListener() {
            @Override
            public void onInitPayAgentFinish(PayChannel pc) {
            }

            @Override
            public void onPayFinish(PayConfig config) {
                RESULTS.add(config.getResultCode() + " " + config.getPayType());
            }
        });
        setAgeLevel("18");
        return manager;
    }

    /** The pay manager as a new process has it, with the platform channel in the pay config (whose tag names are hidden). */
    static PayManager newPayManagerWithPlatformChannel() {
        PayManager manager = newPayManager();
        manager.payChannels.clear();
        manager.initialized = false;
        PayManager.payClassNames.clear();
        PayManager.payClassNames.add(VivoPayChannel.class.getName());
        LoginManager.instance = null;
        return manager;
    }

    /** The calls of the platform client's entry to the given method, as its log tells them. */
    static long platformCalls(String method) {
        return ShadowLog.getLogsForTag(StringDecoder.decode(new byte[]{}, 115)).stream()
                .filter(log -> log.msg.contains("ISdkClient." + method + "(")).count();
    }

    /** Ends the channel's login poll, and waits for a login check that is under way. */
    static void stopPolling(VivoPayChannel channel) throws InterruptedException {
        channel.scheduler.shutdown();
        channel.scheduler.awaitTermination(10, TimeUnit.SECONDS);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The player's age level, kept in MMKV under hidden keys by the real-name check. */
    static void setAgeLevel(String level) {
        MmkvStore.remove(StringDecoder.decode(new byte[]{}, 204));
        MmkvStore.putString(Base64CipherKt.decryptBase64(new byte[]{}, 231), level);
    }

    /** The channels the config names, created and initialised by the pay manager at the start's init. */
    static void initChannels(PayManager manager, Activity game, Class<?>... channels) {
        manager.payChannels.clear();
        PayManager.payClassNames.clear();
        for (Class<?> channel : channels) {
            PayManager.payClassNames.add(channel.getName());
        }
        manager.initialized = false;
        manager.init(game);
    }

    static HashMap<String, String> order(int payType, int price) {
        HashMap<String, String> order = new HashMap<>();
        order.put(PayConfig.PAY_TYPE, String.valueOf(payType));
        order.put(PayConfig.PRICE, String.valueOf(price));
        order.put(PayConfig.PAY_ID, "gem60");
        order.put(PayConfig.PRODUCT_NAME, "60 gems");
        order.put(PayConfig.ORDER_NO, "order-7");
        return order;
    }

    /** The pay popup and the pay-fail dialog: their hidden layout, view and drawable names. */
    static void nameDialogResources() {
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 217), 0);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 18), 0);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 238), StringCipher.decode(new byte[]{}, 183), R.layout.pay_popup);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 234), StringCipher.decode(new byte[]{}, 32), R.drawable.panel_bg);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 102), R.id.pay_popup_price);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 218), R.id.pay_popup_message);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 9), StringCipher.decode(new byte[]{}, 21), R.id.pay_popup_progress);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 239), StringCipher.decode(new byte[]{}, 246), R.id.pay_popup_progress_icon);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 115), StringCipher.decode(new byte[]{}, 217), R.id.pay_popup_close);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 63), R.id.pay_popup_confirm);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 34), StringCipher.decode(new byte[]{}, 102), R.id.pay_popup_cancel);
        HiddenResourceNames.name(StringCipher.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 234), R.id.pay_popup_title);

        HiddenResourceNames.name(Base64CipherKt.decryptBase64(new byte[]{}, 117), Base64CipherKt.decryptBase64(new byte[]{}, 247), R.layout.pay_fail);
        HiddenResourceNames.name(Base64CipherKt.decryptBase64(new byte[]{}, 85), Base64CipherKt.decryptBase64(new byte[]{}, 118), R.id.pay_fail_content);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 184), Base64CipherKt.decryptBase64(new byte[]{}, 154), R.id.pay_fail_image);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 222), R.id.pay_fail_left);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 232), Base64CipherKt.decryptBase64(new byte[]{}, 77), R.id.pay_fail_right);
        HiddenResourceNames.name(Base64CipherKt.decryptBase64(new byte[]{}, 206), StringDecoder.decode(new byte[]{}, 170), R.id.pay_fail_close);
        HiddenResourceNames.name(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 32), R.id.pay_fail_bottom);
        HiddenResourceNames.name(Base64CipherKt.decryptBase64(new byte[]{}, 47), Base64CipherKt.decryptBase64(new byte[]{}, 156), R.id.pay_fail_side);
    }

    /** Another pay SDK's channel (not in this code): ready at once, it notes each order it is asked to pay. */
    abstract static class OtherChannel extends PayChannel {
        @Override
        public int getPayAttribute() {
            return 0;
        }

        @Override
        public String getFeeInfoFileName() {
            return "";
        }

        @Override
        public boolean init(Context context) {
            onInitFinish();
            return true;
        }

        @Override
        public void pay(Activity activity, PayConfig config) {
            PAID.add(getPayType() + " " + config.getRetryCount());
        }
    }

    public static class Channel10 extends OtherChannel {
        @Override
        public int getPayType() {
            return 10;
        }
    }

    public static class Channel11 extends OtherChannel {
        @Override
        public int getPayType() {
            return 11;
        }
    }
}
