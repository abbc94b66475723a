package com.calvetor.expo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calvetor.apistub.ApiServer;
import com.calvetor.expo.http.HttpUtil;
import com.calvetor.expo.utils.SpUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of tests that go through the API stand-in (stubs/com/calvetor/apistub/ApiServer). Before
 * each test it starts the stand-in (once per JVM, on a free loopback port), reloads its seed data,
 * points HttpUtil's base address (SpUtil HttpUtil.API_URL) at it and stores the login of seed user
 * UID. waitUntil(condition) runs the main looper until the condition holds, failing after ~10 s;
 * waitForReplies() until no request is in flight and its reply has been handed on.
 * waitStarted(from, cls) waits for from to start cls; sharedText(from) is what from handed to the
 * share chooser.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ApiTestBase {

    protected static final String UID = "1";

    @Before
    public void storeLogin() {
        String url = ApiServer.start();
        ApiServer.reset();
        SpUtil.getInstance().setStringValue(HttpUtil.API_URL, url);
        SpUtil.getInstance().setStringValue(SpUtil.UID, UID);
        SpUtil.getInstance().setStringValue(SpUtil.TOKEN, "seed-token-" + UID);
        // AppConfig is a singleton: drop what an earlier test cached.
        AppConfig.getInstance().setUserBean(null);
        AppConfig.getInstance().setUserItemList(null);
        AppConfig.getInstance().setConfig(null);
    }

    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("condition not met within 10 s", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForReplies() {
        waitUntil(() -> HttpUtil.isIdle() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected static Intent waitStarted(Activity from, Class<?> cls) {
        Intent[] got = new Intent[1];
        waitUntil(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    protected static String sharedText(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }
}
