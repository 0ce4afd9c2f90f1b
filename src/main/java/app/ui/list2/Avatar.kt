package app.ui.list2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.designsystem.color.contentColorFor
import app.ui.common.borderedBackground
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Badge (notification badge) для отображения на аватаре.
 */
@Composable
fun AvatarNotificationBadge(
    sizeSpec: IconSize,
    modifier: Modifier = Modifier,
) {
    // The badge is sized by sizeSpec.size, not containerSize(). The inner dot is half that size
    // and centred.
    Box(
        modifier = modifier
            .size(sizeSpec.size)
            .background(AppTheme.colors.surface.primary, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize(.5f)
                .background(AppTheme.colors.outline.primary, CircleShape),
        )
    }
}

/**
 * Универсальный контейнер аватара.
 *
 * Характеристики:
 *  - Фон + рамка (borderedBackground).
 *  - Внутренний контент передаётся лямбдой.
 *  - Дополнительные оверлеи через bottomEnd и topEnd.
 *
 * @param modifier внешний Modifier
 * @param backgroundColor цвет фона (по умолчанию surface.secondary)
 * @param borderColor цвет рамки (по умолчанию полупрозрачный чёрный)
 * @param bottomEnd слот нижнего правого угла
 * @param topEnd слот верхнего правого угла
 * @param content декларативное содержимое
 */
@Composable
fun Avatar(
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.surface.secondary,
    borderColor: Color = Color.Black.copy(.15f),
    bottomEnd: (@Composable () -> Unit)? = null,
    topEnd: (@Composable () -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier,contentAlignment = Alignment.TopStart
    ) {
        // Content fills the whole outer box and is drawn first. The corner slots come after it, so
        // they paint on top of the content and are aligned within the same bounds.
        Box(modifier = Modifier.fillMaxSize().borderedBackground(backgroundColor, borderColor), contentAlignment = Alignment.TopStart) {
            content()
        }
        // Slots are composed only when non-null, so no empty wrapper boxes are added.
        bottomEnd?.let {
            Box(modifier = Modifier.align(Alignment.BottomEnd), contentAlignment = Alignment.TopStart) {
                bottomEnd()
            }
        }
        topEnd?.let {
            Box(modifier = Modifier.align(Alignment.TopEnd), contentAlignment = Alignment.TopStart) {
                topEnd()
            }
        }
    }
}

/**
 * Аватар с иконкой.
 *
 * @param icon источник Painter
 * @param size размер аватара
 * @param modifier внешний Modifier
 * @param backgroundColor фон
 * @param tint цвет тинта иконки
 * @param scale политика скейла
 * @param withBadge показывать ли бейдж уведомления в правом верхнем углу
 * @param badge нижний правый наложенный контент (опц.)
 */
@Composable
fun IconAvatar(
    icon: Icon2,
    size: IconSize,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.surface.secondary,
    tint: Color? = contentColorFor(backgroundColor),
    scale: ContentScale = ContentScale.FillHeight,
    withBadge: Boolean = false,
    badge: (@Composable (() -> Unit))? = null,
) {
    // The border shows only when the background exactly equals surface.primary, where it would
    // otherwise blend with the surface. Any other background, even a near match, gets a
    // transparent border.
    val borderColor =  if(backgroundColor ==AppTheme.colors.surface.primary )  AppTheme.colors.content.primary else Color.Transparent
    IconAvatarWithBackground(icon, size, borderColor, modifier, backgroundColor, tint, scale, withBadge, badge)
}

/**
 * Аватар с иконкой и заданным цветом рамки.
 *
 * @param icon источник Painter
 * @param sizeSpec размер аватара
 * @param borderColor цвет рамки
 * @param modifier внешний Modifier
 * @param backgroundColor фон
 * @param color цвет тинта иконки
 * @param scale политика скейла
 * @param withBadge показывать ли бейдж уведомления в правом верхнем углу
 * @param badge нижний правый наложенный контент (опц.)
 */
@Composable
fun IconAvatarWithBackground(
    icon: Icon2,
    sizeSpec: IconSize,
    borderColor: Color,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.surface.secondary,
    color: Color? = contentColorFor(backgroundColor),
    scale: ContentScale = ContentScale.FillHeight,
    withBadge: Boolean = false,
    badge: (@Composable (() -> Unit))? = null,
) {

    // The value from sizeSpec.iconSize() is passed as vertical padding, not as the icon's own
    // size. The image fills whatever height remains inside containerSize().
    PainterAvatar(
        painter = icon.painter(),
        backgroundColor = backgroundColor,
        borderColor = borderColor,
        color = color,
        iconPadding = sizeSpec.iconSize(),
        scale = scale,
        modifier = modifier.size(sizeSpec.containerSize()),
        topEnd = if(withBadge) {{AvatarNotificationBadge(sizeSpec)}} else null,
        bottomEnd = badge,
    )
}

@Composable
fun PainterAvatar(
    painter: Painter,
    modifier: Modifier = Modifier,
    backgroundColor: Color = AppTheme.colors.surface.secondary,
    borderColor: Color = Color.Black.copy(0.15f),
    color: Color? = contentColorFor(backgroundColor),
    iconPadding: Dp = 0.dp,
    scale: ContentScale = ContentScale.FillHeight,
    topEnd: (@Composable (() -> Unit))? = null,
    bottomEnd: (@Composable (() -> Unit))? = null,
) = Avatar(
    modifier = modifier,
    backgroundColor = backgroundColor,
    borderColor = borderColor,
    topEnd = topEnd,
    bottomEnd = bottomEnd,
) {

    // A null color means no tint is applied, and the painter keeps its own colours.
    val filter = color?.let { tint -> ColorFilter.tint(tint) }
    // The padding is applied once above and once below the image. For example, a 40dp container
    // with 8dp padding leaves 24dp of height, which FillHeight scales the image to.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = iconPadding),
        alignment = Alignment.Center,
        contentScale = scale,
        colorFilter = filter,
    )
}
