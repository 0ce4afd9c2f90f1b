/*
 * Loads an article by its page and article ids, then loads that article's author, and merges both
 * into screen state. Each repository result becomes either its value or null. Nulls are filtered
 * out, so the state changes only once both the article and the author have loaded. Until then, or
 * if either load fails, the initial loading state stays in place.
 */
package articledetail

import androidx.lifecycle.viewModelScope
import app.wallet3.ArticleRepository
import app.wallet3.MateRepository
import app.result.Err
import app.result.Ok
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.feature.article.ArticleIds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

class ArticleDetailViewModelImpl(
    private val articleRepository: ArticleRepository,
    private val mateRepository: MateRepository,
    articleIds: ArticleIds
) : ArticleDetailViewModel() {

    /**
     * This is a cold flow, so every collector, including mateFlow below, triggers its own
     * getArticle call and receives one emission.
     */
    private val articleFlow: Flow<Article?> = flow {
        val article = when (val result = articleRepository.getArticle(
            articleIds.pageId,
            articleIds.articleId
        )) {
            is Ok -> result.value
            is Err -> null
        }

        emit(article)
    }

    private val mateFlow: Flow<Mate?> = flow {
        // If the article fails to load, filterNotNull leaves nothing and firstOrNull returns null,
        // so the error branch below runs.
        val authorId = articleFlow.filterNotNull().firstOrNull()?.authorId

        val mate = authorId?.let { id ->
            when (val result = mateRepository.getMate(id)) {
                is Ok -> result.value
                is Err -> null
            }
        }

        // Only a loaded author is emitted; a missing one is reported as an error
        if (mate == null) showNetworkError(UnknownError(Throwable(""))) else emit(mate)
    }

    /**
     * Eagerly starts collecting in viewModelScope as soon as the view model is built. combine
     * emits only after both flows have produced a value.
     */
    override val screenState: StateFlow<ScreenState> = combine(
        articleFlow.filterNotNull(),
        mateFlow.filterNotNull()
    ) { article, mate ->
        ScreenState(
            bannerUrl = article.bannerUrl,
            type = article.type,
            title = article.title,
            content = article.content,
            author = mate
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        ScreenState(
            bannerUrl = null,
            type = Article.Type.OTHER,
            title = "This is my title",
            content = null,
            author = Mate(uuid = "authorId", firstName = "Bruce", lastName = "Wayne"),
            isLoading = true
        )
    )

    override fun onCloseClick() {
        // Delegates to close from BaseViewModel.
        close()
    }
}
