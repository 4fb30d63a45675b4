/*
 * Talks to a config server over HTTP, asking for gzip and sending a fixed desktop browser
 * User-Agent. buildPostRequest sends an encoded body and returns the raw response. fetchConfig
 * makes a conditional GET, parses a JSON envelope of responseHeader and response, and reports the
 * outcome to a ConfigCallback before it returns.
 */
package com.zallano.ads;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Loads JSON config from a server. It is a utility class: the constructor is private and all
 * public methods are static.
 */
public final class HttpConfigLoader {
    final static String TAG = "dx";

    private HttpConfigLoader() {
    }

    static private HttpConfigLoader INSTANCE = new HttpConfigLoader();

    /**
     * The request runs before this returns. postBody goes through DisplayUtils.encodeBody, and the
     * Content-Encoding header declares the body gzip.
     */
    public static HttpResponse buildPostRequest(URI uri, String postBody) {
        Map<String, List<String>> headerMap = new HashMap<>();
        String url = uri.toString();

        headerMap.put("Accept-Encoding", Collections.singletonList("gzip"));
        headerMap.put("Content-Encoding", Collections.singletonList("gzip"));
        headerMap.put("User-Agent", Collections.singletonList(
                "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.2.18) Gecko/20110628 Ubuntu/10.04 (lucid) Firefox/3.6.18"));
        HttpRequest request = new HttpRequest(url, HttpRequest.RequestMethod.POST.name(), headerMap);
        request.body = DisplayUtils.encodeBody(postBody);
        return request.execute();
    }

    /**
     * Lets callers subclass a LoadCallback fixed to ConfigResult without repeating the type
     * argument.
     */
    public abstract static class ConfigCallback implements LoadCallback<ConfigResult>{}

    public static final class ConfigResult {
        public JSONObject responseHeader;

        public JSONObject response;

        /** value of Last-Modified header */
        public long lastModified;
    }

    /**
     * lastModified is in epoch milliseconds and is sent as If-Modified-Since. A value of 0 becomes
     * Thu, 01 Jan 1970 00:00:00 GMT.
     */
    public static void fetchConfig(URL url, ConfigCallback callback, long lastModified) {
        final int STATUS_OK = HttpURLConnection.HTTP_OK;
        final int STATUS_NOT_MODIFIED = HttpURLConnection.HTTP_NOT_MODIFIED; // 304, no change
        int status = -1;

        try {
            ConfigResult result = new ConfigResult();
            Map<String, List<String>> headerMap = new HashMap<>();

            // conditional request
            Date date = new Date(lastModified);
            // HTTP date form in GMT with the US locale, so day and month names stay English
            // whatever the device locale.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            headerMap.put("If-Modified-Since", Collections.singletonList(format.format(date)));

            String urlStr = url.toString();

            headerMap.put("Accept-Encoding", Collections.singletonList("gzip"));
            headerMap.put("User-Agent", Collections.singletonList(
                    "Mozilla/5.0 (X11; U; Linux x86_64; en-US; rv:1.9.2.18) Gecko/20110628 Ubuntu/10.04 (lucid) Firefox/3.6.18"));
            HttpRequest request = new HttpRequest(urlStr, HttpRequest.RequestMethod.GET.name(), headerMap);
            HttpResponse response = request.execute();

            status = response.code;

            // A 304 skips all parsing, so onLoaded receives 304 with an empty ConfigResult.
            if (status == STATUS_OK || status == STATUS_NOT_MODIFIED) {
                if (status == STATUS_OK) {
                    JSONObject rootObject = new JSONObject(new String(response.body, "UTF-8"));
                    result.responseHeader = rootObject.getJSONObject("responseHeader");

                    // verify response status
                    status = result.responseHeader.getInt("status");
                    if (status == STATUS_OK) {
                        result.response = rootObject.getJSONObject("response");

                        // store "Last-Modified" value for the next request
                        List<String> valueList = response.headers.get("Last-Modified");
                        // An absent Last-Modified header leaves 0. A header that fails to parse
                        // throws and ends in onFailed(-1).
                        long value = 0;
                        if (valueList != null && valueList.size() > 0) {
                            String utcTime = valueList.get(0);

                            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                            value = sdf.parse(utcTime).getTime();
                        }
                        result.lastModified = value;
                    }
                }
            }

            // Both success codes go to onLoaded. Any other status, whether from HTTP or from the
            // envelope, is passed to onFailed unchanged.
            if (STATUS_OK == status || STATUS_NOT_MODIFIED == status) {
                callback.onLoaded(status, result);
            } else {
                if (result.responseHeader != null) {
                    result.responseHeader.optString("msg");
                }
                callback.onFailed(status);
            }

        } catch (Exception e) {
            DisplayUtils.logException(e);
            // Network errors, invalid JSON, a missing responseHeader or response key, and
            // unparsable dates all end here as -1.
            callback.onFailed(-1);
        }
    }
}
