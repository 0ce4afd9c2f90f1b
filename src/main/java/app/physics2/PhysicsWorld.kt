package app.physics2

interface PhysicsWorld<E: PhysicsElement> {
	/**
	 * Depending on implementation, a world can contain different elements
	 */
	val elements: List<E>

	/**
	 * Adds an element together with the body configuration which decides how physics behave. By
	 * default the configuration is built from the element's density and rotation setting.
	 * @see [PhysicsElement.density]
	 */
	@Suppress("DuplicatedCode")
	fun addElement(
		element: E,
		bodyPhysicsConfig: BodyConfig = BodyConfig(element.density, element.rotationEnabled),
	)

	/**
	 * This method should be called in order to register a shake.
	 */
	fun onShakeReceived(
		xForce: Float,
		yForce: Float,
		zForce: Float,
		gravity: Float = 9.8f,
	)

	/**
	 * Disables/enables physics.
	 */
	fun setPhysicsEnabled(enabled: Boolean)

	/**
	 * Sets the bounds of the container in which elements float.
	 *
	 * @param width        width of the container
	 * @param height       height of the container
	 * @param collisionCallback callback to be notified of collisions
	 */
	fun setBounds(width: Int, height: Int, collisionCallback: () -> Unit)

	/**
	 * Changes the tilt of the container where elements float
	 * @param axisX tilt about the x axis
	 * @param axisY tilt about the y axis
	 */
	fun setTilt(axisX: Float, axisY: Float)

	/**
	 * Each object that should be rendered on canvas has to be refreshed before it can be drawn.
	 * This method updates the underlying state of each [elements]
	 */
	fun refresh()

	companion object
}
