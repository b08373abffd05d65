/*
 * Generic success or failure callback; onSuccess may throw IOException or JSONException.
 */
package tracking

import java.io.IOException

import org.json.JSONException

interface ResultCallback<T> {

    @Throws(IOException::class, JSONException::class)
    fun onSuccess(data: T)

    fun onFail(message: String)
}
