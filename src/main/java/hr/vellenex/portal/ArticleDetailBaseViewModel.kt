/*
 * Declares the contract the activity binds to: an abstract view model that exposes a StateFlow of
 * ScreenState, so any subclass resolved by Koin can drive the screen.
 */
package hr.vellenex.portal

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.core.remotemodels.article.EJBlock
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.flow.StateFlow

internal abstract class ArticleDetailBaseViewModel : BaseViewModel() {

    /**
     * Nullable fields stay null while nothing is loaded, and isLoading defaults to false so
     * finished states can omit it.
     */
    data class ScreenState(
        val bannerUrl: String?,
        val type: Article.Type,
        val title: String,
        val content: List<EJBlock>?,
        val author: DisplayableUser?,
        val isLoading: Boolean = false,
    )

    abstract val state: StateFlow<ScreenState>
}
