package app.di14

import Wg.b
import app.wallet3.ArticleRepository
import data.article.ArticleRepository as ArticleRemoteSource
import app.wallet3.ArticleRepositoryImpl

object AdapterSingleDefinition : (Wg.a_2, Tg.a_2) -> ArticleRepository {
    override fun invoke(scope: Wg.a_2, holder: Tg.a_2): ArticleRepository {
        // Only the ArticleRepository interface is exposed, and holder is never read.
        return ArticleRepositoryImpl(scope.b(ArticleRemoteSource::class, null, null))
    }
}
