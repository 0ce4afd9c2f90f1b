package data.article

import app.remote.ResponseWrapper
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.article.Article
import retrofit2.http.GET as f_2
import retrofit2.http.Path as s_2
import retrofit2.http.Query as t_2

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

	/**
	 * The status and type query values come from the enum constant names, so renaming a constant
	 * changes the request.
	 */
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
	 * Each brace placeholder in a path matches a parameter annotation's name. Keep the two in step
	 * when renaming.
	 */
	interface ArticleApi {
		@f_2("v0/pages/{pageId}/articles/{articleId}")
		suspend fun getArticle(
			@s_2("pageId") pageId: String,
			@s_2("articleId") articleId: String,
		): Article

		@f_2("v0/pages/{pageId}/articles")
		suspend fun getArticles(
			@s_2("pageId") pageId: String,
			@t_2("status") status: String,
			@t_2("type") type: String,
		): List<Article>
	}
}
