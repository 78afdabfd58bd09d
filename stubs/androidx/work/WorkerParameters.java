package androidx.work;

import java.util.Set;

/** Stand-in for androidx.work's WorkerParameters: what a worker is built with. */
public final class WorkerParameters {

    final Data inputData;
    final Set<String> tags;

    WorkerParameters(Data inputData, Set<String> tags) {
        this.inputData = inputData;
        this.tags = tags;
    }
}
