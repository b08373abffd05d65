/*
 * Callback that receives an upload's success flag together with its CompleteInfo details.
 */
package app.listener

interface UploadCallback {
    fun onUploadComplete(success: Boolean, info: CompleteInfo)
}
