package com.prilania.android.business.common.log

import com.jalsania.apigetway.response.BaseResponse
import com.prilania.android.business.common.log.bean.FileRes
import rx.Observable

/** Backend request for a temporary object-storage certificate (STS) to upload logs with. */
interface LogUpApi {
    companion object {
        /** Validity of the certificate asked for, in seconds. */
        const val OSS_DURATION_SECONDS = 1800
    }

    fun fileWritePrivate(prefix: String, durationSeconds: Int, fileLevel: Int, storageType: Int): Observable<BaseResponse<FileRes>>
}
