/*
 * Navigation destination for an article, passing the whole Article object.
 */
package app.navigation

import hr.vellenex.core.remotemodels.article.Article

internal data class PortalArticleDetail(val article: Article) : NavDestination
