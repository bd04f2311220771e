// Stand-in for com.google.firebase.storage.zzz from Firebase Storage (not served by any registry here): its background dispatch.
package com.google.firebase.storage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class zzz {
    private static final Executor executor = Executors.newCachedThreadPool();

    public static void zzd(Runnable runnable) {
        executor.execute(runnable);
    }
}
