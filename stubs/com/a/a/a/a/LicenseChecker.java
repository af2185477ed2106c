/*
 * Posts the refusal to the main looper, so it arrives only after checkAccess returns.
 */
package com.a.a.a.a;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the store's licence server, which cannot be reached from here. It always refuses:
 * every check answers {@link n#b(int)} with the not-licensed reason, on the main thread. Nothing
 * in the app makes it allow.
 */
public class LicenseChecker {

    /** The reason code the licence service gives for a copy that is not licensed. */
    public static final int NOT_LICENSED = 0x0231;

    public void checkAccess(final n callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(NOT_LICENSED);
            }
        });
    }
}
