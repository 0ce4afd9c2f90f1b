/*
 * Creates the ArticleApi proxy from the Retrofit qualified PAGES, which is the same Retrofit that
 * PagesDataApiDefinition uses for PortalService.
 */
package app.di14

import data.article.ArticleRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object PagesApiDefinition : (Scope, ParametersHolder) -> ArticleRepository.ArticleApi {
    override fun invoke(p1: Scope, p2: ParametersHolder): ArticleRepository.ArticleApi {
        return p1.get<Retrofit>(named("PAGES")).create(ArticleRepository.ArticleApi::class.java)
    }
}
