/*
 * Groups the Compose state for one activation code entry, plus a flag derived from the text and
 * the spec's required length.
 */
package activation.ui

import android.text.TextUtils
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import app.card.Vendor

@Stable
class ActivationUiState(
    val activation: Vendor.ActivationCodeSpec,
    val text: MutableState<String>,
    val activationState: MutableState<ActivationStatus>,
    val scale: MutableState<Float>,
    val isCodeFilled: State<Boolean> = derivedStateOf {
        /**
         * True only for all-digit text of exactly codeLength characters: with codeLength 6,
         * "12345" and "12a456" give false, while "123456" gives true.
         */
        TextUtils.isDigitsOnly(text.value) && text.value.length == activation.codeLength
    },
)
