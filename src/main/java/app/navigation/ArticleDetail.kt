/*
 * Destination carrying a page id and an article id, and equality compares both strings.
 */
package app.navigation

data class ArticleDetail(val pageId: String, val articleId: String) : NavDestination
