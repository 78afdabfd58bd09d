/*
 * Builds immutable order outcomes: Builder's setters each store one value and return the builder
 * for chaining, and build copies the current values into a new OrderResultInfo, so a builder can
 * be reused and later setter calls never change an instance already built.
 */
package com.vivo.unionsdk.open;

/**
 * The outcome of an order: the platform's and the game's order numbers, the price and the result code.
 */
public class OrderResultInfo {
    private final String transNo;
    private final String cpOrderNumber;
    /**
     * In whatever unit the pay request held when read: the smallest unit, or the main unit once
     * unitConvert has run.
     */
    private final String productPrice;
    private final int resultCode;

    private OrderResultInfo(Builder builder) {
        transNo = builder.transNo;
        cpOrderNumber = builder.cpOrderNumber;
        productPrice = builder.productPrice;
        resultCode = builder.resultCode;
    }

    /** The order described by a pay request (its fields empty when there is none). */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        if (payInfo != null) {
            // Takes transNo, cpOrderNo and orderAmount from the pay request; resultCode is never
            // set here, so orders from this factory always report 0.
            builder.transNo(payInfo.getTransNo()).cpOrderNumber(payInfo.getCpOrderNo()).productPrice(payInfo.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }

    public static class Builder {
        private String transNo;
        private String cpOrderNumber;
        private String productPrice;
        /**
         * Left at 0 unless resultCode is called.
         */
        private int resultCode;

        public Builder transNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            this.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            this.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return new OrderResultInfo(this);
        }
    }
}
