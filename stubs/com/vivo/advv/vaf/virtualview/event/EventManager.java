// Stand-in for the ad template engine: hands each event to the processors registered for its type (0 = tap).
package com.vivo.advv.vaf.virtualview.event;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    public static final int TYPE_CLICK = 0;
    private final SparseArray<List<IEventProcessor>> processors = new SparseArray<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        list.add(processor);
    }

    /** True when a processor took the event. */
    public boolean emitter(int type, EventData data) {
        boolean taken = false;
        List<IEventProcessor> list = processors.get(type);
        if (list != null) {
            for (IEventProcessor processor : new ArrayList<>(list)) {
                taken |= processor.process(data);
            }
        }
        return taken;
    }

    public void clear() {
        processors.clear();
    }
}
