package app.navigation

/** An information text shown as a Compose overlay. */
data class TextResource(val text: String) : Overlay {
    fun value(): String = text
}
