package app.physics

import app.physics2.PhysicsElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The emoji rain's physics: stickers fall under the tilt's gravity, stay inside the screen, and a shake throws them. */
class PhysicsSceneTest {
    /** Keeps its position the way the emoji stickers do: height is x, mass is y, width the rotation, density the radius. */
    private class Ball(radius: Float) : PhysicsElement(false) {
        override var width = 0f
        override var height = 150f
        override var mass = 50f
        init { density = radius }
    }

    private fun scene(vararg balls: Ball) = PhysicsScene<Ball>(160).apply {
        balls.forEach { addElement(it) }
        setBounds(300, 600) {}
    }

    @Test
    fun stickersFallAndRestOnTheBottomInsideTheWalls() {
        val ball = Ball(20f)
        val scene = scene(ball)
        repeat(600) { scene.refresh() }

        // Its top-left corner (the body's centre less the radius) rests one diameter above the bottom edge.
        assertEquals(600f - 40f, ball.mass, 3f)
        assertTrue(ball.height in 0f..260f)
    }

    @Test
    fun aShakeAboveOnePointTwoGThrowsTheStickersAndAPausedWorldStaysStill() {
        val ball = Ball(20f)
        val scene = scene(ball)
        repeat(600) { scene.refresh() }
        val rest = ball.mass

        scene.onShakeReceived(0f, 0f, 9.8f)
        scene.refresh()
        assertEquals(rest, ball.mass, 0.5f)

        scene.onShakeReceived(0f, -30f, 9.8f)
        repeat(10) { scene.refresh() }
        assertTrue(ball.mass < rest - 5f)

        scene.setPhysicsEnabled(false)
        val held = ball.mass
        repeat(10) { scene.refresh() }
        assertEquals(held, ball.mass, 0f)
        assertNotEquals(rest, held)
    }
}
