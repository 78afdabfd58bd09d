/*
 * Routes one in-app broadcast action to listeners grouped by string key. Callers add listeners
 * under a key, then call register for that key, which registers a single shared receiver with the
 * app context. The receiver turns each matching Intent into an event. In the foreground it hands
 * the event to every listener under the event's key; in the background it stores the latest event
 * per key and replays it on the next foreground callback. Removing the last key unregisters the
 * receiver, clears all state and drops the singleton.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.appmonitor.ActivityTracker;
import com.vivo.mobilead.manager.AppContextManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class BroadcastManager {

    /**
     * Reset to null by release, so the next getInstance builds a new manager with an unregistered
     * receiver and empty maps.
     */
    private static volatile BroadcastManager instance;
    private ActionReceiver receiver;
    /**
     * Maps each key to its listener list. The lists are copy-on-write so the receiver can iterate
     * them while listeners are added or removed.
     */
    private Map<String, List<BroadcastListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Created lazily on the first background event. It holds only the newest event per key,
     * because put replaces earlier ones.
     */
    private Map<String, BroadcastEvent> pendingEvents;
    /**
     * Tracks whether the receiver is registered. registerReceiver moves it from 0 to 1 and release
     * moves it from 1 to 0, so repeat calls to either do nothing.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    private BroadcastManager() {}

    /**
     * Double-checked locking on the volatile field means concurrent first calls create a single
     * manager.
     */
    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    public static class ActionReceiver extends BroadcastReceiver {
        private BroadcastListener listener;

        public ActionReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents whose action differs from the decoded action string, and does
            // nothing without a listener.
            if (intent != null) {
                String action = intent.getAction();
                if (Base64CipherKt.decryptBase64(new byte[]{}, 7).equals(action) && listener != null) {
                    BroadcastEvent event = new BroadcastEvent(intent);
                    listener.onEvent(event);
                }
            }
        }
    }

    /**
     * These static accessors let the anonymous receiver and foreground listeners reach the
     * instance's maps. They return raw Map types, so callers cast keys and values.
     */
    public static Map listenersOf(BroadcastManager manager) {
        return manager.listeners;
    }

    public static Map pendingEventsOf(BroadcastManager manager) {
        return manager.pendingEvents;
    }

    public static Map setPendingEvents(BroadcastManager manager, Map events) {
        manager.pendingEvents = events;
        return events;
    }

    /**
     * Duplicates are not checked: adding the same listener twice under a key stores it twice, and
     * it receives each event twice. Empty keys and null listeners are ignored.
     */
    public void addListener(String key, BroadcastListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            if (listeners != null) {
                if (!listeners.containsKey(key)) {
                    List<BroadcastListener> list = new CopyOnWriteArrayList<>();
                    list.add(listener);
                    listeners.put(key, list);
                } else {
                    List<BroadcastListener> list = listeners.get(key);
                    if (list != null) {
                        list.add(listener);
                    }
                }
            }
        }
    }

    /**
     * Compares by identity, not equals. Returns false for an empty key, a null listener or an
     * unknown key.
     */
    public boolean hasListener(String key, BroadcastListener listener) {
        if (!TextUtils.isEmpty(key) && listener != null) {
            if (listeners == null) {
                return false;
            }
            List<BroadcastListener> list = listeners.get(key);
            if (list != null && list.size() > 0) {
                for (BroadcastListener item : list) {
                    if (item == listener) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Drops every listener under the key. If that empties the map, release unregisters the
     * receiver and resets the singleton.
     */
    public void removeListeners(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (listeners != null && listeners.containsKey(key)) {
                listeners.remove(key);
                if (listeners.size() == 0) {
                    release();
                }
            }
        }
    }

    /**
     * Registers only when the key already has listeners, so addListener must be called first; for
     * a key with no listeners this is a no-op.
     */
    public void register(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (listeners != null && listeners.containsKey(key)) {
                registerReceiver();
            }
        }
    }

    /**
     * Searches every key. List remove drops only the first matching entry, so a listener added
     * twice under one key stays once. A key whose list becomes empty is removed, and an empty map
     * triggers release.
     */
    public void removeListener(BroadcastListener listener) {
        if (listener != null) {
            if (listeners != null && listeners.size() > 0) {
                // Removing keys while iterating is allowed here because ConcurrentHashMap
                // iterators are weakly consistent and do not throw.
                for (Map.Entry<String, List<BroadcastListener>> entry : listeners.entrySet()) {
                    if (entry != null) {
                        List<BroadcastListener> value = entry.getValue();
                        if (value != null && value.size() > 0 && value.contains(listener)) {
                            value.remove(listener);
                            if (value.size() == 0) {
                                listeners.remove(entry.getKey());
                                if (listeners.size() == 0) {
                                    release();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Events received while the app is in the background are kept and delivered once it returns to the foreground
    private void registerReceiver() {
        // This guard keeps the receiver from being registered twice while refCount is 1.
        if (refCount.get() == 1) {
            return;
        }
        // The count rises even when no context is available below, so later calls do not retry
        // registration until release resets it.
        refCount.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, 143));
        // The receiver and its dispatch listener are created once and reused by later
        // registrations on this manager.
        if (receiver == null) {
            receiver = new ActionReceiver(new BroadcastListener() {
                @Override
                public void onEvent(BroadcastEvent event) {
                    if (listenersOf(BroadcastManager.this) != null && event != null && !TextUtils.isEmpty(event.getKey())) {
                        for (Map.Entry entry : (Set<Map.Entry>) listenersOf(BroadcastManager.this).entrySet()) {
                            // Each listener key is matched against the event's key. An event whose
                            // key has no listeners is dropped, not stored.
                            if (entry != null && event.getKey().equals(entry.getKey())) {
                                if (!ActivityTracker.getInstance().isInBackground()) {
                                    if (entry.getValue() != null && ((List) entry.getValue()).size() > 0) {
                                        for (BroadcastListener listener : (List<BroadcastListener>) entry.getValue()) {
                                            if (listener != null) {
                                                listener.onEvent(event);
                                            }
                                        }
                                    }
                                } else {
                                    // Example: a type 1 event and then a type 3 event arriving in
                                    // the background for key k leave only the type 3 event stored,
                                    // because put overwrites by key.
                                    if (pendingEventsOf(BroadcastManager.this) == null) {
                                        setPendingEvents(BroadcastManager.this, new ConcurrentHashMap());
                                    }

                                    pendingEventsOf(BroadcastManager.this).put(event.getKey(), event);
                                }
                            }
                        }

                    }
                }
            });
        }

        if (AppContextManager.getInstance().getContext() != null) {
            // From API 33 a dynamically registered receiver must state whether it is exported.
            // This one is not, so broadcasts from other apps do not reach it.
            if (Build.VERSION.SDK_INT >= 33) {
                AppContextManager.getInstance().getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                AppContextManager.getInstance().getContext().registerReceiver(receiver, filter);
            }
        }
        // Installs the foreground callback that replays stored events. onBackground does nothing,
        // because storing happens in the receiver's listener.
        ActivityTracker.getInstance().setListener(new ActivityTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                if (pendingEventsOf(BroadcastManager.this) != null) {
                    for (Map.Entry entry : (Set<Map.Entry>) pendingEventsOf(BroadcastManager.this).entrySet()) {
                        // Replays only keys that still have listeners. Events for keys whose
                        // listeners are gone stay stored until release clears them.
                        if (entry != null && !TextUtils.isEmpty((CharSequence) entry.getKey())
                                && listenersOf(BroadcastManager.this) != null
                                && listenersOf(BroadcastManager.this).get(entry.getKey()) != null
                                && ((List) listenersOf(BroadcastManager.this).get(entry.getKey())).size() > 0) {
                            for (BroadcastListener listener : (List<BroadcastListener>) listenersOf(BroadcastManager.this).get(entry.getKey())) {
                                BroadcastEvent event = (BroadcastEvent) entry.getValue();
                                String key = (String) entry.getKey();
                                if (listener != null && event != null && !TextUtils.isEmpty(key)) {
                                    // the lower-numbered types are delivered first, then the stored event
                                    switch(event.getType()) {
                                        case 1:
                                            listener.onEvent(event);
                                            break;
                                        case 2:
                                            listener.onEvent(new BroadcastEvent(1, event.getKey()));
                                            listener.onEvent(event);
                                            break;
                                        case 3:
                                            listener.onEvent(new BroadcastEvent(1, event.getKey()));
                                            listener.onEvent(new BroadcastEvent(2, event.getKey()));
                                            listener.onEvent(event);
                                    }

                                    // The key is removed after delivery, so each stored event is
                                    // replayed on one foreground only. A type outside 1 to 3
                                    // matches no case and is removed without being delivered.
                                    if (pendingEventsOf(BroadcastManager.this) != null) {
                                        pendingEventsOf(BroadcastManager.this).remove(key);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {
            }
        });
    }

    /**
     * Runs only while refCount is 1. It unregisters the receiver, drops stored events, nulls the
     * singleton and clears the listener map.
     */
    private void release() {
        if (refCount.get() == 0) {
            return;
        }
        refCount.decrementAndGet();
        if (receiver != null && AppContextManager.getInstance().getContext() != null) {
            AppContextManager.getInstance().getContext().unregisterReceiver(receiver);
        }

        if (pendingEvents != null) {
            pendingEvents.clear();
        }
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }
}
