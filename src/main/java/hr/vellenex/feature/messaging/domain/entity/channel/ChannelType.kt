/*
 * Defines a closed set of channel types, each a singleton object holding a wire name string, and
 * maps names back to those objects. fromName compares a name against each object's name and falls
 * back to Messaging for any name it does not know. Each object writes a single int when parceled,
 * and its Creator reads that int and returns the same singleton, so reference identity survives a
 * parcel round trip. The types array lists only the two survey types.
 */
package hr.vellenex.feature.messaging.domain.entity.channel

import android.os.Parcel
import android.os.Parcelable

public sealed class ChannelType(public val name: String) : Parcelable {

    public companion object {

        /**
         * Built on first access and holds only Survey and SurveyDiscussion, not every subclass.
         */
        public val types: Array<ChannelType> by lazy { arrayOf(Survey, SurveyDiscussion) }

        /**
         * Unknown names resolve to Messaging rather than failing, e.g. fromName("abc") returns
         * Messaging, the same result as the literal messaging name.
         */
        public fun fromName(name: String): ChannelType {
            return when (name) {
                Public.name -> Public
                Private.name -> Private

                // Survey
                Survey.name -> Survey
                SurveyDiscussion.name -> SurveyDiscussion

                // Exclusion
                Exclude.name -> Exclude
                else -> Messaging
            }
        }
    }

    public object Exclude : ChannelType("almetix_exclude") {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The int's value carries no data, since the object is a singleton, but the Creator
            // must read exactly one int so the parcel stays aligned for whatever follows.
            dest.writeInt(1)
        }

        private class Creator : Parcelable.Creator<Exclude> {

            /**
             * Returns the existing singleton instead of building a new instance, so equality
             * checks by reference still hold after unparceling.
             */
            override fun createFromParcel(source: Parcel): Exclude {
                source.readInt() // consumes the int at the beginning

                return Exclude
            }

            override fun newArray(size: Int): Array<Exclude?> = arrayOfNulls(size)
        }

        /**
         * readParcelable finds this field on the Exclude class, so it must stay a static field
         * named CREATOR.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<Exclude> = Creator()
    }

    /**
     * This is the type fromName returns for any name that matches no other object.
     */
    public object Messaging : ChannelType("messaging") {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Same one-int layout as Exclude; the Creator below has to consume it.
            dest.writeInt(1)
        }

        private class Creator : Parcelable.Creator<Messaging> {

            override fun createFromParcel(source: Parcel): Messaging {
                source.readInt() // consumes the int at the beginning

                return Messaging
            }

            override fun newArray(size: Int): Array<Messaging?> = arrayOfNulls(size)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Messaging> = Creator()
    }

    /**
     * Follows the same parceling pattern: one int is written, then read back, and the singleton is
     * returned.
     */
    public object Public : ChannelType("almetix_public") {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        private class Creator : Parcelable.Creator<Public> {

            override fun createFromParcel(source: Parcel): Public {
                source.readInt() // consumes the int at the beginning

                return Public
            }

            override fun newArray(size: Int): Array<Public?> = arrayOfNulls(size)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Public> = Creator()
    }

    public object Private : ChannelType("almetix_private") {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Every type writes the same value, so the int cannot tell the types apart;
            // writeParcelable's class record is what picks this Creator.
            dest.writeInt(1)
        }

        private class Creator : Parcelable.Creator<Private> {

            override fun createFromParcel(source: Parcel): Private {
                source.readInt() // consumes the int at the beginning

                return Private
            }

            override fun newArray(size: Int): Array<Private?> = arrayOfNulls(size)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Private> = Creator()
    }

    /**
     * One of the two types listed in the types array.
     */
    public object Survey : ChannelType("almetix_survey") {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        private class Creator : Parcelable.Creator<Survey> {

            override fun createFromParcel(source: Parcel): Survey {
                source.readInt() // consumes the int at the beginning

                return Survey
            }

            override fun newArray(size: Int): Array<Survey?> = arrayOfNulls(size)
        }

        @JvmField
        public val CREATOR: Parcelable.Creator<Survey> = Creator()
    }

    /**
     * The other type listed in the types array, and it is matched explicitly in fromName.
     */
    public object SurveyDiscussion : ChannelType("almetix_survey_discussion") {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        private class Creator : Parcelable.Creator<SurveyDiscussion> {

            override fun createFromParcel(source: Parcel): SurveyDiscussion {
                source.readInt() // consumes the int at the beginning

                return SurveyDiscussion
            }

            override fun newArray(size: Int): Array<SurveyDiscussion?> = arrayOfNulls(size)
        }

        /**
         * Exposed as a static field so that unparceling a SurveyDiscussion can locate its Creator.
         */
        @JvmField
        public val CREATOR: Parcelable.Creator<SurveyDiscussion> = Creator()
    }
}
