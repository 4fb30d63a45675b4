/*
 * Holds the consent flag as a plain static. hasClass treats any Throwable while loading as absent,
 * not only ClassNotFoundException, and Class.forName runs the static initializer of a class it
 * finds.
 */
package com.zallano.zc.mediation;

/**
 * The user's consent, set through ShellVideoSDK, and a probe for the ad SDKs in the build.
 */
public final class ConsentState {

    public static boolean consentStatus = false;

    /** Whether a class of that name can be loaded */
    public static boolean hasClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
