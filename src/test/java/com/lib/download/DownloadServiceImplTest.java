/*
 * Tests DownloadServiceImpl against a local ScanServer on a free port, saving files under the app
 * cache and recording callback events in order. The download helper waits at most 200 polls of 25
 * ms, about 5 s, and idles the main looper so callbacks posted there run. It returns at the first
 * event.
 */
package com.lib.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lib.service.interaction.callbacks.IDownloadCallback;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.server.ScanServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J44: the download service fetches a URL to a path and reports its status. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceImplTest {
    private HttpServer server;
    private String base;
    /**
     * JUnit builds a new instance for each test, so the service and the event list start fresh
     * each time.
     */
    private final DownloadServiceImpl service = new DownloadServiceImpl();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back for the base URL.
        server = ScanServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        AppInfo.setAppContext(RuntimeEnvironment.getApplication());
        service.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void download(String url, File target) throws InterruptedException {
        service.downloadToPath(url, target.getAbsolutePath(), new IDownloadCallback() {
            @Override
            public void onSuccessful() {
                events.add("done");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }
        });
        // The wait ends at the first recorded event; if none comes, the empty list fails the
        // assertions that follow.
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsTheUrlToEachPathOnceAndThenReportsItDone() throws Exception {
        String url = base + "/page/banner.png";
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "d/banner.png");
        download(url, target);

        byte[] served;
        // The bytes fetched straight from the server are the expected content.
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        assertEquals(Arrays.asList("done"), events);
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
        assertFalse(service.isDownloading(url));

        // The same URL asked for at another path is fetched to that path.
        File copy = new File(target.getParentFile(), "banner-2.png");
        events.clear();
        download(url, copy);
        assertEquals(Arrays.asList("done"), events);
        assertArrayEquals(served, Files.readAllBytes(copy.toPath()));

        // A finished download with its file in place is not fetched again.
        server.stop(0);
        events.clear();
        // The server is stopped, so any fetch would fail; "done" here shows the stored, finished
        // record was used instead.
        download(url, copy);
        assertEquals(Arrays.asList("done"), events);
    }

    @Test
    public void aMissingFileFails() throws Exception {
        // The server has no such file, and the only event is the failure callback.
        download(base + "/file/none.pdf", new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.pdf"));

        assertEquals(Arrays.asList("failed"), events);
    }
}
