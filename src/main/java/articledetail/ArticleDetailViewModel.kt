/*
 * Declares what the detail screen reads: a state stream with the article fields and author, and a
 * close action.
 */
package articledetail

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.core.remotemodels.article.EJBlock
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.flow.StateFlow

abstract class ArticleDetailViewModel : BaseViewModel() {

    abstract val screenState: StateFlow<ScreenState>

    abstract fun onCloseClick()

    /**
     * isLoading defaults to false, so a state built from loaded data turns the placeholder off.
     */
    data class ScreenState(
        val bannerUrl: String?,
        val type: Article.Type,
        val title: String,
        val content: List<EJBlock>?,
        val author: DisplayableUser,
        val isLoading: Boolean = false
    )
}
