package dev

/** Where a developer build loads mini-programs from: "def" (built-in module), "local" or "service". */
object DevMiniLoadSource {
    @JvmStatic
    var source: String = "def"

    @JvmStatic
    fun isDevMiniLoadSourceDef() = source == "def"

    @JvmStatic
    fun isDevMiniLoadSourceLocal() = source == "local"

    @JvmStatic
    fun isDevMiniLoadSourceService() = source == "service"
}
