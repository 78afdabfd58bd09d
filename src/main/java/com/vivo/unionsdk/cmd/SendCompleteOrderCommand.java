package com.vivo.unionsdk.cmd;

/** Reports delivered orders by their transaction numbers. */
public class SendCompleteOrderCommand extends BaseCommand {

    public void setParams(String transNos) {
        params.put("transNos", String.valueOf(transNos));
    }
}
