package jalvilia.recipe

/** One-off events of the recipe screen; the screen collects them and handles none yet. */
sealed interface RecipeViewEvent
