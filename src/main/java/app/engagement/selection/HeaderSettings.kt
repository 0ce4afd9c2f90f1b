/*
 * Header content: emoji, title, optional subtitle and back-button drawable resource.
 */
package app.engagement.selection

import androidx.annotation.DrawableRes

data class HeaderSettings(
    val emoji: String,
    val title: String,
    val subtitle: String?,
    @DrawableRes val backButtonRes: Int
)
