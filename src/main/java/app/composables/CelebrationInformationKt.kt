/*
 * Renders a full-width card with a shadow and rounded top corners, stacking centered sections one
 * below another. Each section appears only when its input is present: the celebrated-user stack,
 * the category label, the subtitle, the author link, the emoji row and the button. The title
 * always appears. Taps are reported through the callbacks passed in. Each emoji tile keeps its own
 * press state, which both animates the tile and drives the press and release callbacks.
 */
package app.composables

import android.view.animation.AnticipateOvershootInterpolator
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.util.toEasing
import app.ui.common.clickableRipple
import app.ui.sizes.IconSize
import app.coreui.utils.DSUsersStackViewWithLimit
import app.text.text
import app.resources2.StringResources
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.widget.helper.interfaces.DisplayableUser

@Composable
fun CelebrationInformation(
    celebratedUsers: List<DisplayableUser>,
    category: PraiseCategory?,
    title: String,
    subtitle: String?,
    authorName: String?,
    buttonText: String?,
    emojis: List<String>?,
    onEmojiClicked: (String) -> Unit,
    onEmojiReleased: () -> Unit,
    onCelebratedClicked: () -> Unit,
    onAuthorClicked: () -> Unit,
    onButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The navigation-bar padding comes after background, so the surface colour fills the area
    // behind the navigation bar while the content sits above it.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .shadow(
                    elevation = 3.dp,
                    shape =
                        RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                        ),
                )
                .background(AppTheme.colors.background().surface())
                .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A single horizontal inset is shared by the children, and each child chains its own top
        // padding onto it. Modifiers are immutable, so one child's chain never changes another's.
        val modifierWithPadding = Modifier.padding(horizontal = 16.dp)

        // An empty list drops both the spacer and the stack, so the next visible section starts
        // right under the card's top edge, separated only by its own top padding.
        if (celebratedUsers.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))

            DSUsersStackViewWithLimit(
                data = celebratedUsers,
                avatarSizeSpec = IconSize.Large,
                modifier = modifierWithPadding.clickableRipple { onCelebratedClicked() },
            )
        }

        // uppercase() without arguments is locale-invariant, so the label is not changed by
        // locale-specific case rules.
        category?.let {
            text(
                text = stringResource(it.title).uppercase(),
                modifier = modifierWithPadding.padding(top = 12.dp),
                color = it.getColor(),
                style = AppTheme.typography.label().medium(),
                textAlign = TextAlign.Center,
            )
        }
        text(
            text = title,
            modifier = modifierWithPadding.padding(top = 4.dp),
            color = AppTheme.colors.text().primary(),
            style = AppTheme.typography.title().medium(),
            textAlign = TextAlign.Center,
        )

        subtitle?.let {
            text(
                text = it,
                modifier = modifierWithPadding.padding(top = 4.dp),
                color = AppTheme.colors.text().primary(),
                style = AppTheme.typography.body().medium().regular(),
                textAlign = TextAlign.Center,
            )
        }
        // The name is inserted into a formatted string resource, and the whole label is tappable.
        authorName?.let {
            text(
                text = stringResource(StringResources.authorLabel, it),
                modifier =
                    modifierWithPadding
                        .padding(top = 4.dp)
                        .clickableRipple { onAuthorClicked() },
                color = AppTheme.colors.text().link(),
                style = AppTheme.typography.body().emphasized().medium(),
                textAlign = TextAlign.Center,
            )
        }
        // A null list and an empty list both hide the row, so no empty strip with padding is left
        // behind.
        emojis?.let {
            if (it.isNotEmpty()) {
                LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // No key is given, so tiles are tracked by position. If the list changes, a
                    // tile's remembered press state stays with its index.
                    items(it) { emoji ->
                        EmojiCelebration(
                            emoji = emoji,
                            onEmojiClicked = onEmojiClicked,
                            onEmojiReleased = onEmojiReleased,
                        )
                    }
                }
            }
        }
        // Only null hides the button; an empty string still shows an empty button.
        if (buttonText != null) {
            DSButton(
                text = buttonText,
                onClick = onButtonClicked,
                modifier =
                    modifierWithPadding
                        .fillMaxWidth()
                        .padding(
                            top = 24.dp,
                            bottom = 8.dp,
                        ),
                style = ButtonStyle.Primary,
                size = ButtonSize2.Large,
            )
        }
    }
}

@Composable
private fun EmojiCelebration(
    emoji: String,
    onEmojiClicked: (String) -> Unit,
    onEmojiReleased: () -> Unit,
) {
    // Remembering the source keeps the same press state across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // The target scale is 0.8 while pressed and 1 on release, reached over 300 ms.
    // Anticipate-overshoot easing first moves away from the target, then overshoots it before
    // settling. So on press the tile briefly grows, dips below 0.8, then settles at 0.8.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.8f else 1f,
        animationSpec =
            tween(
                durationMillis = 300,
                easing = AnticipateOvershootInterpolator().toEasing(),
            ),
    )

    // These effects stay in composition only while pressed. When isPressed becomes true,
    // onEmojiClicked runs once. When it turns false, the block leaves composition and onDispose
    // calls onEmojiReleased. The release callback also fires if the tile leaves composition
    // mid-press.
    if (isPressed) {
        LaunchedEffect(emoji) {
            onEmojiClicked(emoji)
        }
        DisposableEffect(Unit) {
            onDispose {
                onEmojiReleased()
            }
        }
    }
    val modifier = Modifier
    val shape = RoundedCornerShape(16.dp)
    // Scaling comes first, so the shadow and background shrink with the tile. Clipping comes
    // before the clickable, so the ripple stays inside the rounded shape. Padding comes last, so
    // the 14 dp around the emoji is part of the touch area.
    Box(
        modifier =
            modifier
                .scale(scale)
                .shadow(elevation = 4.dp, shape = shape)
                .background(AppTheme.colors.background().surface(), shape)
                .clip(shape)
                // The press state drives the callbacks; the click itself does nothing.
                .clickableRipple(interactionSource = interactionSource) {
                }
                .padding(14.dp),
        contentAlignment = Alignment.Center,
    ) {
        text(
            text = emoji,
            color = AppTheme.colors.text().primary(),
            style = AppTheme.typography.title().medium(),
            textAlign = TextAlign.Center,
        )
    }
}
