package app.util

/**
 * Represents a parsed deep link URI.
 *
 * This is a simple data class to hold Uri-like information without
 * depending on Android's Uri class.
 *
 * @property scheme The URI scheme
 * @property host The URI host
 * @property pathSegments The URI path segments
 * @property queryParams The query parameters
 */
data class DeepLinkUri(
    val scheme: String?,
    val host: String?,
    val pathSegments: List<String>,
    val queryParams: Map<String, String>
) {
    /**
     * No leading slash: ["a", "b"] gives "a/b".
     */
    val path: String = pathSegments.joinToString("/")

    /**
     * Host comes first and may be null. Joining a null host writes "null".
     */
    val hostSegments: List<String?> = listOf(host) + pathSegments

    val fullPath: String = hostSegments.joinToString("/")

    /**
     * Each entry prints as "key=value", joined as is: {a=1, b=2} gives "/?a=1&b=2". An empty map
     * gives "".
     */
    private val queryString: String = queryParams
        .takeIf { it.isNotEmpty() }
        ?.entries?.joinToString(
            separator = "&",
            prefix = "/?",
        ) { it.toString() }
        .orEmpty()

    override fun toString(): String = "$scheme://$fullPath$queryString"
}
