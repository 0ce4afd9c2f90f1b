/*
 * Abstract base with the id, title and enabled flag each benefit subclass overrides.
 */
package benefits3

abstract class BenefitBo(
    open val id: String,
    open val title: String,
    open val isEnabled: Boolean
)
