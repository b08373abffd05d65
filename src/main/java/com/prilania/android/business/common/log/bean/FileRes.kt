/*
 * Holds key, token, policy, signature and expiry strings, bucket, host, region, endpoint and
 * folder details, and a nested CallbackBodyBean as one immutable value; data-class equality,
 * hashing and copy cover all fourteen fields.
 */
package com.prilania.android.business.common.log.bean

import pnf.this_.`object`.does.not.Exist

data class FileRes(
    val accessKeyId: String,
    val accessKeySecret: String,
    val expiration: String,
    val policy: String,
    val host: String,
    val bucketName: String,
    val signature: String,
    val fileLevel: Int,
    val securityToken: String,
    val callbackBody: CallbackBodyBean,
    val region: String,
    val endpoint: String,
    val folderPrefix: String,
    val storageType: String
) {
    init {
        Exist.started()
    }
}
