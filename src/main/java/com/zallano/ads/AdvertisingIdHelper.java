/*
 * Looks up the advertising ID off the main thread by trying three steps in order: the Play
 * services client directly, the same client found through reflection, and then
 * AdvertisingIdReader. It moves to the next step whenever one yields null or an empty string. Each
 * step returns null on the failures it catches, so the result may still be null or empty after all
 * three.
 */
package com.zallano.ads;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.reflect.Method;

public final class AdvertisingIdHelper {
    /**
     * Any exception from the call, including one thrown inside the target, yields null. Pass a
     * null target for static methods.
     */
    private static Object invokeSafely(Object target, Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAdvertisingId(Context context) {
        // The Play services lookup blocks, so callers on the main looper get an
        // IllegalStateException before any attempt is made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot get advertising info on main thread.");
        }
        
        String adId = getAdIdFromPlayServices(context);
        if (TextUtils.isEmpty(adId)) {
            adId = getAdIdReflective(context);
        }
        if (TextUtils.isEmpty(adId)) {
            adId = getAdIdFallback(context);
        }
        
        return adId;
    }

    private static Method findMethod(Class<?> clazz,
            String methodName, Class<?>[] parameterTypes) {
        try {
            // getMethod finds public methods only, inherited ones included. An absent method gives
            // null.
            return clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
        }

        return null;
    }

    private static Method findMethodByClassName(String className,
            String methodName, Class<?>[] parameterTypes) {
        try {
            final Class<?> clazz = Class.forName(className);
            return findMethod(clazz, methodName, parameterTypes);
        } catch (ClassNotFoundException e) {
            // fail safely
        }

        return null;
    }

    private static String getAdIdFromPlayServices(Context context) {
        try {
            final AdvertisingIdClient.Info info
                    = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null) {
                return null;
            }

            return info.getId();
        } catch (Exception e) {
            // fail safely
        }

        return null;
    }

    private static String getAdIdReflective(Context context) {
        final String className = "com.google.android.gms.ads.identifier.AdvertisingIdClient";
        final Method method = findMethodByClassName(className, "getAdvertisingIdInfo",
                new Class[]{Context.class});
        if (method == null) {
            return null;
        }

        final Object info = invokeSafely(null, method, new Object[]{context});
        if (info == null) {
            return null;
        }

        // Both getId and isLimitAdTrackingEnabled must exist before getId is invoked; otherwise
        // this step gives null.
        final Method getId = findMethod(info.getClass(), "getId", new Class[0]);
        final Method isLimitAdTrackingEnabled = findMethod(info.getClass(),
                "isLimitAdTrackingEnabled", new Class[0]);
        if (getId == null || isLimitAdTrackingEnabled == null) {
            return null;
        }

        return (String) invokeSafely(info, getId, new Object[0]);
    }

    private static String getAdIdFallback(Context context) {
        try {
            // Last resort: a null Info or any exception gives null, which getAdvertisingId then
            // returns as is.
            final AdvertisingIdReader.Info info = AdvertisingIdReader.read(context);
            if (info == null) {
                return null;
            }

            return info.id;
        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
