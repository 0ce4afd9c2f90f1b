/*
 * Lists six colour variants: default, subdued and disabled, each plain or medium.
 */
package operation.detail

enum class ColorVariant {
    Default, Subdued, Disabled, Medium, MediumSubdued, MediumDisabled,
}
