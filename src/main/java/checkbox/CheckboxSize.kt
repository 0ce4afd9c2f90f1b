/*
 * Sets the checkbox square: Small gives 20 dp, Large gives 24 dp.
 */
package checkbox

enum class CheckboxSize { Small, Large }
