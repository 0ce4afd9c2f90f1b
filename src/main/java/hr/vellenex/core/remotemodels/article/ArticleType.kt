/*
 * Maps serialized article kinds to enum values; OTHER, lacking SerialName, decodes only from the
 * name OTHER.
 */
package hr.vellenex.core.remotemodels.article

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ArticleType {
    @SerialName("article")
    ARTICLE,

    @SerialName("faq")
    FAQ,

    OTHER,
}
