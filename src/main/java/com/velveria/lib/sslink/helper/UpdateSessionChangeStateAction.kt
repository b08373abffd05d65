/*
 * Invoking the action logs the key, then hands the stored map to the helper to create a feature
 * session.
 */
package com.velveria.lib.sslink.helper

import app.log.Logger

/**
 * 会话状态变化时，按给定数据创建功能会话
 */
private class UpdateSessionChangeStateAction(
    private val key: String,
    private val helper: LxSessionHelper,
    private val map: HashMap<String, Any>
) {
    operator fun invoke() {
        Logger.i(
            "LxSessionHelper", "updateSessionChangeState    key: $key"
        )
        // Only the map reaches the helper; the key is used just for the log line.
        helper.createFeatureSession(map)
    }
}
