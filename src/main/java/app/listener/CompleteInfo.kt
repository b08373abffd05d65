/*
 * Mutable holder for a file key, name and error text, each starting empty.
 */
package app.listener

class CompleteInfo {

    var fileKey = ""

    var fileName = ""

    var errorMsg = ""

    override fun toString(): String {
        return "CompleteInfo(fileKey='$fileKey', fileName='$fileName', errorMsg='$errorMsg')"
    }

}
