package bundle

/** A mini-program bundle on disk: its app name, version and the path of its JS bundle file. */
data class MiniProgramsBundleInfo(
    val appName: String?,
    val version: String?,
    val bundlePath: String?
)
