/*
 * Wraps a Retrofit article API: each repository method calls one endpoint inside
 * responseWrapper.safeApiCall and returns the outcome as a Result2 whose error side is
 * NetworkError.
 */
package data.article

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.article.Article
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class ArticleRepository(
	private val api: ArticleApi,
	private val responseWrapper: ResponseWrapper,
) {
	suspend fun fetchArticle(
		pageId: String,
		articleId: String,
	): Result2<NetworkError, Article> =
		responseWrapper.safeApiCall {
			api.getArticle(
				pageId = pageId,
				articleId = articleId,
			)
		}

	suspend fun fetchArticles(
		pageId: String,
		type: Article.Type,
		status: Article.Status,
	): Result2<NetworkError, List<Article>> =
		responseWrapper.safeApiCall {
			api.getArticles(
				pageId = pageId,
				status = status.name.lowercase(),
				type = type.name.lowercase(),
			)
		}

	/**
	 * Retrofit builds the implementation from these annotations, filling the path segments from
	 * pageId and articleId.
	 */
	interface ArticleApi {
		@GET("v0/pages/{pageId}/articles/{articleId}")
		suspend fun getArticle(
			@Path("pageId") pageId: String,
			@Path("articleId") articleId: String,
		): Article

		@GET("v0/pages/{pageId}/articles")
		suspend fun getArticles(
			@Path("pageId") pageId: String,
			@Query("status") status: String,
			@Query("type") type: String,
		): List<Article>
	}
}
