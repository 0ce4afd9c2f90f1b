package app.physics2

import com.google.fpl.liquidfun.Body

/**
 * Objects which are meant to be part of the physics simulation have to extend this class
 */
abstract class PhysicsElement(enableRotation: Boolean) {
	val rotationEnabled = enableRotation

	abstract var width: Float

	abstract var height: Float

	abstract var mass: Float

	/**
	 * The body of the element is used to track the position and rotation of a single element. You
	 * can use this value to position the element on canvas using the values it provides.
	 */
	var body: Body? = null

	var bodyConfig: BodyConfig? = null

	var dirty = false

	open var onTrigger: (() -> Unit)? = null

	open var onVelocity: ((xvel: Float, yvel: Float) -> Unit)? = null

	var density = 1f
		set(value) {
			field = value
			bodyConfig?.fixtureDef = BodyConfig.createFixtureDef(value)
			dirty = true
		}

	fun notifyVelocity(xvel: Float, yvel: Float) {
		onVelocity?.invoke(xvel, yvel)
	}

	fun trigger() {
		onTrigger?.invoke()
	}
}
