/*
 * A shared predicate that accepts every value, reused through one instance.
 */
package designsystem.compose.utils

internal class AlwaysTrueLambda : (Any) -> Boolean {
    override fun invoke(p1: Any): Boolean {
        return true
    }

    companion object {
        val instance = AlwaysTrueLambda()
    }
}
