package app.device.info;

import com.talletra.pay.base.PayChannel;

import java.util.HashMap;

/**
 * One order and, once paid, its result: the product's pay code, its price in cents, the product
 * name, the channel it is paid on and the game's own order number. The game hands an order over as
 * a map (the keys below); {@link #toMap} gives it back the same way, with the result.
 */
public class PayConfig {

    public static final String PAY_ID = "payId";
    public static final String PRICE = "price";
    public static final String PRODUCT_NAME = "productName";
    public static final String PAY_TYPE = "payType";
    public static final String PAY_ATTRIBUTE = "payAttribute";
    public static final String CHANNEL = "channel";
    public static final String ORDER_NO = "orderNo";
    public static final String SUBJECT = "subject";
    public static final String BODY = "body";
    public static final String SIGNATURE = "signature";
    public static final String REMARK = "remark";
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_MESSAGE = "resultMessage";

    private String payId = "";
    private int price;
    private String productName = "";
    private int payType;
    private int payAttribute;
    private int channel = 1;
    private String orderNo = "";
    private String subject = "";
    private String body = "";
    private String signature = "";
    private String remark = "";
    private int resultCode = -1;
    private String resultMessage = "";
    private final HashMap<String, String> extraParams = new HashMap<>();

    public PayConfig() {
    }

    /** An order as a map; keys it doesn't know are kept as extra parameters. */
    public PayConfig(HashMap<String, String> params) {
        if (params == null) {
            return;
        }
        HashMap<String, String> rest = new HashMap<>(params);
        payId = text(rest.remove(PAY_ID), payId);
        price = number(rest.remove(PRICE), price);
        productName = text(rest.remove(PRODUCT_NAME), productName);
        payType = number(rest.remove(PAY_TYPE), payType);
        payAttribute = number(rest.remove(PAY_ATTRIBUTE), payAttribute);
        channel = number(rest.remove(CHANNEL), channel);
        orderNo = text(rest.remove(ORDER_NO), orderNo);
        subject = text(rest.remove(SUBJECT), subject);
        body = text(rest.remove(BODY), body);
        signature = text(rest.remove(SIGNATURE), signature);
        remark = text(rest.remove(REMARK), remark);
        resultCode = number(rest.remove(RESULT_CODE), resultCode);
        resultMessage = text(rest.remove(RESULT_MESSAGE), resultMessage);
        extraParams.putAll(rest);
    }

    public static HashMap<String, String> toMap(PayConfig config) {
        HashMap<String, String> map = new HashMap<>(config.extraParams);
        map.put(PAY_ID, config.payId);
        map.put(PRICE, String.valueOf(config.price));
        map.put(PRODUCT_NAME, config.productName);
        map.put(PAY_TYPE, String.valueOf(config.payType));
        map.put(PAY_ATTRIBUTE, String.valueOf(config.payAttribute));
        map.put(CHANNEL, String.valueOf(config.channel));
        map.put(ORDER_NO, config.orderNo);
        map.put(SUBJECT, config.subject);
        map.put(BODY, config.body);
        map.put(SIGNATURE, config.signature);
        map.put(REMARK, config.remark);
        map.put(RESULT_CODE, String.valueOf(config.resultCode));
        map.put(RESULT_MESSAGE, config.resultMessage);
        return map;
    }

    private static String text(String value, String otherwise) {
        return value != null ? value : otherwise;
    }

    private static int number(String value, int otherwise) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : otherwise;
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Records the channel that pays the order: its type, and its attribute unless the order has one. */
    public void setPayInfo(PayChannel pc) {
        payType = pc.getPayType();
        if (payAttribute == 0) {
            payAttribute = pc.getPayAttribute();
        }
    }

    /** The product's pay code. */
    public String getReturnUrl() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    /** The price in cents. */
    public int getRetryCount() {
        return price;
    }

    public void setRetryCount(int price) {
        this.price = price;
    }

    /** The price in yuan. */
    public float getPrice() {
        return price / 100f;
    }

    /** The product's name. */
    public String getToken() {
        return productName;
    }

    public void setToken(String productName) {
        this.productName = productName;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /** The attribute of the channel the order comes through (1: paid again through the pay popup if it fails). */
    public int getPayAttribute() {
        return payAttribute;
    }

    public void setPayAttribute(int payAttribute) {
        this.payAttribute = payAttribute;
    }

    /** Where the result goes: 1 to the game (a failed order of attribute 1 tries the pay popup), 2 to the game only. */
    public int getChannel() {
        return channel;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /** The order's description. */
    public String getNotifyUrl() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /** The trade id the order is paid under. */
    public String getRemark() {
        return remark;
    }

    /** 0 paid, 1 failed, 2 cancelled, -2 not paid for want of a ready channel; -1 before a result. */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }
}
