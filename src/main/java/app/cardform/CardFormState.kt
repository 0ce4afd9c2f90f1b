package app.cardform

/**
 * The payment card form: each field as typed, with its validation error when it has one.
 */
typealias CardFormState = ScreenState2
