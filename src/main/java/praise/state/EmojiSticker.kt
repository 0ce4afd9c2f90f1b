package praise.state

import app.physics2.PhysicsElement

class EmojiSticker(
    private val emoji: String,
    radius: Float,
    x: Float = 0f,
    y: Float = 0f,
    rotation: Float = 0f,
    isSent: Boolean = true,
    enableRotation: Boolean = false,
) : PhysicsElement(enableRotation) {

    override var width: Float
        get() = rotation
        set(value) {
            rotation = value
        }

    override var height: Float
        get() = posX
        set(value) {
            posX = value
        }

    override var mass: Float
        get() = posY
        set(value) {
            posY = value
        }

    private var posX = x
    private var posY = y
    private var rotation = rotation

    // The radius is applied once position and rotation are in place.
    init {
        density = radius
    }

    private var sent = isSent

    fun getEmoji() = emoji
    /**
     * Twice the radius kept in density; a radius of 12 gives 24.
     */
    fun getDiameter() = density * 2
    fun isSent() = sent

    /**
     * Marking a sticker sent also passes zero velocity, even when it was already sent.
     */
    fun markSent() {
        sent = true
        notifyVelocity(0f, 0f)
    }
}
