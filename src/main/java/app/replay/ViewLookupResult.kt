/*
 * Result of a view lookup: Empty, or Unknown carrying an error message.
 */
package app.replay

sealed class ViewLookupResult {
  object Empty : ViewLookupResult()

  data class Unknown(
      val errorMessage: String = "No decorView found, no view hierarchy"
  ) : ViewLookupResult()

}
