/*
 * Sealed base for the destinations that Navigator.createBottomSheet turns into
 * BottomSheetDialogFragment instances.
 */
package app.navigation

sealed class BottomSheetDestination
