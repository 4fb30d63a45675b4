/*
 * Carries a numeric code beside the Error message; getErrorMessage returns the message given to
 * the constructor. NO_FILL is one shared instance, so its stack trace is the one captured when the
 * class loads.
 */
package com.zallano.ads;

/**
 * An error told to ad listeners: a code and a message. It is an Error so that a channel can pass
 * it as the payload of its error message.
 */
public class ZcError extends Error {

    /** No channel had an ad to give */
    public static final ZcError NO_FILL = new ZcError(1001, "No Fill");

    private final int errorCode;

    public ZcError(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
