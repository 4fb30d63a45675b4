/*
 * Sends one request and gathers the status, body bytes and headers into an HttpResponse. execute
 * builds a new connection each call, writes the optional body, picks the normal or error stream by
 * status, un-gzips when the reply says so, and always disconnects at the end.
 */
package com.zallano.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

/**
 * One HTTP request over HttpURLConnection. The headers are sent as given and the body, when set,
 * as it is. A gzip-encoded reply is decoded. A network error is thrown as UncheckedIOException.
 */
public final class HttpRequest {
    public enum RequestMethod {
        GET, POST
    }

    private final String url;
    private final String method;
    private final Map<String, List<String>> headers;
    /**
     * Set before execute; null sends no body and opens no output stream.
     */
    public byte[] body;

    public HttpRequest(String url, String method, Map<String, List<String>> headers) {
        this.url = url;
        this.method = method;
        this.headers = headers;
    }

    public HttpResponse execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // headers must not be null; each value of a name is added as its own header line, so a
            // name with two values is sent twice.
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                for (String value : entry.getValue()) {
                    connection.addRequestProperty(entry.getKey(), value);
                }
            }
            if (body != null) {
                // Needed before getOutputStream, which would otherwise throw.
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Sends the request if it was not sent yet and reads the status line.
            int code = connection.getResponseCode();
            // From 400 up the body is on the error stream, which can be null, so a reply with no
            // body gives an empty array.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                // Checked before wrapping, because GZIPInputStream reads and checks the gzip
                // header as soon as it is made.
                if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                in.transferTo(bytes);
                in.close();
            }
            // Header names are matched in any case; the status line (null name) is left out.
            Map<String, List<String>> responseHeaders = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    responseHeaders.put(entry.getKey(), entry.getValue());
                }
            }
            return new HttpResponse(code, bytes.toByteArray(), responseHeaders);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            if (connection != null) {
                // Runs after a return or a throw, so a connection is never left open by this
                // method.
                connection.disconnect();
            }
        }
    }
}
