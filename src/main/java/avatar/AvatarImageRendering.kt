/*
 * Holds a read-only AvatarImageState, which is changed through a builder. toBuilder seeds a
 * builder with the current state, updateState applies a transform lambda and chains, and build
 * wraps the result in a new rendering, leaving the original untouched.
 */
package avatar

class AvatarImageRendering(builder: AvatarImageRenderingBuilder) {
    val state: AvatarImageState = builder.state

    constructor() : this(AvatarImageRenderingBuilder())

    class AvatarImageRenderingBuilder() {
        var state: AvatarImageState = AvatarImageState()
            private set

        internal constructor(rendering: AvatarImageRendering) : this() {
            this.state = rendering.state
        }

        fun updateState(stateUpdate: AvatarImageState.() -> AvatarImageState):
            AvatarImageRenderingBuilder {
                this.state = state.stateUpdate()
                return this
            }

        fun build(): AvatarImageRendering =
            AvatarImageRendering(this)
    }

    fun toBuilder() = AvatarImageRenderingBuilder(this)
}
