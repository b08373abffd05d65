package com.jalsania.user.entity.responsebody

/**
 * Minimal version written by [vehicle] for HqOtaInitCallback (the app-upgrade answer); the owner's
 * ([miniapp]) class replaces it at merge.
 */
class AppUpgradeRes {
    var versionName: String? = null
    var hasNewVersion: Boolean = false

    companion object {
        @JvmStatic
        fun noNewVersion(res: AppUpgradeRes?): Boolean = res == null || !res.hasNewVersion
    }
}
