package app.theme2

/** The light palette (DefaultTheme.kt), the one DSTheme gives outside dark mode. */
object DefaultMonoTheme {
    val themeColors: DSThemeColors get() = app.theme2.themeColors
}

/** The dark palette (AppTheme.colors in this package). */
object DefaultDarkTheme {
    val themeColors: DSThemeColors get() = AppTheme.colors
}
