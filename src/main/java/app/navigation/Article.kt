package app.navigation

data class Article(val organizationId: String, val articleId: String) : NavDestination {
    /**
     * Gives the same text as the data class's own toString.
     */
    override fun toString(): String = "Article(organizationId=$organizationId, articleId=$articleId)"
}
