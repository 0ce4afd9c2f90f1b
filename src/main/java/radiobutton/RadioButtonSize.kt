package radiobutton

/**
 * Размер радиокнопки.
 *
 * Используется в [RadioButtonGroup] для выбора размера.
 */
enum class RadioButtonSize {
    /** Маленький размер радио-кнопки 20dp */
    Small,

    /** Большой размер радио-кнопки 24dp */
    Large,
}
