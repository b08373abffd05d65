package com.prilania.android.reactnative.bean

/**
 * One mini-program bundle as the bundle list gives it: name, version, the zip's url and MD5, and
 * the JS bundle file's name inside the unzipped folder.
 */
data class MiniProgramsData(
    var appName: String? = null,
    var version: String? = null,
    var url: String? = null,
    var md5: String? = null,
    var entry: String? = null
)
