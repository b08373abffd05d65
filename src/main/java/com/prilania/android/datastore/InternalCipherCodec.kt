/*
 * Implements StringCipher by passing non-empty strings to InternalStub's decrypt and encrypt. Both
 * methods follow one rule: null or empty input comes back unchanged without calling the stub. A
 * null result from the stub throws in debug builds and returns null otherwise, so release callers
 * must handle null.
 */
package com.prilania.android.datastore

import com.jalsania.apigetway.InternalStub
import com.prilania.android.util.android.AppContextHolder
import pnf.this_.`object`.does.not.AccessBridge
import pnf.this_.`object`.does.not.Exist

class InternalCipherCodec : StringCipher{
    override fun decrypt(value: String?): String? {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        // The error path below is reached only for non-empty input.
        if (value == null || value.isEmpty()) {
            return value
        }
        // The elvis branch either throws or returns from the method itself, so decrypt is non-null
        // past this point.
        val decrypt = InternalStub.decrypt(value)
            ?: if (AppContextHolder.isDebug()) {
                throw RuntimeException("decrypt error. cipher:$value")
            } else {
                return null
            }
        return decrypt
    }

    override fun encrypt(value: String?): String? {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
        if (value == null || value.isEmpty()) {
            return value
        }
        // This is the same pattern as decrypt: a null from the stub throws in debug builds and
        // returns null in release.
        val decrypt = InternalStub.encrypt(value)
            ?: if (AppContextHolder.isDebug()) {
                throw RuntimeException("decrypt error. encrypt:$value")
            } else {
                return null
            }
        return decrypt
    }

    init {
        if (this == null) {
            AccessBridge.`access$0`()
        }
        Exist.started()
    }

}
