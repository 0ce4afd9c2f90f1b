/*
 * Draws the edit-profile screen as stateless Compose UI: the caller supplies the load state, the
 * flags and the callbacks, and every edit or tap goes back out through those callbacks instead of
 * being held here. EditUserProfileScreen puts a title header above EditUserProfileContent. That
 * content shows a loading indicator or the form, depending on the load state, and layers the
 * optional save button and progress overlay on top. Because every form field sends each change out
 * as a ProfileFieldUpdate, the text on screen changes only when the caller recomposes with an
 * updated User.
 */
package editprofile.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.profile.ProfileViewModel
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.ui.components2.UserAvatar
import app.ui.sizes.IconSize
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import designsystem.color.ColorResources
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.User
import hr.vellenex.widget.view.progress.PointsIndeterminateProgressBar
import input.controls.InputText
import webview.WebViewComposables.loadingIndicator

/**
 * Shows the picture from detail, or UserAvatar when detail is null or empty, under a dimming
 * layer, with the photo icon drawn last on top. When user is null, only the icon on the plain
 * circle remains. The whole clipped 80dp circle is clickable.
 */
@Composable
private fun EditUserProfileAvatar(
    user: User?,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(80.dp)
            .clip(AppTheme.shapes.circle)
            .background(color = AppTheme.colors.surface.default)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (user != null) {
            if (!user.detail.isNullOrEmpty()) {
                // True only while AsyncImage reports Success; it is remembered inside this branch,
                // so it resets whenever the branch leaves composition.
                var imageLoaded by remember { mutableStateOf(false) }
                AsyncImage(
                    model = user.detail,
                    contentDescription = null,
                    onState = { imageLoaded = it is AsyncImagePainter.State.Success },
                    contentScale = ContentScale.Crop,
                )
                AnimatedVisibility(visible = imageLoaded) {}
            } else {
                UserAvatar(user, IconSize.Large)
            }
            // Drawn between the picture and the icon, this 50%-alpha surface layer dims the
            // picture so the tinted icon stays visible.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(color = AppTheme.colors.surface.default.copy(alpha = 0.5f))
            )
        }
        Image(
            painter = Icon2.Photo.painter(),
            contentDescription = null,
            colorFilter = ColorFilter.tint(AppTheme.colors.icon.primary)
        )
    }
}

/**
 * Lays out three layers in one Box: the load-state content, then the save button, then the
 * progress overlay, so each later layer draws over the earlier ones.
 */
@Composable
private fun EditUserProfileContent(
    profileUser: ProfileViewModel.UserLoadState,
    isEnabled: Boolean,
    showLastName: Boolean,
    showSaveButton: Boolean,
    showProgress: Boolean,
    onFieldUpdated: (ProfileViewModel.ProfileFieldUpdate) -> Unit,
    onAvatarClicked: () -> Unit,
    onSaveButtonClicked: () -> Unit,
) {
    // imePadding shrinks the Box by the keyboard height, so the bottom-aligned save button stays
    // above the on-screen keyboard.
    Box(Modifier.fillMaxSize().imePadding(), contentAlignment = Alignment.TopStart) {
        // Any state other than Loading or Loaded renders nothing, which leaves only the header,
        // button and overlay.
        when (profileUser) {
            is ProfileViewModel.UserLoadState.Loading -> loadingIndicator()
            is ProfileViewModel.UserLoadState.Loaded ->
                EditUserProfileForm(
                    profileUser.formUser,
                    isEnabled,
                    showLastName,
                    onFieldUpdated,
                    onAvatarClicked
                )
            else -> {}
        }
        // The button overlays the bottom of the form instead of taking its own row.
        if (showSaveButton) {
            val keyboardController = LocalSoftwareKeyboardController.current
            // The keyboard is hidden before the save callback runs; if no controller is available,
            // only the callback runs.
            DSButton(
                text = stringResource(StringResources.ResourceIds.edit_profile_save),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(
                        horizontal = 20.dp,
                        vertical = 16.dp
                    ),
                size = ButtonSize2.Large,
                onClick = {
                    keyboardController?.hide()
                    onSaveButtonClicked()
                },
            )
        }
        // Drawn last, so it covers both the form and the save button while showProgress is true.
        if (showProgress) {
            EditUserProfileProgressLayout()
        }
    }
}

/**
 * Every field is controlled: its text comes from user, and each change is forwarded as a
 * ProfileFieldUpdate. Typed text appears only after the caller passes back a User that holds it,
 * and null properties show as empty strings.
 */
@Composable
private fun EditUserProfileForm(
    user: User,
    isEnabled: Boolean,
    showLastName: Boolean,
    onFieldUpdated: (ProfileViewModel.ProfileFieldUpdate) -> Unit,
    onAvatarClicked: () -> Unit,
) {
    // The padding is applied before verticalScroll, so the 20dp sides and 16dp top stay outside
    // the scrolling area; spacedBy puts 16dp between the avatar, the row and each field.
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp)
            .padding(top = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        EditUserProfileAvatar(user, onAvatarClicked)
        // weight(1f) on both fields splits the width left after the 16dp gap evenly, and both
        // fields follow isEnabled.
        Row(
            horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            InputText(
                modifier = Modifier.weight(1f),
                value = user.firstName ?: "",
                onValueChange = { onFieldUpdated(ProfileViewModel.ProfileFieldUpdate.FirstNameUpdate(it)) },
                label = stringResource(StringResources.ResourceIds.edit_profile_first_name),
                enabled = isEnabled,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Words,
                    keyboardType = KeyboardType.Text
                )
            )

            InputText(
                modifier = Modifier.weight(1f),
                value = user.phoneNumber ?: "",
                onValueChange = { onFieldUpdated(ProfileViewModel.ProfileFieldUpdate.PhoneNumberUpdate(it)) },
                label = stringResource(StringResources.ResourceIds.edit_profile_phone_number),
                enabled = isEnabled,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    keyboardType = KeyboardType.Phone
                )
            )
        }

        // Nickname, last name and email pass no enabled value, so InputText's own default applies
        // to them whatever isEnabled is.
        InputText(
            value = user.getNickname() ?: "",
            onValueChange = { onFieldUpdated(ProfileViewModel.ProfileFieldUpdate.NicknameUpdate(it)) },
            label = stringResource(StringResources.ResourceIds.nickname),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Words,
                keyboardType = KeyboardType.Text
            )
        )
        // Composed only when showLastName is true; otherwise it takes no space and can send no
        // LastNameUpdate.
        if (showLastName) {
            InputText(
                value = user.lastName ?: "",
                onValueChange = { onFieldUpdated(ProfileViewModel.ProfileFieldUpdate.LastNameUpdate(it)) },
                label = stringResource(StringResources.ResourceIds.last_name),
                keyboardOptions = KeyboardOptions(
                    autoCorrect = true,
                    keyboardType = KeyboardType.Text
                )
            )
        }
        // enabled is fixed to false here, independent of isEnabled.
        InputText(
            value = user.getMaskedPhoneNumber() ?: "",
            onValueChange = { onFieldUpdated(ProfileViewModel.ProfileFieldUpdate.MaskedPhoneNumberUpdate(it)) },
            label = stringResource(StringResources.ResourceIds.edit_profile_masked_phone_number),
            enabled = false,
        )
        InputText(
            value = user.email ?: "",
            onValueChange = { onFieldUpdated(ProfileViewModel.ProfileFieldUpdate.EmailUpdate(it)) },
            label = stringResource(StringResources.ResourceIds.edit_profile_email),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email
            )
        )
        // Adds 64dp of empty space after the last field inside the scroll, so that field can be
        // scrolled clear of the save button drawn over the bottom.
        Spacer(modifier = Modifier.height(64.dp))
    }
}

/**
 * Full-screen tinted overlay with the progress view centred; the 74dp box minus 14dp padding on
 * each side leaves 46dp for the view itself.
 */
@Composable
private fun EditUserProfileProgressLayout() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(ColorResources.progress_overlay)),
        contentAlignment = Alignment.Center
    ) {
        // The constructor reference receives the Context; the background comes before the padding,
        // so the medium-shaped card fills the full 74dp.
        AndroidView(
            factory = ::PointsIndeterminateProgressBar,
            modifier = Modifier
                .size(74.dp)
                .background(AppTheme.colors.surface.default, AppTheme.shapes.medium)
                .padding(14.dp),
        )
    }
}

/**
 * Public entry point that holds no state; the caller owns the load state, the flags and the
 * handling of back, edit, avatar and save events.
 */
@Composable
fun EditUserProfileScreen(
    profileUser: ProfileViewModel.UserLoadState,
    isEnabled: Boolean,
    showLastName: Boolean,
    showSaveButton: Boolean,
    showProgress: Boolean,
    onBackPressed: () -> Unit,
    onFieldUpdated: (ProfileViewModel.ProfileFieldUpdate) -> Unit,
    onAvatarClicked: () -> Unit,
    onSaveButtonClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page background is applied before systemBarsPadding, so it also fills behind the system
    // bars while the header and content are inset from them.
    Column(
        modifier = modifier
            .background(color = AppTheme.colors.surface.page)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // onBackPressed is wrapped in BackHandler.Classic and serves as the header's back action.
        titleHeader(
            title = stringResource(StringResources.ResourceIds.edit_profile_title),
            backHandler = BackHandler.Classic(onBackPressed),
        )
        EditUserProfileContent(
            profileUser = profileUser,
            isEnabled = isEnabled,
            showLastName = showLastName,
            showSaveButton = showSaveButton,
            showProgress = showProgress,
            onFieldUpdated = onFieldUpdated,
            onAvatarClicked = onAvatarClicked,
            onSaveButtonClicked = onSaveButtonClicked,
        )
    }
}
