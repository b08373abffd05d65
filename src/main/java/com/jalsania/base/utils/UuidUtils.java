package com.jalsania.base.utils;

import java.util.UUID;

/** Random ids. */
public class UuidUtils {
    /** A random UUID without its dashes (32 hex digits). */
    public static String generateShortUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
