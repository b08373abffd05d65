/*
 * Declares a string-keyed cache with storeCache overloads for String, Boolean, Int and Long, each
 * paired with a typed getter.
 */
package com.velveria.lib.vehicle.demand

interface CacheDemand {

    /**
     * The overload is picked at compile time from the value's static type, so read the value back
     * with the matching getter.
     */
    fun storeCache(key: String, value: String)

    fun getString(key: String): String

    fun storeCache(key: String, value: Boolean)

    fun getBoolean(key: String): Boolean

    fun storeCache(key: String, value: Int)

    fun getInt(key: String): Int

    fun storeCache(key: String, value: Long)

    fun getLong(key: String): Long

}
