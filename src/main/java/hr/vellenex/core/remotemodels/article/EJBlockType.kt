package hr.vellenex.core.remotemodels.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The "type" of an Editor.js block in an article body; each maps to one EJBlock class. */
@Serializable
enum class EJBlockType {
    @SerialName("image")
    IMAGE,

    @SerialName("delimiter")
    DELIMITER,

    @SerialName("paragraph")
    PARAGRAPH,

    @SerialName("header")
    HEADER,

    @SerialName("list")
    LIST,

    @SerialName("raw")
    RAW_HTML,

    @SerialName("table")
    TABLE,

    @SerialName("quote")
    QUOTE,

    @SerialName("code")
    CODE,
}
