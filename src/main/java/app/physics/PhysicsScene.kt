/*
 * Moves elements as circular bodies inside a world with optional static walls around a pixel area,
 * converting pixels to meters through a dpi-scaled factor. setBounds builds the world and must run
 * before refresh does anything: it stores the size, adds four walls and spawns one body per
 * element. Each refresh takes one 1/60 s step. It respawns bodies that are missing or marked
 * dirty, holds the selected element at its stored coordinates, and otherwise copies body position
 * and angle back into the element's height, mass and width. Tilt changes gravity at once and is
 * kept for later rebuilds.
 */
package app.physics

import app.physics2.BodyConfig
import app.physics2.Bound as Bounds
import app.physics2.PhysicsElement
import app.physics2.PhysicsWorld
import com.google.fpl.liquidfun.Body
import com.google.fpl.liquidfun.BodyDef
import com.google.fpl.liquidfun.BodyType
import com.google.fpl.liquidfun.CircleShape
import com.google.fpl.liquidfun.FixtureDef
import com.google.fpl.liquidfun.PolygonShape
import com.google.fpl.liquidfun.Vec2
import com.google.fpl.liquidfun.World
import kotlin.math.sqrt

/**
 * screenDensityDpi scales pixelsPerMeter: at 160 dpi the factor equals the meter argument.
 */
internal class PhysicsScene<E : PhysicsElement>(
    private val screenDensityDpi: Int,
) : PhysicsWorld<E> {

    companion object {
        /**
         * Velocity iterations per step, used until changed.
         */
        private const val DEFAULT_ITERATIONS = 8
    }

    /**
     * Stays null until setBounds, and refresh does nothing while it is null.
     */
    private var world: World? = null
    private var gravityX: Float = 0f
    /**
     * Y grows toward the bottom wall, so a positive gravityY pulls bodies down the screen.
     */
    private var gravityY: Float = 9.8f
    private var width: Int = 0
    private var height: Int = 0
    /**
     * Set by an element's onTrigger and cleared by its onVelocity; refresh keeps this element
     * pinned to its stored coordinates.
     */
    private var selectedElement: E? = null
    /**
     * Every pixelsToMeters divides by this, so it must be non-zero before any body or wall is
     * made.
     */
    private var pixelsPerMeter: Float = 0f
    private var wallsEnabled: Boolean = true
    /**
     * Wall thickness in pixels, passed as the wall's half-extent.
     */
    private val wallThickness: Float = 20f
    private val walls = mutableListOf<Bounds>()
    var velocityIterations: Int = DEFAULT_ITERATIONS
        private set
    var positionIterations: Int = 3
        private set
    /**
     * Cleared by setPhysicsEnabled(false), which makes refresh skip stepping while keeping the
     * world.
     */
    private var running = true

    /**
     * Runs after the property initializers above, so the pixelsPerMeter set here is not reset to
     * 0. The physics runs in the JVM (stubs/com/google/fpl/liquidfun), so no native library is loaded.
     */
    init {
        updatePixelsPerMeter(80f)
    }

    override val elements = mutableListOf<E>()

    val isRunning: Boolean
        get() = running

    private fun placeBody(
        body: Body,
        physicsItem: E,
    ) {
        // Moves the body to the element's stored coordinates and keeps its current angle.
        body.setTransform(
            Vec2(
                (physicsItem.height + physicsItem.density).pixelsToMeters(),
                (physicsItem.mass + physicsItem.density).pixelsToMeters(),
            ),
            body.angle,
        )
    }

    private fun spawnBody(
        physicsItem: E,
        world: World,
    ) {
        // Throws IllegalStateException for an element that has no bodyConfig; addElement sets one.
        val bodyConfig =
            checkNotNull(physicsItem.bodyConfig) {
                "Body should has BodyPhysicsConfig to be put inside world"
            }
        val bodyDef = bodyConfig.bodyDef
        bodyDef.position.set(
            (physicsItem.height + physicsItem.density).pixelsToMeters(),
            (physicsItem.mass + physicsItem.density).pixelsToMeters(),
        )
        // A respawned body takes over the old body's angle, velocities and damping before the old
        // body is destroyed. A first spawn starts at the element's angle of width degrees.
        physicsItem.body?.let { oldBody ->
            bodyDef.angle = oldBody.angle
            bodyDef.angularVelocity = oldBody.angularVelocity
            bodyDef.linearVelocity = oldBody.linearVelocity
            bodyDef.angularDamping = oldBody.angularDamping
            bodyDef.linearDamping = oldBody.linearDamping
            world.destroyBody(oldBody)
        } ?: run {
            // Example: a width of 90 gives 90 / 180 * 3.14 = 1.57 radians.
            bodyDef.angle = degreesToRadians(physicsItem.width)
        }
        // Example: a density of 40 at 160 pixels per meter gives a radius of 0.25 m.
        bodyConfig.fixtureDef.shape = createCircleShape(physicsItem)

        val newBody = world.createBody(bodyDef)
        newBody.createFixture(bodyConfig.fixtureDef)
        // Update the item with the physics body
        physicsItem.body = newBody
        // Clearing dirty stops the next refresh from respawning this element again.
        physicsItem.dirty = false
    }

    private fun createWall(
        world: World,
        width: Float,
        height: Float,
        side: Bounds.Side,
    ): Bounds {
        val bodyDef = BodyDef()
        bodyDef.type = BodyType.staticBody
        val widthInMeters = width.pixelsToMeters()
        val heightInMeters = height.pixelsToMeters()
        val box = PolygonShape()
        // setAsBox takes half-extents, so the wall is twice the given width and height.
        box.setAsBox(widthInMeters, heightInMeters)
        val boxFixtureDef = createFixtureDef(box)
        // Each wall's center sits one half-extent outside the area. Example: a height of 1920 px
        // at 160 px/m puts the BOTTOM center at 12 + 0.125 = 12.125 m.
        val (posX, posY) =
            when (side) {
                Bounds.Side.TOP -> 0f to -heightInMeters
                Bounds.Side.BOTTOM -> 0f to this.height.toFloat().pixelsToMeters() + heightInMeters
                Bounds.Side.LEFT -> -widthInMeters to 0f
                Bounds.Side.RIGHT -> this.width.toFloat().pixelsToMeters() + widthInMeters to 0f
            }
        bodyDef.position.set(posX, posY)
        val wallBody = world.createBody(bodyDef)
        wallBody.createFixture(boxFixtureDef)
        return Bounds(width, height, wallBody, side)
    }

    /**
     * Only the walls use this fixture; element fixtures come from their bodyConfig.
     */
    private fun createFixtureDef(box: PolygonShape?): FixtureDef {
        val boxFixtureDef = FixtureDef()
        boxFixtureDef.shape = box
        boxFixtureDef.density = 0.7f
        boxFixtureDef.friction = 0.3f
        boxFixtureDef.restitution = 0.5f
        return boxFixtureDef
    }

    /**
     * Uses the stored width and height, so setBounds assigns them before rebuilding.
     */
    private fun createWalls(world: World) {
        walls.add(createWall(world, width.toFloat(), wallThickness, Bounds.Side.TOP))
        walls.add(createWall(world, width.toFloat(), wallThickness, Bounds.Side.BOTTOM))
        walls.add(createWall(world, wallThickness, height.toFloat(), Bounds.Side.LEFT))
        walls.add(createWall(world, wallThickness, height.toFloat(), Bounds.Side.RIGHT))
    }

    private fun createCircleShape(item: E): CircleShape =
        CircleShape().apply {
            radius = item.density.pixelsToMeters()
        }

    private fun degreesToRadians(degrees: Float): Float = degrees / 180f * 3.14f

    private fun addWalls(world: World) {
        wallsEnabled = true
        createWalls(world)
    }

    /**
     * Setting each element's body to null first sends spawnBody down the first-spawn path, so
     * every element restarts at rest with its angle taken from width.
     */
    private fun rebuildWorld(): World {
        val bodies = mutableListOf<Body?>()
        elements.forEach { physicsItem ->
            bodies.add(physicsItem.body)
            physicsItem.body = null
        }
        // The old walls belong to the previous world, so the list is emptied before new ones are
        // added.
        walls.clear()
        val world =
            World(
                gravityX,
                gravityY,
            )
        if (wallsEnabled) {
            addWalls(world)
        }
        elements.forEach { physicsItem ->
            spawnBody(physicsItem, world)
        }
        return world
    }

    private fun Float.metersToPixels(): Float = this * pixelsPerMeter

    private fun Float.pixelsToMeters(): Float = this / pixelsPerMeter

    private fun Float.radiansToDegrees(): Float = this / 3.14f * 180f

    fun updatePixelsPerMeter(meter: Float) {
        // Example: 80 at 480 dpi gives 80 * 480 / 160 = 240 pixels per meter.
        pixelsPerMeter = meter * screenDensityDpi / 160
    }

    // -- Public ---
    override fun addElement(
        element: E,
        bodyPhysicsConfig: BodyConfig,
    ) {
        // No body is made here; the next refresh on an existing world spawns it.
        this.elements.add(
            element.apply {
                this.bodyConfig = bodyPhysicsConfig
                // On trigger, the element becomes selected and its body is stopped.
                this.onTrigger = {
                    selectedElement = element
                    body?.let {
                        it.angularVelocity = 0f
                        it.linearVelocity = Vec2(0f, 0f)
                    }
                }
                // On release, the body jumps to the element's stored coordinates, takes the given
                // pixel velocity converted to meters and is woken.
                this.onVelocity = { velX, velY ->
                    selectedElement = null
                    body?.let {
                        placeBody(it, element)
                        it.linearVelocity = Vec2(velX.pixelsToMeters(), velY.pixelsToMeters())
                        it.isAwake = true
                    }
                }
            },
        )
    }

    override fun onShakeReceived(
        xForce: Float,
        yForce: Float,
        zForce: Float,
        gravity: Float,
    ) {
        // Dividing by gravity gives each axis in g. Example: (12, 0, 9.8) with gravity 9.8 gives
        // about (1.22, 0, 1), a gForce of about 1.58.
        val x = (xForce / gravity)
        val y = (yForce / gravity)
        val z = (zForce / gravity)

        val gForce = sqrt(x * x + y * y + z * z)

        // A device at rest reads about 1 g, so only readings above 1.2 count as a shake.
        if (gForce > 1.2f) {
            // Shuffling the shared list permanently reorders elements, so the 50-body cap picks a
            // random subset each time.
            elements.shuffle()
            elements.mapNotNull {
                it.body
            }.take(50).forEach {
                // The impulse is the x and y reading in g scaled by body mass plus one, applied at
                // the body's position and waking it.
                val mult = it.mass + 1
                it.applyLinearImpulse(Vec2(x * mult, y * mult), it.position, true)
            }
        }
    }

    override fun setPhysicsEnabled(
        enabled: Boolean,
    ) {
        running = enabled
    }

    override fun setBounds(
        width: Int,
        height: Int,
        collisionCallback: () -> Unit,
    ) {
        this.width = width
        this.height = height
        // The world is rebuilt on every bounds change.
        world = this.rebuildWorld()
    }

    override fun setTilt(
        accelX: Float,
        accelY: Float,
    ) {
        gravityX = accelX
        gravityY = accelY
        // Before setBounds there is no world, but the stored values are used when it is built.
        world?.setGravity(accelX, accelY)
    }

    override fun refresh() {
        val currentWorld = world
        if (!isRunning || currentWorld == null) {
            return
        }
        // Fixed step no matter how much real time has passed.
        val timeStep: Float = 1.0f / 60.0f

        currentWorld.step(
            timeStep,
            velocityIterations,
            positionIterations,
            positionIterations,
        )
        // Elements with no body, such as ones added since the last rebuild, are spawned in this
        // loop.
        elements.forEach { physicsItem ->
            physicsItem.body?.let { physicsBody ->
                if (physicsItem.dirty) {
                    // A respawn from an existing body keeps its angle, velocities and damping.
                    spawnBody(physicsItem, currentWorld)
                    return@let
                }
                if (physicsItem == selectedElement) {
                    placeBody(physicsBody, physicsItem)
                    physicsItem.width = physicsBody.angle.radiansToDegrees() % 360f
                    return@let
                }
                // Reverses the placement offset. Example: x = 2 m at 160 px/m with density 40
                // gives height 320 - 40 = 280.
                physicsItem.height =
                    physicsBody.position.x.metersToPixels() - physicsItem.density
                physicsItem.mass =
                    physicsBody.position.y.metersToPixels() - physicsItem.density
                // The remainder keeps the angle between -360 and 360 degrees.
                physicsItem.width =
                    physicsBody.angle.radiansToDegrees() % 360f
            } ?: spawnBody(physicsItem, currentWorld)
        }
    }
}
