package com.jalsania.base.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty checks.
 */
public final class NullUtils {
    /** True for null and for an empty string, collection or map. */
    public static boolean equalsNull(Object value) {
        return value == null
                || value instanceof CharSequence && ((CharSequence) value).length() == 0
                || value instanceof Collection && ((Collection<?>) value).isEmpty()
                || value instanceof Map && ((Map<?, ?>) value).isEmpty();
    }
}
