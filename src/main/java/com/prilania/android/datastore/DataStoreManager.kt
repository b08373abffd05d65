package com.prilania.android.datastore

/** Holds the cipher the local stores encrypt their values with. */
object DataStoreManager {
    @JvmStatic
    var codec: StringCipher? = null
        private set

    @JvmStatic
    fun init(codec: StringCipher) {
        this.codec = codec
    }
}
