/*
 * Three states for an order step; SUCCESS and ERROR are terminal.
 */
package app.card.list

enum class StepStatus {
   IDLE, SUCCESS, ERROR;
  val isTerminal get() = listOf(SUCCESS, ERROR).contains(this)
}
