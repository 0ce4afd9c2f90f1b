/*
 * Declares how article content is read: one article by page and article id, or a page's articles
 * filtered by type and status, with a NetworkError returned on failure.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.article.Article

interface ArticleRepository {
    suspend fun getArticle(pageId: String, articleId: String): Result2<NetworkError, Article?>
    /**
     * Type defaults to ARTICLE and status to PUBLISHED, so callers that omit both get only
     * published articles.
     */
    suspend fun getArticles(
        pageId: String,
        type: Article.Type = Article.Type.ARTICLE,
        status: Article.Status = Article.Status.PUBLISHED
    ): Result2<NetworkError, List<Article>>
}
