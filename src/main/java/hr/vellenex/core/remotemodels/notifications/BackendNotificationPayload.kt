/*
 * Carries the data of one notification as sent by the backend, decoded from JSON by
 * kotlinx.serialization and passed between Android components as a Parcelable. Only the user is
 * required, and every other section defaults to null, so the JSON keys present decide which
 * sections a notification holds. writeToParcel and CREATOR.createFromParcel form a matched pair:
 * they must visit the fields in exactly the same order and use the same encoding for each, because
 * a Parcel holds no field names.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.event.Event
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.parcelize.parcelableCreator

/**
 * The user parameter has no default, so JSON without a "user" key fails to decode, while any other
 * key that is absent simply leaves its property null; the SerialName annotations map JSON keys
 * such as "recipient" and "payment_request" onto the Kotlin names.
 */
@Serializable
data class BackendNotificationPayload(

    val user: NotificationUser,
    val sender: NotificationUser? = null,

    @SerialName("recipient")
    val receiver: NotificationUser? = null,

    val status: String? = null,
    val activity: NotificationActivity? = null,
    val event: Event? = null,

    val contribution: BackendNotificationPot? = null,
    val withdrawal: BackendNotificationWithdrawal? = null,
    val payment: BackendNotificationPayment? = null,

    @SerialName("payment_request")
    val paymentRequest: BackendNotificationPayment? = null,

    val pot: PotPayload? = null,
    val survey: SurveyPayload? = null,

    @SerialName("campaign")
    val campaignPayload: CampaignPayload? = null,

    @SerialName("company")
    val companyPayload: CompanyPayload? = null,

    @SerialName("program")
    val programPayload: ProgramPayload? = null
) : Parcelable {

    /**
     * Returns 0, so this payload reports no file descriptors among its contents.
     */
    override fun describeContents(): Int = 0

    // Each nullable value is written as a 0/1 presence flag followed by its contents.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // The user is written first and gets no presence flag because it can never be null, so the
        // reader must build it straight away without reading an int.
        user.writeToParcel(parcel, flags)

        if (sender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sender.writeToParcel(parcel, flags)
        }
        if (receiver == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            receiver.writeToParcel(parcel, flags)
        }
        // writeString encodes null on its own, so status needs no flag and is read back with
        // readString in the same position.
        parcel.writeString(status)
        if (activity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            activity.writeToParcel(parcel, flags)
        }
        if (event == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            event.writeToParcel(parcel, flags)
        }

        if (contribution == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contribution.writeToParcel(parcel, flags)
        }
        if (withdrawal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            withdrawal.writeToParcel(parcel, flags)
        }
        if (payment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            payment.writeToParcel(parcel, flags)
        }
        // The payment and paymentRequest blocks have the same type, so only their order tells them
        // apart; swapping either block here or in the reader would silently exchange the two
        // values instead of failing.
        if (paymentRequest == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            paymentRequest.writeToParcel(parcel, flags)
        }
        if (pot == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pot.writeToParcel(parcel, flags)
        }
        if (survey == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            survey.writeToParcel(parcel, flags)
        }
        if (campaignPayload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            campaignPayload.writeToParcel(parcel, flags)
        }
        if (companyPayload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            companyPayload.writeToParcel(parcel, flags)
        }
        if (programPayload == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            programPayload.writeToParcel(parcel, flags)
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when it
         * rebuilds the object from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<BackendNotificationPayload> =

            object : Parcelable.Creator<BackendNotificationPayload> {

                // Kotlin evaluates named arguments in the order they are written, so this list
                // sets the read order and must mirror writeToParcel. For a payload with only user
                // and status, the stream is the user, 0, 0, the status string, then eleven 0
                // flags, and each flag decides whether the matching creator runs.
                override fun createFromParcel(parcel: Parcel): BackendNotificationPayload =
                    BackendNotificationPayload(

                        user = NotificationUser.CREATOR.createFromParcel(parcel),

                        sender = if (parcel.readInt() == 0) null
                        else NotificationUser.CREATOR.createFromParcel(parcel),

                        receiver = if (parcel.readInt() == 0) null
                        else NotificationUser.CREATOR.createFromParcel(parcel),

                        status = parcel.readString(),

                        activity = if (parcel.readInt() == 0) null
                        else parcelableCreator<NotificationActivity>().createFromParcel(parcel),

						event = if (parcel.readInt() == 0) null
						else Event.CREATOR.createFromParcel(parcel),

                        contribution = if (parcel.readInt() == 0) null
                        else BackendNotificationPot.CREATOR.createFromParcel(parcel),

                        withdrawal = if (parcel.readInt() == 0) null
                        else BackendNotificationWithdrawal.CREATOR.createFromParcel(parcel),

                        payment = if (parcel.readInt() == 0) null
                        else BackendNotificationPayment.CREATOR.createFromParcel(parcel),

                        paymentRequest = if (parcel.readInt() == 0) null
                        else BackendNotificationPayment.CREATOR.createFromParcel(parcel),

                        pot = if (parcel.readInt() == 0) null
                        else parcelableCreator<PotPayload>().createFromParcel(parcel),

                        survey = if (parcel.readInt() == 0) null
                        else parcelableCreator<SurveyPayload>().createFromParcel(parcel),

						campaignPayload = if (parcel.readInt() == 0) null
						else parcelableCreator<CampaignPayload>().createFromParcel(parcel),

						companyPayload = if (parcel.readInt() == 0) null
						else parcelableCreator<CompanyPayload>().createFromParcel(parcel),

						programPayload = if (parcel.readInt() == 0) null
						else parcelableCreator<ProgramPayload>().createFromParcel(parcel)
                    )

                // Returns an array of the requested size filled with nulls, which the Parcel
                // machinery fills in when it reads typed arrays of this payload.
                override fun newArray(size: Int): Array<BackendNotificationPayload?> =
                    arrayOfNulls(size)
            }
    }
}
