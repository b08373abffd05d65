package com.jalsania.user.entity.responsebody

/** The upgrade check's answer: the newer version, its notes and the APK's url; empty when none. */
class AppUpgradeRes {
    var desc: String? = null
    var downloadUrl: String? = null
    var targetVersion: String? = null

    companion object {
        /** True unless [res] names a target version and a download url. */
        @JvmStatic
        fun noNewVersion(res: AppUpgradeRes?): Boolean =
            res == null || res.targetVersion.isNullOrBlank() || res.downloadUrl.isNullOrBlank()
    }
}
