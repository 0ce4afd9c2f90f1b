package app.util

import android.net.Uri

/**
 * Parses this Android [Uri] into a [DeepLinkUri].
 *
 * Note: If reading the query parameters fails, an empty query params map is used.
 */
fun Uri.toDeepLink(): DeepLinkUri {
    // queryParameterNames throws on non-hierarchical URIs. Any failure falls back to an empty map
    // so the link is still built.
    val queryParams = try {
        // Names form a set, so a repeated key keeps only its first value. A null value becomes "",
        // so the map never holds null.
        queryParameterNames?.associateWith { key ->
            getQueryParameter(key) ?: ""
        } ?: emptyMap()
    } catch (e: Throwable) {
        emptyMap()
    }

    return DeepLinkUri(
        scheme = scheme,
        host = host,
        pathSegments = pathSegments,
        queryParams = queryParams
    )
}
