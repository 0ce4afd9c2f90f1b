/*
 * Describes one stack frame. columnNumber and indexInLine are declared in the body, so equals,
 * hashCode and toString ignore them.
 */
package crash.report

internal data class StackFrame(val file: String, val clazz: String, val method: String, val line: Int) {
    var columnNumber: Int = 0
    var indexInLine: Int = 0

    override fun toString(): String {
        return "Frame(file=$file, clazz=$clazz, method=$method, line=$line)"
    }
}
