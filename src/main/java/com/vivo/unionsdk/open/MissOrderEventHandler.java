package com.vivo.unionsdk.open;

import java.util.List;

/** Orders that were paid but not yet delivered to the game. */
public interface MissOrderEventHandler {

    void process(List<OrderResultInfo> orders);
}
