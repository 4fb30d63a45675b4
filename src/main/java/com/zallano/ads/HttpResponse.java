/*
 * Fields hold one reply as HttpRequest.execute builds it: the header map matches names in any
 * case, and the body is an empty array, not null, when no stream was read.
 */
package com.zallano.ads;

import java.util.List;
import java.util.Map;

/**
 * The reply to an HttpRequest: the status code, the (decoded) body and the header values by name.
 */
public final class HttpResponse {
    public final int code;
    public final byte[] body;
    public final Map<String, List<String>> headers;

    HttpResponse(int code, byte[] body, Map<String, List<String>> headers) {
        this.code = code;
        this.body = body;
        this.headers = headers;
    }
}
