/*
 * Tests ScanBox against a local ScanServer started on a free port, whose address reaches ScanBox
 * through the "scan.server" system property set before any request. Each test builds a ScanBox for
 * a scan type, optionally sets a file written by file(), calls output with an Outcome and blocks
 * in await() until onSuccess or onFail has run. Failures are checked by their code, and the
 * success cases by the path reported to onCompressSuccess and the returned items.
 */
package com.smart.scan.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.smart.scan.lib.data.OutputData;
import com.smart.scan.lib.data.OutputItemData;
import com.smart.scan.server.ScanServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;

/**
 * ScanBox: its input, size and type checks, its compression step and a request to the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBoxTest {

    /** What one output call reported. */
    static class Outcome<T extends OutputItemData> implements IScanObjectCallback<T> {
        /**
         * Volatile so the polling loop in await() sees writes made by callbacks that may run on
         * another thread.
         */
        volatile boolean done;
        volatile int code;
        volatile String compressPath;
        volatile OutputData<T> data;

        @Override
        public void onCompressSuccess(String path) {
            // Records the path but does not set done, so only onSuccess or onFail ends the wait.
            compressPath = path;
        }

        @Override
        public void onSuccess(String scanType, OutputData<T> d) {
            data = d;
            done = true;
        }

        @Override
        public void onFail(String scanType, int c, String message) {
            code = c;
            done = true;
        }

        /**
         * Up to 1500 rounds, each running queued main-looper tasks and then sleeping 10 ms, so the
         * wait lasts at least about 15 seconds before it fails with "no answer".
         */
        Outcome<T> await() throws InterruptedException {
            for (int i = 0; i < 1500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    private Application app;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, which is read back on the next line.
        server = ScanServer.start(0);
        System.setProperty("scan.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Writes min(size, 2 << 20) bytes, at most 2,097,152, from a Random seeded with 7, so the
     * content is the same each run, then sets the length to size. For 21L << 20 it writes 2 MiB of
     * random bytes and extends the file to 22,020,096 bytes. The min also keeps the int cast in
     * range.
     */
    private File file(String name, long size) throws Exception {
        File f = new File(app.getCacheDir(), name);
        byte[] bytes = new byte[(int) Math.min(size, 2 << 20)];
        new Random(7).nextBytes(bytes);
        Files.write(f.toPath(), bytes);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.setLength(size);
        }
        return f;
    }

    @Test
    public void errorCodes() throws Exception {
        Outcome<OutputItemData> noInput = new Outcome<>();
        new ScanBox("RECOG_FRUIT", false).output(app, noInput);
        // No image path was set, which output reports as -2.
        assertEquals(-2, noInput.await().code);

        Outcome<OutputItemData> unknown = new Outcome<>();
        new ScanBox("NO_SUCH", false).setImagePath(file("a.jpg", 100).getPath()).output(app, unknown);
        // An unknown scan type with a valid file is reported as -999.
        assertEquals(-999, unknown.await().code);

        // a file type over 20 MB is refused before any upload
        Outcome<OutputItemData> large = new Outcome<>();
        // 21L << 20 is 22,020,096 bytes, 1 MiB over the 20 MiB limit.
        new ScanBox("DOC_PDF_WORD", false).setImagePath(file("big.pdf", 21L << 20).getPath()).output(app, large);
        assertEquals(-3, large.await().code);
    }

    @Test
    public void smallImageGoesAsIsAndComesBackRecognized() throws Exception {
        File img = file("fruit.jpg", 2000);
        Outcome<OutputItemData> out = new Outcome<>();
        new ScanBox("RECOG_FRUIT", false).setImagePath(img.getPath()).output(app, out);
        out.await();
        // A 2000-byte image is not compressed, so the reported path is the input file itself.
        assertEquals(img.getAbsolutePath(), out.compressPath);
        assertTrue(out.data.optItemList().size() > 0);
    }

    @Test
    public void imageOverOneMegabyteIsCompressedFirst() throws Exception {
        File img = file("large.jpg", 3L << 20);
        Outcome<OutputItemData> out = new Outcome<>();
        new ScanBox("RECOG_FOOD", false).setImagePath(img.getPath()).output(app, out);
        out.await();
        // 3L << 20 is 3,145,728 bytes, so the compressed copy has a different path.
        assertNotEquals(img.getAbsolutePath(), out.compressPath);
    }
}
