/*
 * Holds one outgoing request built from batched data: id, description, URL, headers, raw body
 * bytes and an optional body content type.
 */
package app.batch

class NetworkRequest(
    val id: String,
    val description: String,
    val url: String,
    val headers: Map<String, String>,
    val body: ByteArray,

    /**
     * The content type of [body].
     */
    val contentType: String?,
) {

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is NetworkRequest -> false
        id != other.id -> false
        description != other.description -> false
        url != other.url -> false
        headers != other.headers -> false
        // Byte arrays compare by reference by default, so the body is compared element by element
        // instead.
        !body.contentEquals(other.body) -> false
        contentType != other.contentType -> false
        else -> true
    }

    /**
     * Mixes each field with the multiplier 31. A null content type contributes 0, and the body
     * hashes by content so equal requests hash alike.
     */
    override fun hashCode() = ((((id.hashCode() * 31 +
        description.hashCode()) * 31 +
        url.hashCode()) * 31 +
        headers.hashCode()) * 31 +
        body.contentHashCode()) * 31 +
        (contentType?.hashCode() ?: 0)

    override fun toString() = "Request(" +
        "id=$id, " +
        "description=$description, " +
        "url=$url, " +
        "headers=$headers, " +
        "body=${body.contentToString()}, " +
        "contentType=$contentType)"
}
