package app.report.session;

/** The stats session: when it started (0 until the tracker starts). */
public class SessionState {

    private static final SessionState INSTANCE = new SessionState();

    public long sessionStart;

    public static SessionState getInstance() {
        return INSTANCE;
    }
}
