package com.TorriNix.SongsofKarismaKapoor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import stubapi.StubApiServer;

/**
 * The host's part that Robolectric leaves to the caller: the stub API server at the address
 * native-lib was built with, and letting the main thread take the answers that arrive.
 */
final class AppHost {
    private static boolean apiStarted;

    static synchronized void startApi() throws Exception {
        if (!apiStarted) {
            StubApiServer.start(System.getProperty("api.url"), "stubs/stubapi/songs.json");
            apiStarted = true;
        }
    }

    /**
     * Runs the main thread until done holds, for ten seconds at most.
     */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }
}
