/*
 * One wall of the container, with its liquidfun body, its pixel size and its side.
 */
package app.physics2

import com.google.fpl.liquidfun.Body

data class Bound(
	val widthInPixels: Float,
	val heightInPixels: Float,
	val body: Body,
	val side: Side,
) {

	enum class Side {
		TOP, LEFT, RIGHT, BOTTOM
	}

}
