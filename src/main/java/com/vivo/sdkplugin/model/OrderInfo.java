/*
 * Holds one order from a server reply as a ResponseData: the amount, the transaction number, the
 * game's order number, a status and a type, each with a plain getter and a setter that does no
 * checking.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.network.ResponseData;

/** An order as the server reports it: amount, transaction and game order numbers, status and type. */
public class OrderInfo extends ResponseData {
    /**
     * The int fields read 0 and the strings null until their setters are called, so an order that
     * was never filled in shows amount 0 and no order numbers.
     */
    private int amount;
    private String transNo;
    private String cpOrderNumber;
    private int status;
    private int type;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public void setCpOrderNumber(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
