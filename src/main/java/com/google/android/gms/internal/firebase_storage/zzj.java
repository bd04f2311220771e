/*
 * Dispatches runnables either to a caller-supplied executor or, when none is given, to the main
 * thread through a handler; the constructor fixes which path is used and zze follows it on every
 * call.
 */
package com.google.android.gms.internal.firebase_storage;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.storage.zzz;

import java.util.concurrent.Executor;

public final class zzj {
    private static boolean zzeg;
    private final Executor executor;
    private final Handler handler;

    static {
        zzeg = false;
    }

    public zzj(@Nullable Executor executor) {
        this.executor = executor;
        // Without an executor, runnables are posted to the main thread.
        this.handler = this.executor == null ? new Handler(Looper.getMainLooper()) : null;
    }

    /**
     * Rejects a null runnable before dispatch; the handler field being null is the signal that an
     * executor was supplied.
     */
    public final void zze(@NonNull Runnable runnable) {
        Preconditions.checkNotNull(runnable);
        if (this.handler == null) {
            if (this.executor != null) {
                this.executor.execute(runnable);
                return;
            }
            zzz.zzd(runnable);
            return;
        }
        this.handler.post(runnable);
    }
}
