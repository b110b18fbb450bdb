package com.rs.dhb;

import android.os.Looper;

import com.rs.dhb.config.C;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import dhb.server.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the API stand-in for a test and points C.BaseUrl / C.H5Url / C.ThemeUrl at it.
 */
public class ServerRule extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() throws Throwable {
        server = ApiServer.start(0);
        C.BaseUrl = server.baseUrl();
        C.H5Url = server.h5Url();
        C.ThemeUrl = server.themeUrl();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (a reply has arrived), or fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
