/*
 * Tests, under Robolectric, a service that flips a panel state held by the Dm2017Lib singleton on
 * a toggle action and then asks another app to speak the result. Each test reads the state first,
 * then checks that it flipped between 0 and 1 or stayed the same, and inspects the intents the
 * shadow application captured. Below API 26 the speak request is a started service rather than a
 * broadcast.
 */
package com.elvator.tpstate.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.elvator.phoneapp.dm2017.Dm2017Lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TPStateServiceTest {
    /**
     * Expected speech texts, compared with the "speakNowToEnd" extra; which one applies depends on
     * the state before the toggle.
     */
    private static final String ON = "[dm-1]\u89e6\u6478\u5c4f\u5df2\u5f00\u542f";
    private static final String OFF = "[dm-1]\u89e6\u6478\u5c4f\u5df2\u5173\u95ed";

    private final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Singleton whose state may carry over between tests, so tests read the current state instead
     * of assuming a starting value.
     */
    private final Dm2017Lib dmLib = Dm2017Lib.getInstance();

    private static void start(Intent intent) {
        Robolectric.buildService(TPStateService.class).create().get().onStartCommand(intent, 0, 1);
    }

    private static void assertSpeakRequest(Intent request, int stateBefore) {
        assertEquals("com.elvator.phoneapp.SpeakServiceForApp", request.getAction());
        assertEquals("com.elvator.phoneapp", request.getPackage());
        // A state of 1 before the toggle expects ON, and any other value expects OFF.
        assertEquals(stateBefore == 1 ? ON : OFF, request.getStringExtra("speakNowToEnd"));
    }

    @Test
    public void toggleIntentFlipsPanelAndSpeaksResult() {
        Intent intent = new Intent("com.elvator.action.toggle.tpstate");
        assertEquals(TPStateService.class.getName(), RuntimeEnvironment.getApplication()
                .getPackageManager().resolveService(intent, 0).serviceInfo.name);
        for (int i = 1; i <= 2; i++) {
            int before = dmLib.getTPState();
            // Start id i is passed in, and the test checks that the service stops itself with that
            // same id once it has handled the toggle.
            assertEquals(i, shadowOf(Robolectric.buildService(TPStateService.class, intent).create()
                    .startCommand(0, i).get()).getStopSelfId());
            // The expected 1 - before means a state of 1 becomes 0 and a state of 0 becomes 1.
            assertEquals(1 - before, dmLib.getTPState());
            assertEquals(i, shadowApp.getBroadcastIntents().size());
            assertSpeakRequest(shadowApp.getBroadcastIntents().get(i - 1), before);
        }
    }

    @Test
    public void nullOrOtherIntentLeavesPanelAndSendsNothing() {
        int before = dmLib.getTPState();
        start(null);
        start(new Intent("com.elvator.action.other"));
        assertEquals(before, dmLib.getTPState());
        assertTrue(shadowApp.getBroadcastIntents().isEmpty());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void beforeApi26SpeakRequestIsStartedService() {
        int sdk = Build.VERSION.SDK_INT;
        // A static field persists for the whole run, so it is restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            int before = dmLib.getTPState();
            start(new Intent("com.elvator.action.toggle.tpstate"));
            assertSpeakRequest(shadowApp.getNextStartedService(), before);
            assertTrue(shadowApp.getBroadcastIntents().isEmpty());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
