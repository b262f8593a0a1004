/*
 * Opens RNActivity with the statistics type "home", then uses the ReactContext from ScanPackage,
 * read after the screen is set up, to call ScanModule natively. encryptString's cipher is passed
 * to decryptString, and the round trip must give back "abc". The test then sends a Wx pay response
 * through RnEventEmitter and checks the name and JSON payload of the last emitted event.
 */
package com.smart.scan.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** J51: the RN screen opens, a ScanModule method answers JS and an event reaches JS. */
@RunWith(RobolectricTestRunner.class)
public class RnScreenTest {

    @Test
    public void rnScreenAnswersThroughScanModuleAndSendsEvents() {
        Application app = RuntimeEnvironment.getApplication();

        RNActivity.open("home", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        RNActivity screen = Robolectric.buildActivity(RNActivity.class, started).setup().get();
        assertEquals("home", screen.statisticsType);

        ReactContext context = ScanPackage.INSTANCE.getReactContext();
        // Arguments go in as a JSON string, and the answer map carries its result under "data".
        ReadableMap answer = (ReadableMap) context.callNativeMethod("ScanModule", "encryptString", "{\"plainText\":\"abc\"}").getValue();
        String cipher = answer.getMap("data").getString("encryptText");
        answer = (ReadableMap) context.callNativeMethod("ScanModule", "decryptString", "{\"encryptText\":\"" + cipher + "\"}").getValue();
        assertEquals("abc", answer.getMap("data").getString("plainText"));

        RnEventEmitter.sendWxPayResponse(-2);
        // Only the last emitted event is checked, since earlier ones may already be in the list.
        List<ReactContext.EmittedEvent> events = context.getEmittedEvents();
        assertEquals("onWxPayResponse", events.get(events.size() - 1).name);
        // The code -2 passed above appears as respCode in the payload.
        assertEquals("{\"respCode\":-2}", events.get(events.size() - 1).data);
    }
}
