package com.almetix.designsystem.interop

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.DSTheme

/**
 * DSButtonView is a traditional View wrapping a composable [DSButton]
 * so it can be used in screens that are not built with Compose.
 */
public class DSButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    // Compose state backing the view's properties.
    public var text: String by mutableStateOf("")
    public var isButtonEnabled: Boolean by mutableStateOf(true)
    public var isButtonLoading: Boolean by mutableStateOf(false)
    public var onClick: () -> Unit by mutableStateOf({  })
    public var visible: Boolean by mutableStateOf(true)

    init {
        // The attribute array has one entry, so index 0 is android:text; getText returns null when
        // it is absent, which becomes an empty string.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        text = a.getText(0)?.toString().orEmpty()
        a.recycle()

        // setEnabled below never calls super, so isEnabled still holds the base constructor's
        // value; copying it carries an XML android:enabled into the Compose state.
        isButtonEnabled = isEnabled

        // Keep it sync with state on init.
        visibility = visibility
    }

    @Composable
    override fun Content() {
        DSTheme {
            // Visibility changes are animated instead of using the View's own visibility.
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn() + slideInVertically(
                    initialOffsetY = { it / 2 }
                )
            ) {
                DSButton(
                    text = text,
                    modifier = Modifier.padding(16.dp),
                    style = if (isButtonEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                    size = ButtonSize2.Large,
                    loading = isButtonLoading,
                    onClick = onClick,
                )
            }
        }
    }

    /**
     * Set text to the button, mirror of [android.widget.Button.setText]
     */
    public fun setText(@StringRes value: Int) {
        // The string is resolved once here, so a later configuration change does not re-resolve
        // it.
        text = context.getString(value)
    }

    /**
     * Enable or disable the button, mirror of [android.widget.Button.setEnabled]
     */
    public override fun setEnabled(value: Boolean) {
        // Only the button style changes to Disabled; the View's own enabled flag is left
        // unchanged.
        isButtonEnabled = value
    }

    /**
     * Shows or hides the loading state of the button.
     */
    public fun setLoading(isLoading: Boolean) {
        isButtonLoading = isLoading
    }

    /**
     * Set the click action of the button, mirror of [android.widget.Button.setOnClickListener]
     */
    public override fun setOnClickListener(l: OnClickListener?) {
        // A null listener leaves a click that does nothing. The lambda calls onClick with this
        // view, as a platform listener expects.
        onClick = {
            l?.onClick(this)
        }
    }

    /**
     * Keeps the view itself visible and forwards the flag to the animated visibility state.
     */
    public override fun setVisibility(flag: Int) {
        // The View itself always stays VISIBLE; GONE and INVISIBLE both become hide(), and only
        // the animated content disappears.
        super.setVisibility(VISIBLE) // We don't want traditional view visibility.
        if (flag == VISIBLE) show() else hide()
    }

    /**
     * Hide the button, mirror of [android.view.View.setVisibility]
     */
    public fun hide() {
        this.visible = false
    }

    /**
     * Show the button, mirror of [android.view.View.setVisibility]
     */
    public fun show() {
        this.visible = true
    }
}
