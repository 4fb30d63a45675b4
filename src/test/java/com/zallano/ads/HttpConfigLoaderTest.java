/*
 * Tests HttpConfigLoader against a local JDK HttpServer. The server records the request headers
 * and body and replies with the code, optional Last-Modified and gzipped body set in the fields,
 * so each test picks a reply before calling. fetchConfig sends If-Modified-Since from a time in
 * milliseconds, unwraps the response out of a JSON envelope whose responseHeader.status must be
 * 200, and reports Last-Modified as milliseconds; buildPostRequest gzips what it sends and returns
 * the unpacked reply.
 */
package com.zallano.ads;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class HttpConfigLoaderTest {
    private static final String ENVELOPE = "{\"responseHeader\":{\"status\":200},\"response\":{\"a\":1}}";
    private HttpServer server;
    /**
     * These fields are set by the test thread and used by the server's handler thread, hence
     * volatile.
     */
    private volatile int code;
    private volatile String reply;
    private volatile String lastModified;
    private volatile Headers sent;
    private volatile byte[] received;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back in url().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent = exchange.getRequestHeaders();
            received = exchange.getRequestBody().readAllBytes();
            if (lastModified != null) {
                exchange.getResponseHeaders().add("Last-Modified", lastModified);
            }
            if (reply == null) {
                // A length of -1 sends no body, as a 304 reply needs.
                exchange.sendResponseHeaders(code, -1);
            } else {
                // Every reply body is gzipped and marked so, which the loader must undo.
                byte[] body = DisplayUtils.encodeBody(reply);
                exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                exchange.sendResponseHeaders(code, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private URL url() throws Exception {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
    }

    /** "state response lastModified" on load, "failed state" on failure. */
    private String fetch(int code, String reply, String lastModified, long since) throws Exception {
        this.code = code;
        this.reply = reply;
        this.lastModified = lastModified;
        final String[] out = new String[1];
        HttpConfigLoader.fetchConfig(url(), new HttpConfigLoader.ConfigCallback() {
            @Override
            public void onLoaded(int state, HttpConfigLoader.ConfigResult result) {
                out[0] = state + " " + result.response + " " + result.lastModified;
            }

            @Override
            public void onFailed(int state) {
                out[0] = "failed " + state;
            }
        }, since);
        // The result is read right after the call, so the callback must have run before
        // fetchConfig returns.
        return out[0];
    }

    @Test
    public void fetchConfigDeliversResponseAndLastModified() throws Exception {
        // since 0 is sent as the epoch in HTTP date form, and the Last-Modified header parses to
        // 1445412480000 ms.
        assertEquals("200 {\"a\":1} 1445412480000", fetch(200, ENVELOPE, "Wed, 21 Oct 2015 07:28:00 GMT", 0));
        assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", sent.getFirst("If-Modified-Since"));
    }

    @Test
    public void fetchConfigNotModifiedAndFailures() throws Exception {
        // A 304 reaches onLoaded with no response and 0 for last-modified, and the since time goes
        // back out as an HTTP date.
        assertEquals("304 null 0", fetch(304, null, null, 1445412480000L));
        assertEquals("Wed, 21 Oct 2015 07:28:00 GMT", sent.getFirst("If-Modified-Since"));
        // HTTP 200 with an envelope status of 500 fails with 500; an unparseable Last-Modified
        // fails with -1; an HTTP error fails with its code.
        assertEquals("failed 500", fetch(200, "{\"responseHeader\":{\"status\":500,\"msg\":\"no\"}}", null, 0));
        assertEquals("failed -1", fetch(200, ENVELOPE, "yesterday", 0));
        assertEquals("failed 404", fetch(404, "missing", null, 0));
    }

    @Test
    public void buildPostRequestSendsGzippedBody() throws Exception {
        code = 200;
        reply = "ok";
        // buildPostRequest takes a URI and returns the status code and the unpacked body.
        HttpResponse response = HttpConfigLoader.buildPostRequest(url().toURI(), "{\"event\":1}");
        assertEquals("gzip", sent.getFirst("Content-Encoding"));
        assertEquals("{\"event\":1}", new String(new GZIPInputStream(new ByteArrayInputStream(received)).readAllBytes(), UTF_8));
        assertEquals(200, response.code);
        assertEquals("ok", new String(response.body, UTF_8));
    }
}
