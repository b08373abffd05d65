/*
 * Pairs a write-permission request with an upload event bean, both created empty, so neither
 * property is ever null.
 */
package app.remotefile

class FileUploadReqBean {
    var writePermissionReqBean = WritePermissionReqBean()
    var uploadEventRepBean = FileUploadEventRepBean()

    override fun toString(): String {
        return "FileUploadReqBean(writePermissionReqBean=$writePermissionReqBean, uploadEventRepBean=$uploadEventRepBean)"
    }
}
