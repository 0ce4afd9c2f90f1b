/*
 * Draws the channel customisation form from the given state and reports every user action to the
 * view model as a ChannelCustomizationEvent. A LaunchedEffect collects the view model's effects
 * and turns them into navigation callbacks, a toast or the avatar dialog. The screen keeps one
 * piece of state of its own, whether the avatar choice dialog is shown; everything else (fields,
 * enabled flags, loading, labels) comes from state. The camera and emoji choices call their
 * callbacks directly, whereas the library choice goes back through the view model as an event.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import customization.ChannelCustomizationState
import kotlinx.coroutines.flow.SharedFlow
import localization.R

/**
 * The channel's name and avatar (an image, or an emoji on a colour), its privacy and restriction, and the button
 * that saves them (or goes on to the members of a new channel). The view model's effects are carried out here.
 */
@Composable
fun ChannelCustomizationScreen(
    state: ChannelCustomizationState,
    events: SharedFlow<ChannelCustomizationEffect>,
    onEvent: (ChannelCustomizationEvent) -> Unit,
    onTakePhoto: () -> Unit,
    onChooseFromLibrary: () -> Unit,
    onNavigateToInviteMembers: (String) -> Unit,
    onNavigateToEmojiGallery: () -> Unit,
    onNavigateToMessaging: (String) -> Unit,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    var isAvatarPickerShown by remember { mutableStateOf(false) }
    // Keyed on the flow, so collection restarts only when a different flow instance is passed.
    // Effects emitted while nothing collects are delivered only if the SharedFlow itself replays
    // them.
    LaunchedEffect(events) {
        events.collect { effect ->
            when (effect) {
                // Going back, going back to the program, and a saved or removed channel all end
                // the same way, through onBackPressed.
                ChannelCustomizationEffect.NavigateBack,
                ChannelCustomizationEffect.NavigateBackToProgram,
                ChannelCustomizationEffect.ChannelSavedOrRemoved -> onBackPressed()
                // The picker is a dialog owned by this screen rather than a callback; it is drawn
                // at the end of this function.
                ChannelCustomizationEffect.ShowAvatarPicker -> isAvatarPickerShown = true
                // The library is opened here, in reply to the effect, rather than directly from
                // the dialog's library button.
                ChannelCustomizationEffect.OpenImagePicker -> onChooseFromLibrary()
                is ChannelCustomizationEffect.ShowError -> Toast.makeText(context, effect.message, Toast.LENGTH_LONG).show()
                is ChannelCustomizationEffect.NavigateToInviteMembers -> onNavigateToInviteMembers(effect.companyId)
                is ChannelCustomizationEffect.NavigateToChannel -> onNavigateToMessaging(effect.channelId.id)
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onEvent(ChannelCustomizationEvent.BackIconClicked) }) {
                Text(stringResource(R.string.messaging_back))
            }
            Text(stringResource(state.mode.screenTitle))
        }
        // An 80dp circle filled with the state's background colour, or light grey when there is
        // none. Taps are ignored while areFieldsEnabled is false.
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(CircleShape)
                .background(state.channelBackgroundColor ?: Color.LightGray)
                .clickable(enabled = state.areFieldsEnabled) { onEvent(ChannelCustomizationEvent.AvatarIconClicked) },
            contentAlignment = Alignment.Center,
        ) {
            // An image URL takes priority over an emoji, and a plus sign is shown when neither is
            // set.
            when {
                state.avatarUrl != null -> AsyncImage(model = state.avatarUrl, contentDescription = null, modifier = Modifier.fillMaxSize())
                state.avatarEmoji != null -> Text(state.avatarEmoji.codePoint, fontSize = 40.sp)
                else -> Text("+", fontSize = 40.sp, color = Color.DarkGray)
            }
        }
        OutlinedTextField(
            value = state.name,
            onValueChange = { onEvent(ChannelCustomizationEvent.NameFieldChanged(it)) },
            label = { Text(stringResource(R.string.messaging_channel_name)) },
            enabled = state.areFieldsEnabled,
            singleLine = true,
            modifier = Modifier.fillMaxWidth(),
        )
        // Each switch is enabled only when its own edit flag and the general areFieldsEnabled flag
        // are both true.
        LabelledSwitch(R.string.messaging_channel_private, state.isPrivate, state.isPrivateEditEnabled && state.areFieldsEnabled) {
            onEvent(ChannelCustomizationEvent.PrivacyChanged(it))
        }
        LabelledSwitch(R.string.messaging_channel_restricted, state.isRestricted, state.isRestrictedEditEnabled && state.areFieldsEnabled) {
            onEvent(ChannelCustomizationEvent.RestrictionChanged(it))
        }
        // The spinner shows above the button while loading, and the button is disabled at the same
        // time, so Done cannot be sent again until loading ends.
        if (state.isLoading) CircularProgressIndicator()
        Button(
            onClick = { onEvent(ChannelCustomizationEvent.DoneClicked) },
            enabled = state.isDoneButtonEnabled && !state.isLoading,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The title and the button label both come from the mode as string resource ids.
            Text(stringResource(state.mode.validationBtnLabel))
        }
    }
    // The dialog has no confirm action: it closes through onDismissRequest, or when a choice hides
    // it before acting.
    if (isAvatarPickerShown) {
        AlertDialog(
            onDismissRequest = { isAvatarPickerShown = false },
            confirmButton = {},
            text = {
                Column {
                    AvatarChoice(R.string.messaging_avatar_camera) { isAvatarPickerShown = false; onTakePhoto() }
                    AvatarChoice(R.string.messaging_avatar_library) {
                        // The dialog is hidden before the event is sent, so it is already gone
                        // whatever the view model does next.
                        isAvatarPickerShown = false
                        onEvent(ChannelCustomizationEvent.ImagePickerClicked)
                    }
                    AvatarChoice(R.string.messaging_avatar_emoji) { isAvatarPickerShown = false; onNavigateToEmojiGallery() }
                }
            },
        )
    }
}

/**
 * label is a string resource id; weight(1f) gives the text the spare width and pushes the switch
 * to the end of the row.
 */
@Composable
private fun LabelledSwitch(label: Int, checked: Boolean, enabled: Boolean, onChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(label), modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange, enabled = enabled)
    }
}

@Composable
private fun AvatarChoice(label: Int, onClick: () -> Unit) {
    // A full-width text button whose label is read from a string resource id.
    TextButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(label)) }
}
