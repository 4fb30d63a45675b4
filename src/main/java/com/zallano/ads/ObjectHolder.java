/*
 * Pairs an array of source names with a timeout in milliseconds, both as public mutable fields.
 */
package com.zallano.ads;

public final class ObjectHolder {
    public static final class SourceHolder {
        public String[] sources;
        public long timeoutMillis;

        public SourceHolder(String[] sources, long timeoutMillis) {
            this.sources = sources;
            this.timeoutMillis = timeoutMillis;
        }
    }
}
