/*
 * Holds one wallet record that kotlinx.serialization fills from the JSON keys named in SerialName,
 * and that Android can pass between components as a Parcelable. writeToParcel writes the fields in
 * constructor order, and WalletWithPriceCreator reads them back in exactly that order, so any
 * change to one must be mirrored in the other. Nullable Price, WalletGroup and Boolean fields are
 * written with a leading int flag, 0 for null and 1 for present. Date-times go through Java
 * serialization.
 */
package hr.vellenex.core.remotemodels.wallet

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import java.time.OffsetDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.wallet2.WalletGroup

/**
 * Every parameter has a default, so decoding still succeeds when a key is missing. isUnarchivable
 * defaults to true while the other non-null Booleans default to false.
 */
@Serializable
data class WalletWithPrice(
   @SerialName("id") val id: String = "",
   @SerialName("label") val label: String? = "",
   @SerialName("balance") val balance: Price? = null,
   @SerialName("awaiting_amount") val awaitingAmount: Price? = null,
   @SerialName("type") val typeField: String? = null,
   @SerialName("authorizable_balance") val authorizableBalance: Price? = null,
   @SerialName("daily_available_balance") val dailyAvailableBalance: Price? = null,
   @SerialName("created_at")
   @Contextual
   val createdAt: OffsetDateTime? = null,
   @SerialName("updated_at")
   @Contextual
   val updatedAt: OffsetDateTime? = null,
   @SerialName("networks") val networks: List<String>? = null,
   @SerialName("sub_type") val subTypeField: String? = null,
   @SerialName("organisation_type") val organisationType: WalletGroup? = null,
   @SerialName("bic") val bic: String? = null,
   @SerialName("iban") val iban: String? = null,
   @SerialName("is_activated") val isActivated: Boolean? = false,
   @SerialName("cgps_url") val cgpsUrl: String? = null,
   @SerialName("archived_at")
   @Contextual
   val archivedAt: OffsetDateTime? = null,
   @SerialName("is_refundable") val isRefundable: Boolean = false,
   @SerialName("topup_enabled") val isTopupEnabled: Boolean = false,
   @SerialName("expire_on")
   @Contextual
   val expireOn: OffsetDateTime? = null,
   @SerialName("is_day_off") val isDayOff: Boolean = false,
   @SerialName("can_be_unarchived") val isUnarchivable: Boolean = true,
   @SerialName("supports_bank_statements") val supportsBankStatements: Boolean = false,
   @SerialName("total_emission_amount_cents") val totalEmissionAmountCents: Int = 0
) : Parcelable {
   override fun describeContents(): Int = 0

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(id)
      parcel.writeString(label)
      // The reader checks this flag with readInt() == 0 before calling Price.CREATOR, so a present
      // balance takes the flag 1 followed by whatever Price writes for itself.
      if (balance == null) {
         parcel.writeInt(0)
      } else {
         parcel.writeInt(1)
         balance.writeToParcel(parcel, flags)
      }
      if (awaitingAmount == null) {
         parcel.writeInt(0)
      } else {
         parcel.writeInt(1)
         awaitingAmount.writeToParcel(parcel, flags)
      }
      parcel.writeString(typeField)
      if (authorizableBalance == null) {
         parcel.writeInt(0)
      } else {
         parcel.writeInt(1)
         authorizableBalance.writeToParcel(parcel, flags)
      }
      if (dailyAvailableBalance == null) {
         parcel.writeInt(0)
      } else {
         parcel.writeInt(1)
         dailyAvailableBalance.writeToParcel(parcel, flags)
      }
      // writeSerializable also accepts null, and the reader casts the result back to
      // OffsetDateTime?, so no flag is needed here.
      parcel.writeSerializable(createdAt)
      parcel.writeSerializable(updatedAt)
      parcel.writeStringList(networks)
      parcel.writeString(subTypeField)
      if (organisationType == null) {
         parcel.writeInt(0)
      } else {
         parcel.writeInt(1)
         // The enum travels by its constant name and is restored with valueOf, which throws if the
         // name no longer matches a WalletGroup constant.
         parcel.writeString(organisationType.name)
      }
      parcel.writeString(bic)
      parcel.writeString(iban)
      // isActivated keeps three states: null writes 0; true writes 1 then 1; false writes 1 then
      // 0.
      if (isActivated == null) {
         parcel.writeInt(0)
      } else {
         parcel.writeInt(1)
         parcel.writeInt(if (isActivated) 1 else 0)
      }
      parcel.writeString(cgpsUrl)
      parcel.writeSerializable(archivedAt)
      // Non-null Booleans take a single int, 1 or 0, and the reader turns it back with != 0.
      parcel.writeInt(if (isRefundable) 1 else 0)
      parcel.writeInt(if (isTopupEnabled) 1 else 0)
      parcel.writeSerializable(expireOn)
      parcel.writeInt(if (isDayOff) 1 else 0)
      parcel.writeInt(if (isUnarchivable) 1 else 0)
      parcel.writeInt(if (supportsBankStatements) 1 else 0)
      // This is the last value written and the last one read, so any new field must be appended at
      // the end of both methods.
      parcel.writeInt(totalEmissionAmountCents)
   }

   companion object {
      /**
       * JvmField exposes CREATOR as a static field, which Android requires to find the creator of
       * a Parcelable.
       */
      @JvmField
      val CREATOR: Parcelable.Creator<WalletWithPrice> = WalletWithPriceCreator()
   }
}

class WalletWithPriceCreator : Parcelable.Creator<WalletWithPrice> {
   /**
    * The arguments are positional and follow writeToParcel's order. The cast of the first string
    * to String holds because id is non-null when written.
    */
   override fun createFromParcel(parcel: Parcel): WalletWithPrice =
      WalletWithPrice(
         parcel.readString() as String,
         parcel.readString(),
         if (parcel.readInt() == 0) null
         else Price.CREATOR.createFromParcel(parcel),
         if (parcel.readInt() == 0) null
         else Price.CREATOR.createFromParcel(parcel),
         parcel.readString(),
         if (parcel.readInt() == 0) null
         else Price.CREATOR.createFromParcel(parcel),
         if (parcel.readInt() == 0) null
         else Price.CREATOR.createFromParcel(parcel),
         parcel.readSerializable() as OffsetDateTime?,
         parcel.readSerializable() as OffsetDateTime?,
         parcel.createStringArrayList(),
         parcel.readString(),
         if (parcel.readInt() == 0) null
         else WalletGroup.valueOf(parcel.readString() as String),
         parcel.readString(),
         parcel.readString(),
         if (parcel.readInt() == 0) null
         else parcel.readInt() != 0,
         parcel.readString(),
         parcel.readSerializable() as OffsetDateTime?,
         parcel.readInt() != 0,
         parcel.readInt() != 0,
         parcel.readSerializable() as OffsetDateTime?,
         parcel.readInt() != 0,
         parcel.readInt() != 0,
         parcel.readInt() != 0,
         parcel.readInt()
      )

   /**
    * Returns an array of the requested size filled with nulls.
    */
   override fun newArray(size: Int): Array<WalletWithPrice?> = arrayOfNulls(size)
}
