/*
 * Registers the app's view models and one mapper with Koin, each view model bound under its
 * abstract type so screens can inject the interface, with constructor arguments resolved by get()
 * from the rest of the graph.
 */
package app.di8

import benefits2.BenefitUiMapper
import benefits2.BenefitsViewModel
import benefits2.BenefitsViewModelBase
import app.home.HomeScreenViewModel
import app.home.HomeScreenViewModelImpl
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.portal.ArticleDetailBaseViewModel
import hr.vellenex.portal.ArticleDetailViewModel
import hr.vellenex.portal.PortalViewModel
import hr.vellenex.portal.PortalViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import app.representative.RepresentativeViewModel
import app.representative.RepresentativesViewModel

val module = module {
    viewModel {
        // The cast sets the lambda's return type, which Koin uses as the key, so this definition
        // is found by PortalViewModel and not by PortalViewModelImpl; the other view models follow
        // the same pattern.
        PortalViewModelImpl(get()) as PortalViewModel
    }
    viewModel {
        RepresentativeViewModel(get()) as RepresentativesViewModel
    }
    viewModel {
        HomeScreenViewModelImpl(
            pageRepository = get(),
            converter = get()
        ) as HomeScreenViewModel
    }
    viewModel {
        BenefitsViewModel(
            pageRepository = get(),
            converter = get(),
        ) as BenefitsViewModelBase
    }
    // Builds a fresh mapper on every request, with constructor arguments resolved by Koin.
    factoryOf(::BenefitUiMapper)

    // The article is passed in as a parameter when the view model is requested.
    viewModel { (article: Article) ->
        ArticleDetailViewModel(
            mateRepository = get(),
            article = article
        ) as ArticleDetailBaseViewModel
    }
}
