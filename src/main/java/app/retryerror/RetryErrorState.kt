/*
 * Retry message and button texts with their colours, all defaulted so no argument is required.
 */
package app.retryerror

import androidx.annotation.ColorInt

data class RetryErrorState(
  val retryMessageText: String = "",
  @ColorInt val retryMessageTextColor: Int = 0,
  val retryButtonText: String = "",
  @ColorInt val retryButtonTextColor: Int = 0
)
