/*
 * Declares callbacks for a download's stages (start, init, retries, progress, success, failure)
 * and for raw Unity events. Every method has an empty default body, so an implementer overrides
 * only the ones it needs.
 */
package com.prilania.android.business.common.service

interface UnityEventListener {

        /**
         * 开始下载
         */
         fun onDownloadStart() {}

        /**
         * 开始初始化下载
         */
         fun onDownloadInit() {}

        /**
         * 开始初始化下载失败重试
         */
         fun onDownloadInitRetry() {}

        /**
         * 开始下载失败重试
         */
         fun onDownloadRetry() {}

        /**
         * 下载进度
         */
         fun onDownloadProgress(progress:Int) {}

        /**
         * 下载完成
         */
         fun onDownloadSuccess() {}

        /**
         * 下载失败
         */
         fun onDownloadFailure(msgInfo: String?) {}

        /**
         * unity上报事件
         */
        fun onUnityEvent(gridEvent: String?) {}
    }
