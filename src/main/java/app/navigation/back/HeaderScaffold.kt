package app.navigation.back

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import designsystem.theme.AppTheme
import designsystem.theme.Icon2 as Icon

/**
 * Affiche l'icon avec possibilité de cliquer dessus.
 *
 * @param icon : l'icon à afficher.
 * @param onClick : l'action à effectuer au clic de l'icon.
 */
@Composable
private fun showBackNavigationIcon(
    icon: Icon,
    onClick: () -> Unit
) {
    // The tint comes from the theme's back-icon color and replaces the painter's own colors.
    IconButton(
        onClick = onClick,
        content = {
            Image(
                painter = icon.painter(),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.colors.iconColors().backIcon())
            )
        }
    )
}

/**
 * Header de l'écran.
 *
 * @param modifier : modificateur du header.
 * @param alignment: alignement du titre [start | center].
 * @param title : titre.
 * @param navigation : type de navigation (aucune, modale ou classique).
 * @param containerColor : couleur du conteneur du header (optionnelle).
 * @param actions : actions.
 * @param windowInsets : espace autour du conteneur du header.
 */
@Composable
fun headerScaffold(
    modifier: Modifier = Modifier,
    alignment: HeaderAlignment = HeaderAlignment.Start,
    title: @Composable () -> Unit = {},
    navigation: BackHandler = BackHandler.None,
    containerColor: Color = AppTheme.colors.backgroundColors().header(),
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets
) {
    // Colors follow the navigation type, not the alignment, so a start-aligned header with no back
    // action still gets the center-aligned defaults; only the container color is overridden.
    val colors: TopAppBarColors = if (navigation == BackHandler.None) {
        TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = containerColor)
    } else {
        TopAppBarDefaults.topAppBarColors(containerColor = containerColor)
    }

    // Both branches get identical arguments; only the title placement differs.
    when (alignment) {
        HeaderAlignment.Start -> TopAppBar(
            title = title,
            modifier = modifier,
            navigationIcon = navigationIconContent(navigation),
            actions = actions,
            windowInsets = windowInsets,
            colors = colors
        )

        HeaderAlignment.Center -> CenterAlignedTopAppBar(
            title = title,
            modifier = modifier,
            navigationIcon = navigationIconContent(navigation),
            actions = actions,
            windowInsets = windowInsets,
            colors = colors
        )
    }
}

/**
 * Contenu de l'icon de navigation à afficher.
 *
 * @param navigation : type de navigation.
 */
private fun navigationIconContent(navigation: BackHandler): @Composable () -> Unit =
    when (navigation) {
        // With no navigation the slot gets an empty lambda, so the bar shows no icon and reserves
        // no button.
        BackHandler.None -> {
            {}
        }

        is BackHandler.Modal -> {
            {
                // A modal screen shows a downward chevron and a classic one a left chevron; both
                // call the same back callback.
                showBackNavigationIcon(
                    icon = Icon.ChevronDown,
                    onClick = navigation.onBackPressed
                )
            }
        }

        is BackHandler.Classic -> {
            {
                showBackNavigationIcon(
                    icon = Icon.ChevronLeft,
                    onClick = navigation.onBackPressed
                )
            }
        }
    }
