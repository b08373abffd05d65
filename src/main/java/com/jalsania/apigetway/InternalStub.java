/*
 * Exposes static crypto, signing and key helpers, and each of them routes through postInvoke.
 * postInvoke first tries a registered Reflector, then calls a method of the same name by
 * reflection on a new instance of the class named by clz. Int parameters are turned into strings
 * first, so every argument reaches the target as a String. Failures are swallowed and show up as
 * "" for String results, false for the boolean checks and null for formatDK.
 */
package com.jalsania.apigetway;

import android.util.Log;

import androidx.annotation.Keep;

import java.lang.reflect.Method;

public class InternalStub {
    /**
     * Controls only whether method names are logged; arguments and results are not logged.
     */
    private static boolean debugEnabled = false;
    /**
     * When set, it is asked first, and a null return from it falls through to the reflective call.
     */
    private static Reflector proxy;

    /**
     * Public and kept through code shrinking, so the reflection target can be changed at runtime
     * by reassigning this string.
     */
    @Keep
    public static String clz = "com.velveria.foglutil.JNIWrapper";
    // Calls the named method on the proxy if set, else by reflection on clz; returns "" on failure
    private static Object postInvoke(String methodName, Object... args) {
        try {

            if (debugEnabled)
                Log.d("InternalStub", "InternalStub methodName>>" + methodName);
            if (proxy != null) {
                Object result = proxy.reflection(methodName, args);
                if (result != null) {
                    if (debugEnabled)
                        Log.d("InternalStub", "InternalStub methodName proxy result>>" + methodName);
                    return result;
                }
            }

            Class<?> clazz = Class.forName(clz);
            Class<?>[] tmpArray = null;
            if (args != null) {
                tmpArray = new Class<?>[args.length];
                for (int i = 0; i < args.length; i++) {
                    // Null arguments become "" in the caller's array so getClass() works.
                    // Parameter types come from the runtime classes, so the target must declare
                    // exactly those types, which here are all String.
                    if (args[i] == null) {
                        args[i] = "";
                    }
                    tmpArray[i] = args[i].getClass();
                }
            }
            // getMethod finds only public methods; if no method matches, NoSuchMethodException is
            // thrown and ends up in the catch below.
            Method method = clazz.getMethod(methodName, tmpArray);
            method.setAccessible(true);
            // A new instance is created for every call, so the target class needs a public no-arg
            // constructor.
            Object obj = clazz.newInstance();
            Object result = method.invoke(obj, args);

            if (debugEnabled)
                Log.d("InternalStub", "InternalStub methodName result>>" + methodName);

            return result;
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Any failure, including one thrown inside the invoked method, ends here with "". The
        // Boolean and String[] wrappers check the result type before using it.
        return "";
    }

    public static String aesCtrDecrypt(String AesEncodedValue, String secretKey) {

        // The String wrappers cast directly. A failure returns "", and a non-String result from
        // the proxy or the target would throw ClassCastException here.
        return (String) postInvoke("o0f04c7db140dbe0672f1d9b48b2e273c", AesEncodedValue, secretKey);
    }

    public static String aesCtrEncrypt(String value, String secretKey) {
        return (String) postInvoke("o037e2ad098f5f35397f379ade0d8a1ea", value, secretKey);
    }


    public static String decrypt(String value) {
        return (String) postInvoke("o2bb7ff23fd9885ebf6cedfe9a10238fb", value);
    }


    public static String encrypt(String value) {
        return (String) postInvoke("o148231fbb4464763098915002b0a623e", value);
    }


    public static boolean hmacVerify(String aMessage, String aBase64Key, String aBase64Mac) {
        // Anything other than Boolean.TRUE, including the "" failure value, gives false.
        return Boolean.TRUE.equals(postInvoke(
                "obcfdd804a0ec938a1984bfd973089948",
                aMessage, aBase64Key, aBase64Mac));
    }


    public static String rsaSign(String data, String priKey) {
        return (String) postInvoke("o9863c14dd3b5a77892abcb948ab83a92", data, priKey);
    }

    public static boolean rsaVerify(String data, String pubKey, String sign, int isRand, int isPublic) {
        // isRand and isPublic are sent as decimal strings, so 1 becomes "1".
        return Boolean.TRUE.equals(postInvoke("oe1e991556490cf04c0370f36a07ee3d1", data, pubKey, sign, String.valueOf(isRand), String.valueOf(isPublic)));
    }


    public static String rsaEncrypt(String data, String key, int isPublic) {
        return (String) postInvoke("ocdac4b8a6d6186312b623232e05c1d03", data, key, String.valueOf(isPublic));
    }


    public static String rsaDecrypt(String data, String key) {
        return (String) postInvoke("o46ad9003a393fa336eb98c34f1d89b9b", data, key);
    }

    public static String hmacSign(String data, String key) {
        return (String) postInvoke("ob1442c25d95552a50643bd0ecd85695b", data, key);
    }

    public static String[] formatDK(String env, String appname, String uid, String dkName) {
        Object result = postInvoke("obf59c6facd202b526ec3767b039023fe", env, appname, uid, dkName);
        return result instanceof String[] ? (String[]) result : null;
    }


    public static String environment(int env) {
        return (String) postInvoke("of9bac8ee89a7db332db3f55dc801d073", String.valueOf(env));
    }


    public static String getJwtKey() {
        // With no arguments, args is an empty array, so getMethod looks for a method with no
        // parameters.
        return (String) InternalStub.postInvoke("o8eb2ed51ffe831416a1cd71a6edf5fa3");
    }

    public static String getPriId() {
        return (String) InternalStub.postInvoke("od0891fc3d4990c1e61a7ccb0fa5dd4ce");
    }

    public static void setDebug(boolean b) {
        debugEnabled = b;
    }

    /**
     * Passing null removes the proxy, and every call then goes straight to reflection.
     */
    public static void setProxy(Reflector reflector) {
        proxy = reflector;
    }

    public interface Reflector {
        Object reflection(String methodName, Object... args);
    }
}
