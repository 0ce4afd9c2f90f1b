/*
 * Holds three composable slots for a KYC pending modal: an icon, a centred message and the modal's
 * action content. They are stored as lambda values instead of functions, so a caller can pass them
 * on as content parameters without wrapping them.
 */
package kyc.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as Drawables
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme

internal object KycPendingModalComposables {
    /**
     * With 2dp of padding inside a 40dp box, the drawable gets 36dp. The null contentDescription
     * marks the icon as decorative, so accessibility services skip it.
     */
    val iconLambda: @Composable () -> Unit = {
        Image(
            modifier = Modifier
                .size(40.dp)
                .padding(2.dp),
            painter = painterResource(Drawables.kycPendingIcon),
            contentDescription = null
        )
    }

    /**
     * The bottom padding separates the message from the content below it. spacedBy spaces any
     * further children 8dp apart.
     */
    val contentLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .padding(bottom = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            text(
                text = stringResource(ResourceIds.kycPendingMessage),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.textColors().body(),
                style = AppTheme.typography.body().medium().regular(),
                textAlign = TextAlign.Center,
            )
        }
    }

    /**
     * The close callback is empty, so a close click does nothing through this slot.
     */
    val actionLambda: @Composable () -> Unit = {
        KycPendingModal(onCloseClicked = {})
    }
}
