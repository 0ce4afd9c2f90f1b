/*
 * Defines the home screen contract: a state stream of pinned headline articles and benefit rows,
 * and a stream of one-off events. It is also an `IdentityListener`, so implementations can tie
 * content to the identified user.
 */
package app.home

import app.profile.BaseViewModel
import benefits2.BenefitUiItem
import hr.vellenex.core.remotemodels.article.Article
import identity.IdentityListener
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class HomeScreenViewModel : BaseViewModel(), IdentityListener {

    abstract val state: StateFlow<ScreenState>
    abstract val events: SharedFlow<Event>

    sealed interface Event {
        class ArticleSelected(val article: Article) : Event
        // This is a class rather than an object, so each reload emits a new instance.
        class ReloadRequested : Event
    }

    data class ScreenState(
        val headlineArticles: List<Article>,
        val benefits: List<BenefitUiItem>,
    )

    abstract fun onArticleSelected(article: Article)
    abstract fun onShopClick()
}
