package app.navigation

data class Article2(val organizationId: String, val articleId: String) : NavDestination2 {
    /**
     * Overridden so logs show Article rather than the class name Article2.
     */
    override fun toString(): String = "Article(organizationId=$organizationId, articleId=$articleId)"
}
