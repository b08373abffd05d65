package com.prilania.android.reactnative.miniprogram.service

import bundle.MiniProgramsBundleInfo
import com.prilania.android.reactnative.bean.MiniProgramsData
import com.prilania.android.reactnative.miniprogram.util.LocalMiniAppLoader
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds a bundle by name in a bundle list and gives its info: the JS bundle's path is
 * <base path>/<appName>/<entry> when that version is the one installed (local_miniapps.json),
 * else null (not installed). The list entry each info came from is kept for the download.
 */
class BundleInfoFinder {
    fun getBundleInfo(list: List<MiniProgramsData>?, appName: String): MiniProgramsBundleInfo? {
        val data = list?.firstOrNull { it.appName == appName } ?: return null
        val installed = LocalMiniAppLoader.getLocalMiniAppEntryName().orEmpty()
            .any { it.appName == appName && it.version == data.version }
        val info = MiniProgramsBundleInfo(
            data.appName, data.version,
            if (installed) "${LocalMiniAppLoader.getBasePath()}/${data.appName}/${data.entry ?: DEFAULT_ENTRY}" else null
        )
        sources[info] = data
        return info
    }

    companion object {
        const val DEFAULT_ENTRY = "index.android.bundle"
        private val sources = ConcurrentHashMap<MiniProgramsBundleInfo, MiniProgramsData>()

        /** The list entry [info] was found in, or null. */
        @JvmStatic
        fun sourceOf(info: MiniProgramsBundleInfo): MiniProgramsData? = sources[info]
    }
}
