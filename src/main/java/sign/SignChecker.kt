package sign

import android.util.Base64
import java.io.File
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks an unzipped bundle folder against its signature: the file [SIGN_FILE] at the folder's
 * root holds, in Base64, a SHA256withRSA signature over every other file's relative path (UTF-8)
 * followed by its bytes, files in path order. [key] is the Base64 X.509 RSA public key. A missing
 * key, signature or a mismatch fails.
 */
class SignChecker(private val dir: String, private val key: String?) {

    fun checkSign(): Boolean {
        return try {
            val root = File(dir)
            val signFile = File(root, SIGN_FILE)
            if (key.isNullOrEmpty() || !signFile.isFile) return false
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)))
            val verifier = Signature.getInstance("SHA256withRSA")
            verifier.initVerify(publicKey)
            root.walk().filter { it.isFile && it != signFile }
                .map { it.relativeTo(root).invariantSeparatorsPath to it }
                .sortedBy { it.first }
                .forEach { (path, file) ->
                    verifier.update(path.toByteArray(Charsets.UTF_8))
                    verifier.update(file.readBytes())
                }
            verifier.verify(Base64.decode(signFile.readText().trim(), Base64.DEFAULT))
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        const val SIGN_FILE = "signature"
    }
}
