/*
 * Field-less singleton ScaUiState; as a data object it equals only itself.
 */
package app.activation

data object NotEnrolled : ScaUiState()
