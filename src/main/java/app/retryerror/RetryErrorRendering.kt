/*
 * Holds a click callback and a RetryErrorState, both read once from a Builder when constructed.
 * toBuilder seeds a new Builder with both values, so a caller can change one and build a fresh
 * rendering while the old one stays unchanged.
 */
package app.retryerror

import app.logging.Logger

class RetryErrorRendering(
  builder: Builder
) {

  val onButtonClicked: () -> Unit = builder.getOnButtonClicked()
  val state: RetryErrorState = builder.getState()

  /**
   * Builds from a default Builder, giving a default state and the logging listener.
   */
  constructor() : this(Builder())

  fun toBuilder(): Builder = Builder(this)

  class Builder {

    /**
     * Default listener that only logs that [setOnButtonClicked] was never called.
     */
    private var onButtonClicked: () -> Unit = MissingClickListener
    private var state = RetryErrorState()

    constructor()

    constructor(rendering: RetryErrorRendering) : this() {
      onButtonClicked = rendering.onButtonClicked
      state = rendering.state
    }

    fun getOnButtonClicked(): () -> Unit = onButtonClicked
    fun getState(): RetryErrorState = state

    fun setOnButtonClicked(onButtonClicked: () -> Unit): Builder {
      this.onButtonClicked = onButtonClicked
      return this
    }

    // Applies the function to the current state, so a caller typically returns a copy with one
    // field changed.
    fun updateState(stateUpdate: (RetryErrorState) -> RetryErrorState): Builder {
      this.state = stateUpdate(this.state)
      return this
    }

    fun build(): RetryErrorRendering {
      return RetryErrorRendering(this)
    }

    private object MissingClickListener : () -> Unit {
      override fun invoke() {
        Logger.debug("RetryErrorRendering: RetryErrorRendering#onButtonClicked == null")
      }
    }
  }

  private companion object
}
