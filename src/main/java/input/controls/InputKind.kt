/*
 * Enumerates three kinds of input as enum constants: Text, TextArea and SingleLine.
 */
package input.controls

enum class InputKind { Text, TextArea, SingleLine }
