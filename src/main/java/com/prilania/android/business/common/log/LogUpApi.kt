package com.prilania.android.business.common.log

import com.jalsania.apigetway.response.BaseResponse
import com.prilania.android.business.common.log.bean.FileRes
import com.prilania.fed.sdk.track.network.res.FedBaseResponse
import rx.Observable

/** Backend request for a temporary object-storage certificate (STS) to upload logs with. */
interface LogUpApi {
    companion object {
        /** Validity of the certificate asked for, in seconds. */
        const val OSS_DURATION_SECONDS = 1800
    }

    /** The tracking SDK's certificate request (its own FileRes); only the SDK's backend serves it. */
    fun fileWrite(): Observable<FedBaseResponse<com.prilania.fed.sdk.track.network.res.FileRes>> =
        Observable.error(UnsupportedOperationException("fileWrite"))

    fun fileWritePrivate(prefix: String, durationSeconds: Int, fileLevel: Int, storageType: Int): Observable<BaseResponse<FileRes>>
}
