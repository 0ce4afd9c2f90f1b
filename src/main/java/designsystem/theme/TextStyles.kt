/*
 * Each style is a Compose TextStyle built from a font size and a line height, both in sp, and a
 * weight. weights builds the three weights of one size as a Triple in Bold, Medium, Normal order,
 * and every holder unpacks it the same way into strong, medium and normal, so changing the
 * Triple's order would rename the weights in all of them at once. The heading styles are built one
 * at a time instead, because each heading size has a single weight.
 */
package designsystem.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// The text styles that DefaultTypography reads: one holder per body size (strong, medium and normal weights),
// and the heading, caption and label styles.

private fun style(size: Int, line: Int, weight: FontWeight): TextStyle =
    TextStyle(fontSize = size.sp, lineHeight = line.sp, fontWeight = weight)

/**
 * For example, weights(14, 20) gives 14 sp text on 20 sp lines in Bold, Medium and Normal.
 */
private fun weights(size: Int, line: Int) =
    Triple(style(size, line, FontWeight.Bold), style(size, line, FontWeight.Medium), style(size, line, FontWeight.Normal))

/** Body, default size. */
object IconBadge {
    private val w = weights(16, 24)
    val strong: TextStyle = w.first
    val medium: TextStyle = w.second
    val normal: TextStyle = w.third
}

/** Body, huge size. */
object GiftAccessResource {
    private val w = weights(18, 26)
    val strong: TextStyle = w.first
    val medium: TextStyle = w.second
    val normal: TextStyle = w.third
}

/** Body, callout size. */
object RemoteConfig {
    private val w = weights(14, 20)
    val strong: TextStyle = w.first
    val medium: TextStyle = w.second
    val normal: TextStyle = w.third
}

/** Body, footnote size. */
object IconContent {
    private val w = weights(12, 16)
    val strong: TextStyle = w.first
    val medium: TextStyle = w.second
    val normal: TextStyle = w.third
}

/** Headings, captions and labels. */
object JsErrorEvent {
    object HeadingStyles {
        val largeTitle: TextStyle = style(34, 41, FontWeight.Bold)
        val heading1: TextStyle = style(28, 34, FontWeight.Bold)
        val heading2: TextStyle = style(22, 28, FontWeight.Bold)
        val heading3: TextStyle = style(20, 25, FontWeight.Bold)
        /**
         * This is the only heading that is SemiBold rather than Bold.
         */
        val headline: TextStyle = style(17, 22, FontWeight.SemiBold)
    }

    object CaptionStyles {
        private val w = weights(12, 16)
        val strong: TextStyle = w.first
        val medium: TextStyle = w.second
        val normal: TextStyle = w.third
    }

    object LabelStyles {
        private val w = weights(14, 18)
        val strong: TextStyle = w.first
        val medium: TextStyle = w.second
        val normal: TextStyle = w.third
    }
}
