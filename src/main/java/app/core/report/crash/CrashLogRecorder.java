package app.core.report.crash;

import java.util.ArrayList;
import java.util.List;

/** Remembers the names of the crash logs that the crash SDK wrote, for their upload. */
public final class CrashLogRecorder {

    private static final List<String> NAMES = new ArrayList<>();

    private CrashLogRecorder() {
    }

    public static synchronized void record(String name) {
        if (name != null && !NAMES.contains(name)) {
            NAMES.add(name);
        }
    }

    public static synchronized List<String> getNames() {
        return new ArrayList<>(NAMES);
    }
}
