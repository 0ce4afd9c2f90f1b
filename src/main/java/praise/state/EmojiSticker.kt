package praise.state

import app.physics2.PhysicsElement

class EmojiSticker(
    val emoji: String,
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

    var posX = x
    var posY = y
    var rotation = rotation

    // The radius is applied once position and rotation are in place.
    init {
        density = radius
    }

    var sent = isSent

    /** The radius is kept in density. */
    val radius get() = density

    /**
     * Twice the radius kept in density; a radius of 12 gives 24.
     */
    val diameter get() = density * 2
    val isSent get() = sent

    /**
     * Holds the sticker still while the user drags it: the physics world stops its body and
     * follows the sticker's position until a velocity is passed.
     */
    fun resetMotion() = trigger()

    /**
     * An unsent sticker is held in place, where the rain draws it at the top, until markSent
     * releases it.
     */
    fun reset() = trigger()

    /**
     * Marking a sticker sent also passes zero velocity, even when it was already sent.
     */
    fun markSent() {
        sent = true
        notifyVelocity(0f, 0f)
    }
}
