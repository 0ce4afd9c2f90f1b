/*
 * Shows a modal with card information and picks one of three bodies by the payload's runtime type:
 * web content, text fields with a copy button, or a decoded image. Any other payload type leaves
 * the body empty. The footer always holds a close button that calls onClose. The copy button hands
 * the card number string to the caller's onCopyNumbers and does no copying itself. The web body
 * keeps a remembered flag that a launched effect clears after a delay, and that flag drives
 * whether the web view shows its content.
 */
package activation.ui

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources as RStrings
import app.text.text as Text
import app.wallet3.PaymentPayload2 as PaymentPayload
import actionsmenu.DSModal
import cta.ButtonSize2 as ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.NoInteractionOverlay
import designsystem.theme.AppTheme
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import kotlinx.coroutines.delay
import webview.GaugeModel
import webview.baseWebview
import webview.WebViewContent

/**
 * Callers own closing and copying, since the modal only forwards clicks through onClose and
 * onCopyNumbers.
 */
@Composable
fun CardInfoModal(
    info: PaymentPayload,
    onCopyNumbers: (String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // HtmlPayload gets no-op callbacks and a zero delay, so nothing outside learns when its
    // content is shown or hidden.
    DSModal(
        stringResource(RStrings.card_info_title),
        modifier,
        body = {
            when (info) {
                is PaymentPayload.HtmlPayload -> EnfuceInfoContent(
                    info,
                    onShow = { },
                    onDismiss = { },
                    modifier = Modifier.fillMaxWidth(),
                    autoDismissDelay = 0L,
                )
                is PaymentPayload.CardData.CardDetails -> ShowNumbersInfoContent(info, onCopyNumbers)
                is PaymentPayload.CardData.RawCardData -> ImageInfoContent(info)
                else -> Unit
            }
        },
        footer = { CloseButton(onClose) },
    )
}

@Composable
private fun CloseButton(
    onClose: () -> Unit,
) {
    DSButton(
        stringResource(RStrings.card_info_close),
        Modifier.fillMaxWidth(),
        size = ButtonSize.Large,
        onClick = onClose,
    )
}

@Composable
private fun ImageInfoContent(
    info: PaymentPayload.CardData.RawCardData,
) {
    // Decodes the whole array, from offset 0 over info.bytes.size bytes, each time this function
    // composes.
    val bitmap = BitmapFactory.decodeByteArray(info.bytes, 0, info.bytes.size)
    // The width fills the modal and the height is fixed at 220.dp, so the bitmap is fitted into
    // that box; the empty content description gives it no spoken label.
    Image(
        BitmapPainter(bitmap.asImageBitmap()),
        contentDescription = "",
        modifier = Modifier
            .fillMaxWidth()
            .height(220.dp)
    )
}

@Composable
private fun ShowNumbersInfoContent(
    info: PaymentPayload.CardData.CardDetails,
    onCopyNumbers: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .border(1.dp, AppTheme.colors.border.regular, AppTheme.shapes.medium)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        LabelAndValue(stringResource(RStrings.card_info_holder), info.holder)
        // The weight on the number label lets it take the width left after the button is measured,
        // so a long number does not push the button out.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            LabelAndValue(stringResource(RStrings.card_info_number), info.numbers, modifier = Modifier.weight(1f))
            // Passes info.numbers unchanged, so the caller receives the same string the user sees.
            DSButton(
                stringResource(RStrings.card_info_copy),
                style = ButtonStyle.Secondary,
                size = ButtonSize.Small,
                onClick = { onCopyNumbers(info.numbers) }
            )
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Equal weights split the row in half between expiry and CVV.
            LabelAndValue(stringResource(RStrings.card_info_expiry), info.expireAt, modifier = Modifier.weight(1f))
            LabelAndValue(stringResource(RStrings.card_info_cvv), info.cvv, modifier = Modifier.weight(1f))
        }
    }
}

/**
 * The modifier goes on the Column, so a caller's weight applies to the label and value as one
 * unit.
 */
@Composable
private fun LabelAndValue(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(
            text = label,
            style = AppTheme.typography.label.regular,
            color = AppTheme.colors.text.secondary
        )
        Text(
            text = value,
            style = AppTheme.typography.body.medium.bold,
            color = AppTheme.colors.text.primary
        )
    }
}

/**
 * autoDismissDelay is in milliseconds, as delay expects; the default 5000 means 5 seconds, but
 * CardInfoModal passes 0L.
 */
@Composable
private fun EnfuceInfoContent(
    info: PaymentPayload.HtmlPayload,
    onShow: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    autoDismissDelay: Long = 5000,
) {
    NoInteractionOverlay {
        // Remembered so the flag survives recomposition. It only ever goes from true to false, and
        // baseWebview shows its loading overlay while it is true.
        val shouldLaunch = remember { mutableStateOf(true) }
        // Stops loading the card content once the delay has passed
        LaunchedEffect(Unit) {
            // Runs once each time this enters composition, because the effect key Unit never
            // changes.
            onShow()
            // With the 0L from CardInfoModal, delay returns at once and the flag clears on the
            // effect's first run.
            delay(autoDismissDelay)
            // The check lets onDismiss fire at most once per launch, and not at all if the flag is
            // already false.
            if (shouldLaunch.value) {
                shouldLaunch.value = false
                onDismiss()
            }
        }
        // showContent reads shouldLaunch.value, so clearing the flag recomposes the web view with
        // showContent false; the aspect ratio 800/550 is about 1.45 and is sized from height
        // constraints first.
        baseWebview(
            GaugeModel(content = WebViewContent.Data(info.html, info.baseUrl)),
            { },
            modifier
                .aspectRatio(800f / 550f, matchHeightConstraintsFirst = true)
                .fillMaxWidth(),
            false,
            false,
            false,
            showContent = shouldLaunch.value,
        )
    }
}
