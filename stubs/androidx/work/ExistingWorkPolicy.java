package androidx.work;

/** Stand-in for androidx.work's ExistingWorkPolicy: what to do when unique work of that name is pending. */
public enum ExistingWorkPolicy {
    REPLACE, KEEP
}
