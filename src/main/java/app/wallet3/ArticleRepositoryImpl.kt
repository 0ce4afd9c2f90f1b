/*
 * Implements ArticleRepository by passing each call unchanged to the data-layer article repository
 * and returning its result as is.
 */
package app.wallet3

import hr.vellenex.core.remotemodels.article.Article

class ArticleRepositoryImpl(private val articleService: data.article.ArticleRepository) : ArticleRepository {
    override suspend fun getArticle(pageId: String, articleId: String) =
        articleService.fetchArticle(pageId, articleId)

    /**
     * An override cannot redeclare default values, so callers using this interface still get
     * ARTICLE and PUBLISHED when they omit them.
     */
    override suspend fun getArticles(
        pageId: String,
        type: Article.Type,
        status: Article.Status
    ) = articleService.fetchArticles(pageId, type, status)

}
