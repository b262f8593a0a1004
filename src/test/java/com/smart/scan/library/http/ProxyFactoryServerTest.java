/*
 * Builds service proxies with ProxyFactory.Builder and calls them against an HttpServer from
 * ScanServer.start(0) on a free local port. The server's address goes into the scan.server
 * property in setUp, before any proxy is made. The echo context records the method, raw query and
 * ticket header of a call, so the tests can check what goes on the wire. Other tests check how
 * answers are read: JSON null data, a decrypted JSON body, a multipart upload fetched back and an
 * encrypted config. tearDown clears the global ticket and stops the server.
 */
package com.smart.scan.library.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.smart.scan.lib.data.UploadFileData;
import com.smart.scan.lib.request.ScanApi;
import com.smart.scan.library.http.bean.Response;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.report.ReportApi;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

/**
 * Service interfaces through ProxyFactory against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyFactoryServerTest {

    interface EchoApi {
        /**
         * ResponseNotDecrypt lets the echo handler's plain JSON be parsed as is.
         */
        @GET("/app/test/echo")
        @ResponseNotDecrypt
        Call<Response<Object>> echo(@Param("page") int page, @Param("q") String q);
    }

    /** HomeApiHolder.HomeApi's config fetch; its HomeInfoEntity does not compile yet. */
    interface ConfigApi {
        /**
         * The data is read as a raw JsonObject, so the test can walk the config's fields by name.
         */
        @GET("/app/config/index")
        Call<Response<JsonObject>> getHomeConfigInfo();
    }

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        AppInfo.setAppContext(RuntimeEnvironment.getApplication());
        server = ScanServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before api() is called, because each proxy is built fresh from a new factory.
        System.setProperty("scan.server", base);
    }

    @After
    public void tearDown() {
        // GlobalParams is shared across tests, so the ticket is removed here and does not reach
        // later requests.
        GlobalParams.removeParam("Scan-Ticket");
        server.stop(0);
    }

    private static <T> T api(Class<T> service) {
        // A new factory and proxy for each call, with no shared client state between tests.
        return new ProxyFactory.Builder().build().create(service);
    }

    /** Answers /app/test/echo with body and keeps the request's method, raw query and ticket in seen. */
    private void echo(String body, String[] seen) {
        // Adding a context to the running server routes the echo path here; seen[0] gets the
        // method, seen[1] the raw query and seen[2] the ticket header.
        server.createContext("/app/test/echo", ex -> {
            seen[0] = ex.getRequestMethod();
            seen[1] = ex.getRequestURI().getRawQuery();
            seen[2] = ex.getRequestHeaders().getFirst("Scan-Ticket");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the count of UTF-8 bytes, which is what Content-Length needs.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
    }

    @Test
    public void getSendsCommonParamsInTheQueryAndGlobalParamsAsHeaders() throws Exception {
        String[] seen = new String[3];
        echo("{\"code\":200,\"message\":\"ok\"}", seen);
        GlobalParams.putParam("Scan-Ticket", "ticket-7");

        assertTrue(ProxyFactory.isSuccess(api(EchoApi.class).echo(2, "a&b=c 1").execute()));

        assertEquals("GET", seen[0]);
        // Only "timestamp=" is checked, because its value changes on each call.
        for (String param : new String[]{"page=2", "os=1", "packageName=" + AppInfo.getPackageName(), "timestamp="}) {
            assertTrue(seen[1], seen[1].contains(param));
        }
        // The regex keeps q's raw value, so decoding it back to "a&b=c 1" shows that the &, = and
        // space were escaped and did not split into other parameters, whether the space was sent
        // as + or %20.
        assertEquals("a&b=c 1", URLDecoder.decode(seen[1].replaceAll("(^|.*&)q=([^&]*).*", "$2"), "UTF-8"));
        assertEquals("ticket-7", seen[2]);
    }

    /** An answer whose data is JSON null reads as one without data. */
    @Test
    public void nullDataReadsAsNoData() throws Exception {
        echo("{\"code\":200,\"message\":\"ok\",\"data\":null}", new String[3]);

        Response<Object> response = api(EchoApi.class).echo(1, "").execute();

        assertEquals(200, response.getCode());
        assertNull(response.getData());
    }

    @Test
    public void postJsonSendsTheBodyAndTheEncryptedAnswerIsDecrypted() throws Exception {
        Response<Object> response = api(ReportApi.class).finishReport("{\"orderNo\":\"A1\"}").execute();

        // With Response<Object>, the data object arrives as a Map; its orderNo must equal the one
        // in the posted body.
        assertEquals("A1", ((Map<?, ?>) response.getData()).get("orderNo"));
    }

    @Test
    public void multipartUploadKeepsTheFileBytes() throws Exception {
        File file = File.createTempFile("tests-lib-page", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, '\r', '\n', (byte) 0xff};
        // After the round trip the file's exact bytes are compared, so any change to the multipart
        // part fails the test.
        Files.write(file.toPath(), bytes);

        Response<UploadFileData> response = api(ScanApi.class)
                .uploadFile(null, Collections.singletonMap("type", "FILE"), file, "image/png", 3).execute();

        String key = response.getData().getFile();
        assertTrue(key, key.endsWith(".png"));
        // The returned key is fetched back from the server's file route, which checks the stored
        // content and not just the answer.
        try (InputStream in = new java.net.URL(base + "/file/" + key).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** J2: the config arrives encrypted and is opened by the security library. */
    @Test
    public void configFetchIsDecryptedThroughTheSecurityLibrary() throws Exception {
        Response<JsonObject> response = api(ConfigApi.class).getHomeConfigInfo().execute();

        JsonObject banner = response.getData().getAsJsonArray("banners").get(0).getAsJsonObject();
        // The server builds its links from its own address, so the decrypted banner link must
        // start with base.
        assertEquals(base + "/page/vip.html", banner.get("link").getAsString());
    }
}
