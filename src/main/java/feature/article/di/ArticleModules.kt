/*
 * Registers with Koin how to build the article detail view model, taking the article ids at
 * request time and both repositories from the graph.
 */
package feature.article.di

import articledetail.ArticleDetailViewModel
import articledetail.ArticleDetailViewModelImpl
import hr.vellenex.feature.article.ArticleIds
import org.koin.dsl.module

val articleModule = module {
    // Each request gets a new instance, and callers must supply ArticleIds as the injection
    // parameter.
    factory<ArticleDetailViewModel> { (articleIds: ArticleIds) ->
        ArticleDetailViewModelImpl(
            articleIds = articleIds,
            articleRepository = get(),
            mateRepository = get(),
        )
    }
}
