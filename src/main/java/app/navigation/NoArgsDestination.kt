/*
 * Singleton subclass of BottomSheetDestination that adds no fields or arguments of its own.
 */
package app.navigation

object NoArgsDestination : BottomSheetDestination()
