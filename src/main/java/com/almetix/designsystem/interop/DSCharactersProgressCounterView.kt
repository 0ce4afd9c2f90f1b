/*
 * Wraps a Compose characters counter in a classic Android View. Callers push text through
 * setInput, which writes Compose state so Content recomposes. The counter appears only in the last
 * 200 characters before the 2000 limit, and the whole view is hidden otherwise.
 */
package com.almetix.designsystem.interop

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import java.math.BigDecimal
import java.math.RoundingMode
import designsystem.compose.counter.CharactersProgressCounter

class DSCharactersProgressCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    private val inputState = mutableStateOf("")

    @Composable
    override fun Content() {
        val remaining = DS_MAX_CHARS_LENGTH - inputState.value.length
        // Progress over the last 200 characters before the limit
        val progress = BigDecimal(remaining / 200.0).setScale(2, RoundingMode.UP).toFloat()
        // True from length 1800 onward, so remaining stays between 0 and 200 whenever the counter
        // is drawn.
        if (inputState.value.length >= DS_MAX_CHARS_LENGTH - 200) {
            CharactersProgressCounter(
                modifier = Modifier.size(30.dp),
                progress = progress,
                content = remaining.toString()
            )
            // Visibility is switched inside composition, on each recompose triggered by
            // inputState.
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun setInput(input: String) {
        // Text over the limit is dropped, and the previous text stays shown, so remaining never
        // goes negative.
        if (input.length <= DS_MAX_CHARS_LENGTH) {
            inputState.value = input
        }
    }

    companion object {
        private const val DS_MAX_CHARS_LENGTH = 2000
    }
}
