package app.device.info;

import java.util.HashMap;

import app.data.model.entity.Profile;

/** Turns an unshipped order of the order server into the order the pay manager hands to the game. */
public final class AppInfoHelper {

    private AppInfoHelper() {
    }

    /** The order, paid (result 0). */
    public static PayConfig convertItem(Profile profile) {
        HashMap<String, String> map = new HashMap<>();
        map.put(PayConfig.ORDER_NO, profile.getNote());
        map.put(PayConfig.PAY_ID, profile.getPhone());
        map.put(PayConfig.PRICE, profile.getLink());
        map.put(PayConfig.PRODUCT_NAME, profile.getOwner());
        map.put(PayConfig.PAY_TYPE, profile.getRegion());
        map.put(PayConfig.SUBJECT, profile.getSummary());
        map.put(PayConfig.REMARK, profile.getEmail());
        PayConfig config = new PayConfig(map);
        config.setResultCode(0);
        return config;
    }
}
