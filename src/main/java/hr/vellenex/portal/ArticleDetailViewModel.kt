/*
 * Builds the article screen state by looking up the author once through MateRepository and
 * combining the result with fields of the passed article. stateIn with Lazily starts the flow on
 * the first subscriber and keeps it in viewModelScope, so the lookup runs at most once per view
 * model. Until it finishes, subscribers see a loading placeholder.
 */
package hr.vellenex.portal

import androidx.lifecycle.viewModelScope
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.core.remotemodels.mate.Mate
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import app.wallet3.MateRepository
import app.result.Err
import app.result.Ok

internal class ArticleDetailViewModel(
    private val mateRepository: MateRepository,
    article: Article,
) : ArticleDetailBaseViewModel() {

    private val screenState: StateFlow<ScreenState> = flow {
        // Each branch emits exactly one state with the same article fields, differing only in
        // author. A failed lookup is not reported as an error; the article simply shows without an
        // author.
        when (val mateResult = mateRepository.getMate(uuid = article.authorId)) {
            is Ok -> {
                // The Mate is passed as the author, so it serves as the DisplayableUser.
                val mate: Mate = mateResult.value
                emit(
                    value = ScreenState(
                        bannerUrl = article.bannerUrl,
                        type = article.type,
                        title = article.title,
                        content = article.content,
                        author = mate
                    )
                )
            }
            is Err -> emit(
                value = ScreenState(
                    bannerUrl = article.bannerUrl,
                    type = article.type,
                    title = article.title,
                    content = article.content,
                    author = null,
                    isLoading = false
                )
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = ScreenState(
            bannerUrl = null,
            type = Article.Type.OTHER,
            title = "",
            content = null,
            author = null,
            isLoading = true
        )
    )

    /**
     * Returns the one shared flow, so every collector sees the same cached state.
     */
    override val state: StateFlow<ScreenState>
        get() = screenState
}
