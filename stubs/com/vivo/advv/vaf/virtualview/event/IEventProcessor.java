// Stand-in for the ad template engine: hears the template's events (taps).
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}
