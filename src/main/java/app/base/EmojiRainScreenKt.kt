/*
 * Shows a celebration screen with falling emoji stickers above an information panel, driven by
 * three flows from the view model. Screen collects the sticker events, the UI state and the
 * messages as Compose state. A PraiseGroup message opens the toast sheet and fills its header with
 * a user list. ScreenContent renders once UI state exists: the emoji rain takes the leftover
 * height above CelebrationInformation, and a close button sits over the top-right corner. The rain
 * area's pixel size is passed back to the caller through onSizeChanged.
 */
package app.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.composables.CelebrationInformation
import app.composables.emojiRain
import app.composables.rainbowBackground
import app.composables.UserListModal
import app.physics2.PhysicsWorld
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape1
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import praise.state.EmojiSticker
import praise.state.GroupItem
import praise.state.StickerList

@Composable
internal fun Screen(
    sheetHost: SheetContentHost,
    physicsWorld: PhysicsWorld<EmojiSticker>,
    viewModel: ScreenViewModel,
    toastState: ToastSheetState,
    onSizeChanged: (IntSize) -> Unit,
    onDismiss: () -> Unit,
) {
    // Stays null until the first emission, and the nullable value goes straight to emojiRain.
    val stickerList by viewModel.observeActionEvents().collectAsStateWithLifecycle(initialValue = null)
    val uiState by viewModel.observeUiState().collectAsStateWithLifecycle()
    // Starts as null; both the effect and the sheet header do nothing for a null event.
    val event by viewModel.observeMessages().collectAsStateWithLifecycle(initialValue = null)

    // Show the toast sheet whenever a praise group event arrives
    LaunchedEffect(key1 = event) {
        // The effect restarts only when the key changes by equality, so an emission equal to the
        // current event does not show the sheet again.
        event?.let {
            when (it) {
                is GroupItem.PraiseGroup -> {
                    toastState.show()
                }
            }
        }
    }

    // Runs on every recomposition of Screen, so the header lambda always reads the latest event; a
    // null event leaves the header empty.
    sheetHost.setHeaderContent {
        event?.let {
            when (it) {
                is GroupItem.PraiseGroup -> {
                    UserListModal(it, onUserClicked = viewModel::selectUser)
                }
            }
        }
    }

    // While uiState is null nothing is drawn here, not even the close button.
    uiState?.apply {
        ScreenContent(
            physicsWorld = physicsWorld,
            stickerList = stickerList,
            users = celebratedUsers,
            category = category,
            title = title,
            description = description,
            author = author,
            buttonLabel = buttonLabel,
            onCelebratedClicked = viewModel::openCelebrated,
            emojiList = emojiList,
            onQuickEmojiClicked = viewModel::sendEmoji,
            onAuthorClicked = viewModel::openAuthorProfile,
            onMoreDetailClicked = viewModel::openCelebrateScreen,
            onCelebrationClicked = viewModel::postCelebration,
            onCloseClick = onDismiss,
            onSizeChanged = onSizeChanged
        )
    }
}

/**
 * Stateless: every value and callback comes from Screen, which maps each callback to a view model
 * method or to the dismiss lambda.
 */
@Composable
private fun ScreenContent(
    physicsWorld: PhysicsWorld<EmojiSticker>,
    stickerList: StickerList?,
    users: List<DisplayableUser>,
    category: PraiseCategory?,
    title: String,
    description: String?,
    author: String?,
    buttonLabel: String?,
    emojiList: List<String>?,
    onQuickEmojiClicked: (String) -> Unit,
    onCelebrationClicked: () -> Unit,
    onAuthorClicked: () -> Unit,
    onCelebratedClicked: () -> Unit,
    onMoreDetailClicked: () -> Unit,
    onCloseClick: () -> Unit,
    onSizeChanged: (IntSize) -> Unit,
) {
    // The Box lets the close image overlap the column; the image's own align(TopEnd) overrides the
    // box's TopStart.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .rainbowBackground(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // weight(1f) gives the rain whatever height remains after CelebrationInformation is
            // measured, so a taller panel shrinks the rain area and triggers onSizeChanged with
            // the new pixel size.
            emojiRain(
                physics = physicsWorld,
                stickers = stickerList,
                modifier = Modifier
                    .weight(
                        weight = 1f
                    )
                    .onSizeChanged(onSizeChanged)
            )

            // Pressing a quick emoji calls sendEmoji through onEmojiClicked, and releasing it
            // calls postCelebration through onEmojiReleased.
            CelebrationInformation(
                celebratedUsers = users,
                category = category,
                title = title,
                subtitle = description,
                authorName = author,
                buttonText = buttonLabel,
                emojis = emojiList,
                onEmojiClicked = onQuickEmojiClicked,
                onEmojiReleased = onCelebrationClicked,
                onCelebratedClicked = onCelebratedClicked,
                onAuthorClicked = onAuthorClicked,
                onButtonClicked = onMoreDetailClicked
            )

        }
        // Modifier order matters: the outer padding and status bar inset place the button, size
        // sets a 30dp circle, and clip comes before background and ripple so both stay circular.
        // The last 5dp padding leaves a 20dp icon inside.
        Image(
            painter = Icon2.Close.painter(),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .statusBarsPadding()
                .align(Alignment.TopEnd)
                .size(30.dp)
                .clip(shape = CircleShape)
                .background(color = AppTheme.colors.background.primary.copy(alpha = 0.3f))
                .clickableRipple {
                    onCloseClick()
                }
                .padding(5.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.content.onPrimary)
        )
    }
}
