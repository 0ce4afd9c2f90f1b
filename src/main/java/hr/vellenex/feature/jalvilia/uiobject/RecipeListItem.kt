package hr.vellenex.feature.jalvilia.uiobject

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A suggested recipe in the list the questions lead to; handed to the recipe list screen in its intent. */
@Parcelize
data class RecipeListItem(
    val recipeId: Int,
    val recipeName: String,
    val recipeDescription: String,
    val imageUrl: String,
    val preparationTimeInMin: Int,
) : Parcelable
