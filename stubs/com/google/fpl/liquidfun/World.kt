// Stand-in for the LiquidFun physics library (com.google.fpl.liquidfun), which no registry serves. It holds only the
// members that the emoji rain calls (app/physics, app/physics2): a small rigid-body world of dynamic circles and
// static axis-aligned boxes, with gravity, damping, restitution, friction and impulses, stepped in plain Kotlin.
package com.google.fpl.liquidfun

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

class Vec2(var x: Float = 0f, var y: Float = 0f) {
    fun set(x: Float, y: Float) {
        this.x = x
        this.y = y
    }
}

enum class BodyType { staticBody, kinematicBody, dynamicBody }

open class Shape

class CircleShape : Shape() {
    var radius: Float = 0f
}

class PolygonShape : Shape() {
    internal var halfWidth = 0f
    internal var halfHeight = 0f

    fun setAsBox(halfWidth: Float, halfHeight: Float) {
        this.halfWidth = halfWidth
        this.halfHeight = halfHeight
    }
}

class FixtureDef {
    var shape: Shape? = null
    var friction: Float = 0.2f
    var restitution: Float = 0f
    var density: Float = 0f
}

class BodyDef {
    var type: BodyType = BodyType.staticBody
    var position: Vec2 = Vec2()
    var angle: Float = 0f
    var linearVelocity: Vec2 = Vec2()
    var angularVelocity: Float = 0f
    var linearDamping: Float = 0f
    var angularDamping: Float = 0f
    var allowSleep: Boolean = true
    var fixedRotation: Boolean = false
}

class Body internal constructor(def: BodyDef) {
    val type = def.type
    private val fixedRotation = def.fixedRotation
    val position = Vec2(def.position.x, def.position.y)
    var angle = def.angle
        private set
    var linearVelocity = Vec2(def.linearVelocity.x, def.linearVelocity.y)
        set(value) {
            field = Vec2(value.x, value.y)
        }
    var angularVelocity = def.angularVelocity
    val linearDamping = def.linearDamping
    val angularDamping = def.angularDamping
    var isAwake = true
    var mass = 0f
        private set
    private var inertia = 0f
    internal var shape: Shape? = null
    internal var friction = 0f
    internal var restitution = 0f

    internal val invMass get() = if (type == BodyType.dynamicBody && mass > 0f) 1f / mass else 0f
    internal val invInertia get() = if (type == BodyType.dynamicBody && !fixedRotation && inertia > 0f) 1f / inertia else 0f

    /**
     * Each call replaces the body's single shape, mass and material, whereas LiquidFun keeps every
     * fixture of a body and sums their masses.
     */
    fun createFixture(def: FixtureDef) {
        shape = def.shape
        friction = def.friction
        restitution = def.restitution
        val circle = def.shape as? CircleShape
        val box = def.shape as? PolygonShape
        val area = when {
            circle != null -> Math.PI.toFloat() * circle.radius * circle.radius
            box != null -> 4f * box.halfWidth * box.halfHeight
            else -> 0f
        }
        // A dynamic body of zero density keeps mass 0 here, so contacts never move it; LiquidFun
        // gives such a body mass 1.
        mass = area * def.density
        // Boxes get no rotational inertia here, so impulses never turn them, unlike LiquidFun.
        inertia = if (circle != null) 0.5f * mass * circle.radius * circle.radius else 0f
    }

    fun setTransform(position: Vec2, angle: Float) {
        this.position.set(position.x, position.y)
        this.angle = angle
    }

    fun applyLinearImpulse(impulse: Vec2, point: Vec2, wake: Boolean) {
        if (type != BodyType.dynamicBody) return
        if (wake) isAwake = true
        linearVelocity.x += impulse.x * invMass
        linearVelocity.y += impulse.y * invMass
        angularVelocity += invInertia *
            ((point.x - position.x) * impulse.y - (point.y - position.y) * impulse.x)
    }

    internal fun advance(dt: Float) {
        position.x += linearVelocity.x * dt
        position.y += linearVelocity.y * dt
        angle += angularVelocity * dt
    }
}

class World(gravityX: Float, gravityY: Float) {
    private val gravity = Vec2(gravityX, gravityY)
    private val bodies = mutableListOf<Body>()

    fun setGravity(x: Float, y: Float) = gravity.set(x, y)

    fun createBody(def: BodyDef): Body = Body(def).also { bodies.add(it) }

    fun destroyBody(body: Body) {
        bodies.remove(body)
    }

    /** One time step: forces and damping, then contact impulses, then positions, then overlap correction. */
    fun step(timeStep: Float, velocityIterations: Int, positionIterations: Int, particleIterations: Int) {
        // Only awake dynamic bodies move: kinematic bodies stay put, where LiquidFun moves them at
        // their velocity, and the world never puts a body to sleep, so allowSleep and
        // particleIterations do nothing.
        val moving = bodies.filter { it.type == BodyType.dynamicBody && it.isAwake }
        moving.forEach { body ->
            body.linearVelocity.x = (body.linearVelocity.x + gravity.x * timeStep) / (1f + timeStep * body.linearDamping)
            body.linearVelocity.y = (body.linearVelocity.y + gravity.y * timeStep) / (1f + timeStep * body.linearDamping)
            body.angularVelocity /= (1f + timeStep * body.angularDamping)
        }
        repeat(max(1, velocityIterations)) { contacts().forEach { resolveVelocity(it) } }
        moving.forEach { it.advance(timeStep) }
        repeat(max(1, positionIterations)) { contacts().forEach { resolvePosition(it) } }
    }

    private class Contact(val a: Body, val b: Body, val nx: Float, val ny: Float, val depth: Float, val px: Float, val py: Float)

    private fun contacts(): List<Contact> {
        val found = mutableListOf<Contact>()
        for (i in bodies.indices) for (j in i + 1 until bodies.size) {
            val a = bodies[i]
            val b = bodies[j]
            if (a.invMass == 0f && b.invMass == 0f) continue
            (collide(a, b) ?: collide(b, a))?.let { found.add(it) }
        }
        return found
    }

    /** A contact whose normal points from [a] to [b]; [b] is always a circle. */
    private fun collide(a: Body, b: Body): Contact? {
        // Only pairs with a circle in them collide here; LiquidFun also collides boxes with boxes.
        val circle = b.shape as? CircleShape ?: return null
        val (cx, cy) = when (val shape = a.shape) {
            is CircleShape -> a.position.x to a.position.y
            is PolygonShape -> (b.position.x.coerceIn(a.position.x - shape.halfWidth, a.position.x + shape.halfWidth)) to
                (b.position.y.coerceIn(a.position.y - shape.halfHeight, a.position.y + shape.halfHeight))
            else -> return null
        }
        val reach = circle.radius + ((a.shape as? CircleShape)?.radius ?: 0f)
        var dx = b.position.x - cx
        var dy = b.position.y - cy
        val distance = sqrt(dx * dx + dy * dy)
        if (distance >= reach) return null
        if (distance > 1e-6f) {
            dx /= distance
            dy /= distance
        } else {
            dx = 0f
            // A circle centred inside a box is pushed straight up or down here, whereas LiquidFun
            // pushes it out through the nearest face.
            dy = if (b.position.y < a.position.y) -1f else 1f
        }
        return Contact(a, b, dx, dy, reach - distance, b.position.x - dx * circle.radius, b.position.y - dy * circle.radius)
    }

    private fun resolveVelocity(c: Contact) {
        val ra = Vec2(c.px - c.a.position.x, c.py - c.a.position.y)
        val rb = Vec2(c.px - c.b.position.x, c.py - c.b.position.y)
        val rvx = (c.b.linearVelocity.x - c.b.angularVelocity * rb.y) - (c.a.linearVelocity.x - c.a.angularVelocity * ra.y)
        val rvy = (c.b.linearVelocity.y + c.b.angularVelocity * rb.x) - (c.a.linearVelocity.y + c.a.angularVelocity * ra.x)
        val normalSpeed = rvx * c.nx + rvy * c.ny
        if (normalSpeed > 0f) return
        val invMassSum = c.a.invMass + c.b.invMass
        val restitution = max(c.a.restitution, c.b.restitution)
        val j = -(1f + restitution) * normalSpeed / invMassSum
        apply(c, j * c.nx, j * c.ny, ra, rb)
        // Friction along the tangent, bounded by the Coulomb cone.
        val tx = -c.ny
        val ty = c.nx
        val tangentSpeed = rvx * tx + rvy * ty
        val friction = sqrt(c.a.friction * c.b.friction)
        val jt = (-tangentSpeed / invMassSum).coerceIn(-abs(j) * friction, abs(j) * friction)
        apply(c, jt * tx, jt * ty, ra, rb)
    }

    private fun apply(c: Contact, ix: Float, iy: Float, ra: Vec2, rb: Vec2) {
        c.a.linearVelocity.x -= ix * c.a.invMass
        c.a.linearVelocity.y -= iy * c.a.invMass
        c.a.angularVelocity -= c.a.invInertia * (ra.x * iy - ra.y * ix)
        c.b.linearVelocity.x += ix * c.b.invMass
        c.b.linearVelocity.y += iy * c.b.invMass
        c.b.angularVelocity += c.b.invInertia * (rb.x * iy - rb.y * ix)
    }

    private fun resolvePosition(c: Contact) {
        val invMassSum = c.a.invMass + c.b.invMass
        val correction = max(c.depth - 0.005f, 0f) * 0.8f / invMassSum
        c.a.position.x -= c.nx * correction * c.a.invMass
        c.a.position.y -= c.ny * correction * c.a.invMass
        c.b.position.x += c.nx * correction * c.b.invMass
        c.b.position.y += c.ny * correction * c.b.invMass
    }
}
