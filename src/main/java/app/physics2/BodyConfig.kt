/*
 * Bundles the liquidfun body and fixture definitions for one element. The body is dynamic and
 * never sleeps, and its rotation is locked unless enabled. The fixture's density comes from the
 * capped radius.
 */
package app.physics2

import com.google.fpl.liquidfun.BodyDef
import com.google.fpl.liquidfun.BodyType
import com.google.fpl.liquidfun.FixtureDef

class BodyConfig(
	radius: Float,
	rotationEnabled: Boolean = false,
	var fixtureDef: FixtureDef = createFixtureDef(radius),
	val bodyDef: BodyDef = createBodyDef(rotationEnabled),
) {

	companion object {

		fun createBodyDef(rotationEnabled: Boolean): BodyDef {
			return BodyDef().apply {
				type = BodyType.dynamicBody
				allowSleep = false
				fixedRotation = rotationEnabled.not()
			}
		}

		fun createFixtureDef(radius: Float): FixtureDef {
			return FixtureDef().apply {
				friction = 0.3f
				restitution = 0.2f
				density = normalizeRadius(radius)
			}
		}

		// Caps the value at 100 and scales it to 0..1
		private fun normalizeRadius(radius: Float): Float {
			// For example, radius 50 gives density 0.5, and radius 250 is capped to give 1.
			return radius.coerceAtMost(100f) / 100f
		}
	}
}
