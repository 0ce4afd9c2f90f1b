/*
 * Serializable step record: name and text maps, ingredients, images, plus nullable timer, reminder
 * and timer-ended text.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class Step(
    val id: Int,
    val name: Map<String, String>,
    val text: Map<String, String>,
    val ingredients: List<IngredientInStep>,
    val timer: Int?,
    val timerEndedText: Map<String, String>?,
    val reminder: Int?,
    val images: List<Image>,
)
