// Stand-in for Realm's RealmAsyncTask: handle of a transaction queued by
// Realm.executeTransactionAsync; cancelling it before it starts keeps it from running.
package io.realm;

import java.util.concurrent.Future;

public class RealmAsyncTask {

    private final Future<?> mFuture;
    private volatile boolean mCancelled;

    RealmAsyncTask(Future<?> future) {
        mFuture = future;
    }

    public void cancel() {
        mCancelled = true;
        mFuture.cancel(false);
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
