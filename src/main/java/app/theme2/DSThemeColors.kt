package app.theme2

import androidx.compose.runtime.Immutable

@Immutable
data class DSThemeColors(
    val background:       BackgroundColors,
    val border:           Border,
    val content:          Content,
    val interactive:      InteractiveColors,
    val benefits:         Benefits,
    val social:           Social,
    val cards:            Cards,
    val travel:           TravelGradients
)
