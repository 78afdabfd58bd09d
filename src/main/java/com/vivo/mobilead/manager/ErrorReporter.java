/*
 * Error reports move through three stages. reportError adds a map to kept, flush moves all of kept
 * to outbox, and report empties outbox and sends each map with ReportUtils on the background pool.
 * A report reaches the network only after both flush and report, in that order.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.util.ReportUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's error reports: kept as they come, and sent when the network is back
 * ({@link #flush()} takes the kept ones for sending, {@link #report()} sends them).
 */
public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private final List<Map<String, String>> kept = new ArrayList<>();
    private final List<Map<String, String>> outbox = new ArrayList<>();

    private ErrorReporter() {
    }

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /** The template with each occurrence of the key replaced by the value. */
    public static String replace(String template, String key, String value) {
        // Any null argument leaves the template as it is; otherwise replace("id=K&k=K", "K", "7")
        // gives "id=7&k=7".
        if (template == null || key == null || value == null) {
            return template;
        }
        return template.replace(key, value);
    }

    public synchronized void reportError(Throwable error, boolean encrypting, String token, String project, String sceneId) {
        Map<String, String> report = new HashMap<>();
        report.put("event", "error");
        // A null error is stored as the text null; null token, project and sceneId become empty
        // strings.
        report.put("error", String.valueOf(error));
        report.put("token", token == null ? "" : token);
        report.put("project", project == null ? "" : project);
        report.put("sceneId", sceneId == null ? "" : sceneId);
        kept.add(report);
    }

    public synchronized void flush() {
        outbox.addAll(kept);
        kept.clear();
    }

    public void report() {
        final List<Map<String, String>> sending;
        synchronized (this) {
            // Copied and cleared under the lock, so reports flushed during sending wait for the
            // next report call and are neither lost nor sent twice.
            sending = new ArrayList<>(outbox);
            outbox.clear();
        }
        ThreadUtils2.runOnBackgroundPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (Map<String, String> report : sending) {
                    ReportUtils.report(report);
                }
            }
        });
    }
}
