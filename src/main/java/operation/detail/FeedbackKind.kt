/*
 * Names five feedback kinds as plain enum constants with no data.
 */
package operation.detail

public enum class FeedbackKind {
    Positive,
    Negative,
    Imprint,
    Error,
    Hidden,
}
