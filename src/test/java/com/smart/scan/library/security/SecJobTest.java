package com.smart.scan.library.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecJobTest {

    /** J55: the JS bridge and RN module encrypt with transformSafe and decrypt with transform, salt 1 by default. */
    @Test
    public void textEncryptedForScriptsDecryptsBack() {
        Context context = RuntimeEnvironment.getApplication();
        String plain = "{\"phone\":\"13800000000\",\"name\":\"扫描\"}";

        String secret = SecJob.transformSafe(context, plain, SecJob.MODE_ONE);

        assertNotEquals(plain, secret);
        assertEquals(plain, SecJob.transform(context, secret, SecJob.MODE_ONE));
    }
}
