/*
 * Holds one onboarding page's title, its optional description and composable content that receives
 * an Int.
 */
package onboarding

import androidx.compose.runtime.Composable

data class OnboardingPage(
    val title: String,
    val description: String?,
    val content: @Composable (Int) -> Unit,
)
