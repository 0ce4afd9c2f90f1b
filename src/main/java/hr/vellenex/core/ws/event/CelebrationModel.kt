/*
 * Sealed hierarchy that pairs an object id with a fixed CelebratedObject kind, with one subclass
 * each for events, activities and unknown objects. Each subclass implements Parcelable by hand and
 * writes only its single id string. The kind is not stored in the parcel. It comes back from
 * whichever CREATOR reads the data, since each subclass constructor supplies its own kind to the
 * base class. The id given to a subclass is both its own property and the base objectId.
 */
package hr.vellenex.core.ws.event

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.event.CelebratedObject

sealed class CelebrationModel(val objectId: String, val type: CelebratedObject) : Parcelable {
    data class EventCelebration(val eventId: String) : CelebrationModel(eventId, CelebratedObject.EVENT), Parcelable {

        companion object CREATOR : Parcelable.Creator<EventCelebration> {
            override fun createFromParcel(parcel: Parcel): EventCelebration {
                // readString must match the single string written by writeToParcel, and the !!
                // throws NullPointerException if that string is null.
                return EventCelebration(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<EventCelebration?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Only the id is written, because the base type is fixed by this subclass.
            parcel.writeString(eventId)
        }
    }

    /**
     * The activity id becomes objectId and the kind is always ACTIVITY.
     */
    data class PraiseCelebration(val activityId: String) : CelebrationModel(activityId, CelebratedObject.ACTIVITY),
        Parcelable {

        companion object CREATOR : Parcelable.Creator<PraiseCelebration> {
            override fun createFromParcel(parcel: Parcel): PraiseCelebration {
                return PraiseCelebration(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PraiseCelebration?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(activityId)
        }
    }

    /**
     * The same single-string parcel layout, with the kind fixed to UNKNOWN.
     */
    data class UnknownCelebration(val id: String) : CelebrationModel(id, CelebratedObject.UNKNOWN), Parcelable {
        companion object CREATOR : Parcelable.Creator<UnknownCelebration> {
            override fun createFromParcel(parcel: Parcel): UnknownCelebration {
                return UnknownCelebration(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<UnknownCelebration?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
        }
    }
}
