package hr.vellenex.feature.article

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which article of which portal page to show, as the article screen and its view model take it. */
@Parcelize
data class ArticleIds(
    val pageId: String,
    val articleId: String,
) : Parcelable
