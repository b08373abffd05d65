package com.prilania.android.business.common.log

import com.google.gson.reflect.TypeToken
import com.jalsania.apigetway.response.BaseResponse
import com.prilania.android.business.common.config.ApiConfig
import com.prilania.android.business.common.http.CommonDataManager
import com.prilania.android.business.common.log.bean.FileRes
import json.JsonUtil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Observable

/** Backend request for a temporary object-storage certificate (STS) to upload logs with. */
interface LogUpApi {
    companion object {
        /** Validity of the certificate asked for, in seconds. */
        const val OSS_DURATION_SECONDS = 1800

        /** The certificate path on the API host (the backend's own path is not in the tree). */
        const val FILE_WRITE_PRIVATE = "/api-gateway/v1/file/write-private"

        /** The request through the gateway's signing client, posted to ApiConfig.API_HOST. */
        val GATEWAY: LogUpApi = object : LogUpApi {
            override fun fileWritePrivate(prefix: String, durationSeconds: Int, fileLevel: Int, storageType: Int): Observable<BaseResponse<FileRes>> =
                Observable.fromCallable {
                    val body = JsonUtil.toJson(mapOf("prefix" to prefix, "durationSeconds" to durationSeconds,
                        "fileLevel" to fileLevel, "storageType" to storageType))!!
                    val request = Request.Builder().url(ApiConfig.API_HOST.trimEnd('/') + FILE_WRITE_PRIVATE)
                        .post(body.toRequestBody("application/json".toMediaType())).build()
                    CommonDataManager.getInstance().api.httpClient.newCall(request).execute().use {
                        JsonUtil.fromJson(it.body?.string(), object : TypeToken<BaseResponse<FileRes>>() {}.type)
                            ?: BaseResponse<FileRes>().apply { code = it.code; msg = it.message }
                    }
                }
        }
    }

    fun fileWritePrivate(prefix: String, durationSeconds: Int, fileLevel: Int, storageType: Int): Observable<BaseResponse<FileRes>>
}
