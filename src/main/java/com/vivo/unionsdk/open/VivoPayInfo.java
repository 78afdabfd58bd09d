/*
 * Holds one pay request: Builder fills the game-supplied fields, setters add the player, token and
 * pay-mode flags, and toMapParams flattens everything, with the extra parameters, into the string
 * map sent on. getCallbackKey and hasSecondNum pick between the platform's and the game's order
 * numbers, and unitConvert rewrites the amount in place for services that take the main unit.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * A pay request of the game: the order, its product and amount, the signature, the player and the
 * flags of the pay mode.
 */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private String extInfo;
    private String transNo;
    private String cpAgreementNo;
    private String accessOpenid;
    private String uid;
    private String token;
    /**
     * Settable only after build, through setWithHoldPay; Builder has no setter for it.
     */
    private boolean withHoldPay;
    private boolean pushBySdk;
    /**
     * Extra parameters from appendExtParams; getExtraMap hands out this same map, so changes
     * through it show up in later toMapParams calls.
     */
    private final Map<String, String> extParams = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductDesc() {
        return productDesc;
    }

    /** The amount in the smallest currency unit. */
    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** Whether the order already carries the platform's own (second) order number. */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(transNo);
    }

    /** The key under which the pay result comes back: the platform's order number, else the game's. */
    public String getCallbackKey() {
        // Null and empty transNo both count as absent: with no transNo and cpOrderNo A1 the key is
        // A1, while transNo T9 gives T9 whatever cpOrderNo is.
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    /** Older services take the amount in the main currency unit: converts it from the smallest one. */
    public void unitConvert() {
        try {
            // Moves the decimal point two places left: 1234 becomes 12.34, 5 becomes 0.05 and 100
            // becomes 1.00. A null or non-numeric amount throws and is left unchanged, and each
            // call shifts again, so it must run at most once per order.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (Exception ignored) {
        }
    }

    public Map<String, String> getExtraMap() {
        return extParams;
    }

    public Map<String, String> toMapParams() {
        // Starts from the extra parameters, so a fixed key such as orderAmount overwrites an extra
        // one of the same name; unset fields go in as null values, and the two flags as true or
        // false.
        Map<String, String> map = new HashMap<>(extParams);
        map.put("appId", appId);
        map.put("cpOrderNo", cpOrderNo);
        map.put("productName", productName);
        map.put("productDesc", productDesc);
        map.put("orderAmount", orderAmount);
        // The signature travels under the key signature, not vivoSignature.
        map.put("signature", vivoSignature);
        map.put("extUid", extUid);
        map.put("notifyUrl", notifyUrl);
        map.put("expireTime", expireTime);
        map.put("extInfo", extInfo);
        map.put("transNo", transNo);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("accessOpenid", accessOpenid);
        map.put("uid", uid);
        map.put("token", token);
        map.put("withHoldPay", String.valueOf(withHoldPay));
        map.put("pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        /**
         * The builder writes into this single instance and build returns it without copying, so
         * setters called after build change the returned request and every build returns the same
         * object.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // A repeated key keeps the last value.
            info.extParams.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
