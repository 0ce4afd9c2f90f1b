/*
 * Wraps the article detail screen's intent in an IntentProvider, so the intent is built from the
 * held context only when the provider is invoked.
 */
package app.article.nav

import android.content.Context
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.portal.ArticleDetailActivity
import app.navigation.IntentProvider

class ArticleIntentFactory(private val context: Context) {
    fun articleIntent(article: Article) =
        IntentProvider { ArticleDetailActivity.createIntent(context, article) }
}
