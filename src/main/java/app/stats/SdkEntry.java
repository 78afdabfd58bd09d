package app.stats;

import com.midavio.EventHub;

/** The stats entry the pay manager reports paid orders to: on to the analytics plugins. */
public final class SdkEntry {

    private static final SdkEntry INSTANCE = new SdkEntry();

    public static SdkEntry getInstance() {
        return INSTANCE;
    }

    /** A paid order: the money (yuan), the product, how many, its price (cents) and the pay type. */
    public void pay(float money, String item, int number, int price, int payType) {
        EventHub.getInstance().pay(money, item, number, price, payType);
    }
}
