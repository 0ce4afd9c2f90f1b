package designsystem.compose.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.clickableRipple
import cta.Cta
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * @param  cta Adds a button at the bottom of the banner.
 * @param  onClick Makes the whole banner clickable when not null
 * @param  title & description - texts drawn with the predefined style. Nothing is drawn when both are null or blank;
 * use [banner] with the content slot for other texts.
 * example:
   ```
    infoText(
        title = "Some title",
        description = "Some description",
        bannerStyle = BannerStyle.INFO
    )
   ```*/
@Composable
fun infoText(
    modifier: Modifier = Modifier,
    title: String? = null,
    description: String? = null,
    bannerStyle: BannerStyle = BannerStyle.INFO,
    icon: Icon2? = bannerStyle.icon,
    cta: Cta? = null,
    onClick: (() -> Unit)? = null,
) {
    // When both texts are null or blank, nothing is drawn at all, not even the icon or the button.
    if (!title.isNullOrBlank() || !description.isNullOrBlank()) {
        banner(
            modifier = modifier,
            bannerStyle = bannerStyle,
            icon = icon,
            cta = cta,
            onClick = onClick,
        ) {
            bannerStyle.contentColor().let { textColor: Color ->
                if (!title.isNullOrBlank()) {
                    text(
                        text = title,
                        color = textColor,
                        style = AppTheme.typography.body.small.strong
                    )
                }
                if (!description.isNullOrBlank()) {
                    text(
                        text = description,
                        color = textColor,
                        style = AppTheme.typography.body.small.regular
                    )
                }
            }
        }
    }
}

/**
 * If you want to create title & description texts different from [text], use this function instead of [infoText]
 * @param  cta Adds a button at the bottom of the banner.
 * @param  onClick Makes the whole banner clickable when not null
 **/
@Composable
fun banner(
    modifier: Modifier = Modifier,
    bannerStyle: BannerStyle = BannerStyle.INFO,
    icon: Icon2? = bannerStyle.icon,
    cta: Cta? = null,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = bannerStyle.backgroundColor(),
                shape = AppTheme.shapes.medium
            )
            .run {
                // Clipping before the ripple keeps the ripple inside the rounded shape, because
                // the background shape alone does not bound it. Without onClick the modifier is
                // left unchanged, so the banner is not clickable.
                if (onClick != null) {
                    clip(AppTheme.shapes.medium).clickableRipple(onClick = onClick)
                } else {
                    this
                }
            }
    ) {
        // The icon tint uses the same content color as the texts in infoText, so icon and text
        // always match for a given style.
        val color = bannerStyle.contentColor()
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(16.dp)
        ) {
            // With a null icon the Row has one child, so the 12dp gap is not applied either.
            icon?.let {
                Image(
                    painter = icon.painter(),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(color)
                )
            }
            // The texts are spaced 2dp apart. The button also gets 8dp top padding, so it sits
            // 10dp below the last text.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                content()
                cta?.let {
                    // fillMaxWidth here fills the text column beside the icon, not the whole
                    // banner.
                    DSButton(
                        text = cta.title,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp),
                        onClick = cta.onClick
                    )
                }
            }
        }
    }
}
