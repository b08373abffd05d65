package com.prilania.android.reactnative.miniprogram.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prilania.android.reactnative.bean.MiniProgramsData
import com.prilania.android.util.android.AppContextHolder
import com.blankj.utilcode.util.FileUtils
import java.io.File

/**
 * Where mini-program bundles live: each unzipped under [getBasePath]/<appName>, and the list of
 * those installed (with their versions) in [getBasePath]/local_miniapps.json.
 */
object LocalMiniAppLoader {
    private const val LIST_FILE = "local_miniapps.json"

    @JvmStatic
    fun getBasePath(): String = File(AppContextHolder.getContext().filesDir, "miniprogram").absolutePath

    /**
     * The public key bundles are signed with (see SignChecker): the setting (system property)
     * vic.miniapp.sign.key, Base64 X.509; none set means every bundle fails.
     */
    @JvmStatic
    fun getZipSignKey(): String? = System.getProperty("vic.miniapp.sign.key")

    /** The installed bundles, or null when none were recorded. */
    @JvmStatic
    @Synchronized
    fun getLocalMiniAppEntryName(): List<MiniProgramsData>? {
        val file = File(getBasePath(), LIST_FILE)
        if (!file.isFile) return null
        return try {
            Gson().fromJson(file.readText(), object : TypeToken<List<MiniProgramsData>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /** Records an installed bundle, replacing an earlier one of the same name. */
    @JvmStatic
    @Synchronized
    fun saveLocalMiniApp(data: MiniProgramsData) {
        val list = getLocalMiniAppEntryName().orEmpty().filter { it.appName != data.appName } + data
        File(getBasePath()).mkdirs()
        File(getBasePath(), LIST_FILE).writeText(Gson().toJson(list))
    }

    @JvmStatic
    @Synchronized
    fun deleteMiniProgramAll() {
        FileUtils.delete(File(getBasePath()))
    }
}
