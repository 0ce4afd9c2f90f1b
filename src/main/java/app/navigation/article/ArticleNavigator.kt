/*
 * Builds deferred navigation to the article detail screen: the intent is created inside the
 * IntentProvider lambda, so nothing is built until that provider runs.
 */
package app.navigation.article

import android.content.Context
import app.navigation.ArticleDetail
import app.navigation.IntentProvider
import hr.vellenex.feature.article.ArticleDetailActivity
import hr.vellenex.feature.article.ArticleIds

class ArticleNavigator(private val context: Context) {
    fun createArticleAction(parameter: ArticleDetail) = IntentProvider { createIntent(parameter) }

    /**
     * ArticleIds takes the page id first and the article id second.
     */
    private fun createIntent(parameter: ArticleDetail) =
        ArticleDetailActivity.newIntent(
            context,
            ArticleIds(
                parameter.pageId,
                parameter.articleId,
            ),
        )
}
