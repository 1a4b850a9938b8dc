/* Replacement for Realm Java's RealmAsyncTask (not the real library): the handle of a transaction that
   Realm.executeTransactionAsync runs on a worker thread. A cancelled transaction is not committed and
   calls back neither onSuccess nor onError. */
package io.realm;

import java.util.concurrent.Future;

public class RealmAsyncTask {
    private volatile boolean cancelled;
    Future<?> future;

    public void cancel() {
        cancelled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
