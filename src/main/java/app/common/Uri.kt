package app.common

import android.net.Uri
import app.logging.Logger

/**
 * Retrieve the query parameter value and return a boolean whether one was found or not.
 */
fun Uri.hasQueryParameter(key: String): Boolean {
    // getQueryParameter throws on opaque URIs such as mailto: ones. Those are reported as having
    // no parameter.
    return try {
        getQueryParameter(key) != null
    } catch (e: UnsupportedOperationException) {
        Logger.e(e, "The URI $this is not hierarchical and no query parameter can be checked")
        false
    }
}
