/*
 * Thin helpers over android.net.Uri for parsing, encoding, joining paths and building geo: URIs.
 */
package app.common

import android.net.Uri

class UriHelper() {
    fun buildUrl(baseUrl: String, additionalPath: String): String {
        return parseUri(baseUrl)
            .buildUpon()
            .appendEncodedPath(additionalPath.removePrefix("/"))
            .build()
            .toString()
    }

    fun encodeComponent(uriString: String): String {
        return Uri.encode(uriString)
    }

    fun parseUri(uriString: String): Uri {
        return Uri.parse(uriString)
    }

    fun geoUri(lat: Double, lon: Double, name: String?): Uri {
        val encodedCoordinate = encodeComponent("$lat,$lon")
        val encodedName = name?.let { "(${it})" }
        return parseUri("geo:${encodedCoordinate}?q=${encodeComponent("$lat,$lon" + (encodedName ?: ""))}")
    }
}
