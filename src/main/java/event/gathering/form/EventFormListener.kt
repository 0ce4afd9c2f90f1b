/*
 * Receives form edits as raw strings, including capacity, plus the privacy flag and address and
 * date taps.
 */
package event.gathering.form

interface EventFormListener {

    fun setName(name: String)

    fun setDescription(description: String)

    fun setCapacity(capacity: String)

    fun setWebsite(website: String)

    fun setPrivate(isPrivate: Boolean)

    fun onAddressClick()

    fun onDateClick()

}
