/*
 * One shared dispatcher turns an Entry result into success or failure callbacks for every
 * registered ResultListener. Callers add listeners to the public list, then call dispatch.
 */
package app.device.info;

import java.util.concurrent.CopyOnWriteArrayList;

import app.data.model.entity.Entry;
import app.device.ad.sdk.api.callback.result.ResultListener;

public class ResultDispatcher {
    public static ResultDispatcher instance;

    /**
     * Created lazily, rechecked inside the class lock so concurrent first calls build one
     * instance.
     */
    public static ResultDispatcher getInstance() {
        if (instance == null) {
            synchronized (ResultDispatcher.class) {
                if (instance == null) {
                    instance = new ResultDispatcher();
                }
            }
        }
        return instance;
    }

    public void onEvent(Entry result) {
    }

    /**
     * Null results are dropped; failures pass -1 and the entry's key, e.g. value 1 calls
     * onFailure(-1, key).
     */
    public void dispatch(Entry result) {
        if (result == null) {
            return;
        }
        for (ResultListener listener : listeners) {
            if (listener != null) {
                // status 0 and 2 both count as success
                if (result.value == 0 || result.value == 2) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(-1, result.key);
                }
            }
        }
    }

    /**
     * Dispatch iterates a snapshot, so changes made during callbacks apply from the next dispatch.
     */
    public CopyOnWriteArrayList<ResultListener> listeners =
            new CopyOnWriteArrayList<>();

}
