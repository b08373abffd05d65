/*
 * Declares a two-way string transform that accepts and returns nullable strings;
 * InternalCipherCodec implements it.
 */
package com.prilania.android.datastore

interface StringCipher {

    fun decrypt(value:String?):String?

    fun encrypt(value:String?):String?
}
