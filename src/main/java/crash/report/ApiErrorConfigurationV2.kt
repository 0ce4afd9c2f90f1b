/*
 * Describes API error collection as a standard-header flag plus a list of rules. Each rule matches
 * by URL, status code or body content and says which query params, bodies, body attributes and
 * headers to collect.
 */
package crash.report

internal class ApiErrorConfigurationV2(
    val collectStandardHeaders: Boolean,
    val collectionRules: List<CollectionRule>
) {
    class CollectionRule(
        val url: String?,
        val statusCode: Int?,
        val bodyContent: String?,
        val collectQueryParams: Boolean,
        val collectRequestBody: Boolean,
        val collectResponseBody: Boolean,
        val bodyAttributePaths: List<BodyAttributePath>,
        val customHeaders: List<CustomHeader>
    )

    /**
     * Tells whether a header or body attribute applies to the request, the response or both, and
     * toString returns the label.
     */
    enum class CollectionTarget(val label: String) {
        REQUEST("request"),
        RESPONSE("response"),
        REQUEST_RESPONSE("request-response");

        override fun toString(): String {
            return label
        }

        companion object {
            /**
             * Matches the label exactly, so "request-response" gives REQUEST_RESPONSE and any
             * other string gives null.
             */
            fun fromLabel(value: String): CollectionTarget? {
                return values().firstOrNull { it.label == value }
            }
        }
    }

    class CustomHeader(val headerName: String, val encrypted: Boolean, val type: CollectionTarget?)
    class BodyAttributePath(
        val path: String,
        val encrypted: Boolean,
        val primary: Boolean,
        val type: CollectionTarget?
    )
}
