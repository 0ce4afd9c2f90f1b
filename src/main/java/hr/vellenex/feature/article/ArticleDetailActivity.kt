/*
 * Hosts the article screen for the ids passed in its intent. newIntent stores the ids as a
 * Parcelable extra, the view model is created lazily with them as its parameter, and drawContent
 * renders Screen from it.
 */
package hr.vellenex.feature.article

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import app.base.activity.ScaffoldActivity
import app.toast.SheetContentHost
import articledetail.ArticleDetailViewModel
import articledetail.Screen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Shows the article of a portal page named by its ids (a feed item's article), loaded by [ArticleDetailViewModel]. */
class ArticleDetailActivity : ScaffoldActivity() {

    /**
     * Reads the extra under the same private key that newIntent writes; an intent built any other
     * way gives the view model a null parameter.
     */
    private val viewModel: ArticleDetailViewModel by viewModel {
        parametersOf(intent.getParcelableExtra<ArticleIds>(EXTRA_ARTICLE_IDS))
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        viewModel.observeSharedEvents()
        Screen(viewModel)
    }

    companion object {
        private const val EXTRA_ARTICLE_IDS = "EXTRA_ARTICLE_IDS"

        fun newIntent(context: Context, articleIds: ArticleIds): Intent =
            Intent(context, ArticleDetailActivity::class.java).putExtra(EXTRA_ARTICLE_IDS, articleIds)
    }
}
