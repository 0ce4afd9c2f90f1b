/*
 * Holds a single SettingSetter, fixed when the object is constructed.
 */
package app.replay

class SetterHolder {

        val setter: SettingSetter

        constructor(setter: SettingSetter) {
            this.setter = setter
        }
    }
