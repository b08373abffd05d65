/*
 * Formats a map entry as key=value; for example, key "a" and value "1" give "a=1".
 */
package com.prilania.android.business.hq.helper

internal val QueryEntryFormatter = fun(entry: Map.Entry<String, String>): CharSequence =
    "${entry.key}=${entry.value}"
