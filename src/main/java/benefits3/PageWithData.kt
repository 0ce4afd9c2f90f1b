/*
 * Pairs a portal page with its related data; everything but the page defaults to empty, so only
 * the page is required.
 */
package benefits3

import hr.vellenex.core.remotemodels.article.Article
import hr.vellenex.core.remotemodels.portal.Page
import hr.vellenex.core.remotemodels.portal.Representative
import hr.vellenex.core.remotemodels.wallet.Wallet

data class PageWithData(
	val page: Page,
	val representatives: List<Representative> = emptyList(),
	val benefitsData: BenefitsData = BenefitsData(emptyList(), "", "", ""),
	val wallets: List<Wallet> = emptyList(),
	val articles: List<Article> = emptyList(),
) {
	companion object
}
