/*
 * Provides an empty composable lambda for a row's header content.
 */
package app.login.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object LoginComposables {

    internal val headerRowContent: @Composable RowScope.() -> Unit = {}
}
