/*
 * Groups the interactive color tokens of a Compose theme: five state sets, each with default,
 * hover and pressed colors, plus one disabled color. Each class is a data class, so equals,
 * hashCode and copy come from its constructor fields. Each toString is overridden to print a short
 * label such as Interactive or Primary in place of the class name.
 */
package app.theme2

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
data class InteractiveColors(
    val primary: PrimaryColors,
    val secondary: SecondaryColors,
    val contrast: ContrastColors,
    val text: TextColors,
    val critical: CriticalColors,
    val disabled: Color
)
{
	override fun toString(): String =
		"Interactive(primary=$primary, secondary=$secondary, contrast=$contrast, text=$text, critical=$critical, disabled=$disabled)"

	@Immutable
	data class PrimaryColors(
		val default: Color,
		val hover: Color,
		val pressed: Color
	)
	{
		override fun toString(): String = "Primary(default=$default, hover=$hover, pressed=$pressed)"
	}
	@Immutable
	data class SecondaryColors(
		val default: Color,
		val hover: Color,
		val pressed: Color
	)
	{
		override fun toString(): String = "Secondary(default=$default, hover=$hover, pressed=$pressed)"
	}
	@Immutable
	data class ContrastColors(
		val default: Color,
		val hover: Color,
		val pressed: Color
	)
	{
		override fun toString(): String = "Contrast(default=$default, hover=$hover, pressed=$pressed)"
	}
	@Immutable
	data class TextColors(
		val default: Color,
		val hover: Color,
		val pressed: Color
	)
	{
		override fun toString(): String = "Text(default=$default, hover=$hover, pressed=$pressed)"
	}
	@Immutable
	data class CriticalColors(
		val default: Color,
		val hover: Color,
		val pressed: Color
	)
	{
		override fun toString(): String = "Critical(default=$default, hover=$hover, pressed=$pressed)"
	}
}
