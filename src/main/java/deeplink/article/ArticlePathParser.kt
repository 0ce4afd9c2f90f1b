/*
 * Recognises article deep-link paths shaped like organization/X/article/Y or pages/X/articles/Y.
 */
package deeplink.article

import kotlin.Pair

class ArticlePathParser {
    private fun isArticlePath(pathSegments: List<String>): Boolean {
        return pathSegments.size >= 4 && (
            pathSegments.first() == "organization" && pathSegments[2] == "article" ||
                pathSegments.first() == "pages" && pathSegments[2] == "articles"
            )
    }

    /**
     * For a path such as pages, acme, articles, 42 it returns the pair acme and 42; any segments
     * after the fourth are ignored.
     */
    fun parseArticlePath(pathSegments: List<String>): Pair<String, String>? {
        if (isArticlePath(pathSegments).not()) return null
        return pathSegments[1] to pathSegments[3]
    }

    companion object
}
