/*
 * Builds the wallet ArticleRepository as an ArticleRepositoryImpl around data.article's
 * ArticleRepository, which the import renames ArticleRemoteSource and which Koin resolves by
 * class.
 */
package app.di14

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.wallet3.ArticleRepository
import data.article.ArticleRepository as ArticleRemoteSource
import app.wallet3.ArticleRepositoryImpl

object AdapterSingleDefinition : (Scope, ParametersHolder) -> ArticleRepository {
    override fun invoke(scope: Scope, holder: ParametersHolder): ArticleRepository {
        return ArticleRepositoryImpl(scope.get(ArticleRemoteSource::class, null, null))
    }
}
