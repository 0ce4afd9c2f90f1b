/*
 * Maps a fixed set of icon objects to drawable resources and lets callers find one by a loose
 * name. Each icon is a singleton subclass of the sealed Icon2 that holds a drawable id. Compose
 * code turns that id into a Painter through painter() or the painter property, and both must run
 * inside composition. Name lookup goes through the companion: fromName runs an exact pass over the
 * whole list in all, and only then a substring pass. Both passes compare the icon's class simple
 * name and its drawable's resource entry name after the shared normalization. Each pass returns
 * its first hit, so the order of all decides ties.
 */
package designsystem.theme

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import designsystem.drawables.AppDrawables

/**
 * normalizeName lowercases both sides, so case is already handled and ignoreCase can stay false.
 * For example, "Arrow_Down" contains "down" because "arrowdown" contains "down". Underscores and
 * spaces are also dropped, so "arrow down" matches "arrowdown" as well.
 */
private fun containsIgnoreCase(value: String, check: String): Boolean =
    normalizeName(value).contains(normalizeName(check), ignoreCase = false)

/**
 * Strict equality after the same normalization. "arrow down", "Arrow_Down" and "ArrowDown" all
 * become "arrowdown" and so are equal, while "Arrow" and "ArrowDown" are not.
 */
private fun equalsNormalized(value: String, check: String): Boolean =
    normalizeName(value) == normalizeName(check)

// Lowercases and strips underscores and spaces so class names and resource entry names compare alike.
private fun normalizeName(name: String): String =
    name
        .lowercase()
        .replace("_", "")
        .replace(" ", "")

/**
 * Walks Icon2.all in order and returns the first icon whose class simple name or resource entry
 * name contains the normalized query, or null if none does. Because || short-circuits, the entry
 * name is fetched only when the class name fails. getResourceEntryName throws
 * Resources.NotFoundException for an id the Resources cannot resolve. The first hit wins, so list
 * order matters: among Chat, ChatJoin, ChatPrivate and ChatPublic, which all contain "chat", Chat
 * is returned because it is listed first.
 */
private fun Resources.findByContainedName(name: String): Icon2? =
    Icon2.all
        .firstOrNull { icon ->
            containsIgnoreCase(icon::class.java.simpleName, name) ||
                    containsIgnoreCase(getResourceEntryName(icon.drawableId), name)
        }

/**
 * Makes the same walk over Icon2.all, but a candidate must equal the query after normalization, by
 * class simple name or by resource entry name. It returns the first such icon, or null. Entry
 * names are read through the receiver, so the result depends on the Resources instance handed to
 * fromName.
 */
private fun Resources.findByExactName(name: String): Icon2? =
    Icon2.all
        .firstOrNull { icon ->
            equalsNormalized(icon::class.java.simpleName, name) ||
                    equalsNormalized(getResourceEntryName(icon.drawableId), name)
        }

sealed class Icon2(
    @param:DrawableRes val drawableId: Int,
) {
    @Composable
    fun painter(): Painter = painterResource(id = drawableId)

    /** The same painter, for the screens that read it as a property. */
    val painter: Painter
        @Composable get() = painter()

    /** The icon itself; callers reach each icon object as `Icon2.Name.instance`. */
    val instance: Icon2 get() = this

    /**
     * As data objects, these singletons get a toString equal to their name, such as "Bravo", along
     * with equals and hashCode that suit a singleton.
     */
    data object Bravo : Icon2(drawableId = AppDrawables.bravo)
    data object Checkmark : Icon2(drawableId = AppDrawables.CheckIcon)
    data object Close : Icon2(drawableId = AppDrawables.close)
    data object Warning : Icon2(drawableId = AppDrawables.warning)
    data object Car : Icon2(drawableId = AppDrawables.car)
    data object Croissant : Icon2(drawableId = AppDrawables.croissant)
    data object CopyText : Icon2(drawableId = AppDrawables.copyText)
    data object ChevronLeft : Icon2(drawableId = AppDrawables.chevronLeft)
    data object ChopperKnife : Icon2(drawableId = AppDrawables.chopperKnife)
    data object EmojiSendLove : Icon2(drawableId = AppDrawables.emojiSendLove)
    data object MapMarker : Icon2(drawableId = AppDrawables.mapMarker)
    data object MarkingPinAdd : Icon2(drawableId = AppDrawables.markingPinAdd)
    data object MerchantNeutral : Icon2(drawableId = AppDrawables.merchantNeutral)
    data object MerchantPrimary : Icon2(drawableId = AppDrawables.merchantPrimary)
    data object MerchantSecondary : Icon2(drawableId = AppDrawables.merchantSecondary)
    data object MerchantTertiary : Icon2(drawableId = AppDrawables.merchantTertiary)
    data object Supermarket : Icon2(drawableId = AppDrawables.supermarket)
    data object Archive : Icon2(drawableId = AppDrawables.archive)
    data object ArrowDown : Icon2(drawableId = AppDrawables.arrowDown)
    data object ArrowExtend : Icon2(drawableId = AppDrawables.arrowExtend)
    data object ArrowLeft : Icon2(drawableId = AppDrawables.arrowLeft)
    data object ArrowMinimize : Icon2(drawableId = AppDrawables.arrowMinimize)
    data object ArrowRight : Icon2(drawableId = AppDrawables.arrowRight)
    data object Bank : Icon2(drawableId = AppDrawables.bank)
    data object Bell : Icon2(drawableId = AppDrawables.bell)
    data object BellSettings : Icon2(drawableId = AppDrawables.bellSettings)
    data object Bike : Icon2(drawableId = AppDrawables.bike)
    data object Book : Icon2(drawableId = AppDrawables.book)
    data object Box : Icon2(drawableId = AppDrawables.box)
    data object BoxError : Icon2(drawableId = AppDrawables.boxError)
    data object Brewery : Icon2(drawableId = AppDrawables.brewery)
    data object Briefcase : Icon2(drawableId = AppDrawables.briefcase)
    data object Building : Icon2(drawableId = AppDrawables.building)
    data object Bulb : Icon2(drawableId = AppDrawables.bulb)
    data object Burger : Icon2(drawableId = AppDrawables.burger)
    data object Calendar : Icon2(drawableId = AppDrawables.calendar)
    data object CalendarAdd : Icon2(drawableId = AppDrawables.calendarAdd)
    data object Card : Icon2(drawableId = AppDrawables.card)

    data object CardAddNew : Icon2(drawableId = AppDrawables.cardAddNew)
    data object CardOrderNew : Icon2(drawableId = AppDrawables.cardOrderNew)
    data object CardSettings : Icon2(drawableId = AppDrawables.cardSettings)
    data object CardUse : Icon2(drawableId = AppDrawables.cardUse)
    data object CardViewNumbers : Icon2(drawableId = AppDrawables.cardViewNumbers)
    data object Cards : Icon2(drawableId = AppDrawables.cards)
    data object Cashback : Icon2(drawableId = AppDrawables.cashback)
    data object Chart : Icon2(drawableId = AppDrawables.chart)
    data object Chat : Icon2(drawableId = AppDrawables.chat)
    data object ChatJoin : Icon2(drawableId = AppDrawables.chatJoin)
    data object ChatPrivate : Icon2(drawableId = AppDrawables.chatPrivate)
    data object ChatPublic : Icon2(drawableId = AppDrawables.chatPublic)
    data object ChevronDown : Icon2(drawableId = AppDrawables.chevronDown)
    data object ChevronRight : Icon2(drawableId = AppDrawables.chevronRight)
    data object Clip : Icon2(drawableId = AppDrawables.clip)
    data object Clock : Icon2(drawableId = AppDrawables.clock)

    data object Cloud : Icon2(drawableId = AppDrawables.cloud)
    data object ContactLess : Icon2(drawableId = AppDrawables.contactLess)
    data object Contribute : Icon2(drawableId = AppDrawables.contribute)
    data object Copy : Icon2(drawableId = AppDrawables.copy)
    data object Directory : Icon2(drawableId = AppDrawables.directory)
    data object Donation : Icon2(drawableId = AppDrawables.donation)

    data object DonationReceipt : Icon2(drawableId = AppDrawables.donationReceipt)
    data object Dons : Icon2(drawableId = AppDrawables.dons)
    data object Dots : Icon2(drawableId = AppDrawables.dots)
    data object Download : Icon2(drawableId = AppDrawables.download)
    data object Edit : Icon2(drawableId = AppDrawables.edit)
    data object EmojiAdd : Icon2(drawableId = AppDrawables.emojiAdd)
    data object Error : Icon2(drawableId = AppDrawables.error)
    data object EyeClose : Icon2(drawableId = AppDrawables.eyeClose)
    data object EyeOpen : Icon2(drawableId = AppDrawables.eyeOpen)
    data object External : Icon2(drawableId = AppDrawables.external)
    data object FacebookLike : Icon2(drawableId = AppDrawables.facebookLike)
    data object Favorite : Icon2(drawableId = AppDrawables.favorite)
    data object FavoriteFilled : Icon2(drawableId = AppDrawables.favoriteFilled)
    data object FastFood : Icon2(drawableId = AppDrawables.fastFood)
    data object Feed : Icon2(drawableId = AppDrawables.feed)
    data object File : Icon2(drawableId = AppDrawables.file)

    data object Filter : Icon2(drawableId = AppDrawables.filter)
    data object Flag : Icon2(drawableId = AppDrawables.flag)
    data object ForkKnife : Icon2(drawableId = AppDrawables.forkKnife)
    data object Fuel : Icon2(drawableId = AppDrawables.fuel)
    data object Gear : Icon2(drawableId = AppDrawables.gear)
    data object Gif : Icon2(drawableId = AppDrawables.gif)
    data object Gift : Icon2(drawableId = AppDrawables.gift)
    data object VelreNex : Icon2(drawableId = AppDrawables.velreNex)
    /**
     * Among the icons whose class names contain "pay", GooglePay is listed first in all. The
     * substring pass for "pay" therefore reaches it before Payments, PaymentList or SamsungPay,
     * and those come back for a fuller name such as "payments" through the exact pass.
     */
    data object GooglePay : Icon2(drawableId = AppDrawables.googlePay)
    data object Grocery : Icon2(drawableId = AppDrawables.grocery)
    data object Group : Icon2(drawableId = AppDrawables.group)

    data object Hash : Icon2(drawableId = AppDrawables.hash)
    data object Help : Icon2(drawableId = AppDrawables.help)
    data object History : Icon2(drawableId = AppDrawables.history)
    data object HourGlass : Icon2(drawableId = AppDrawables.hourGlass)
    data object Image : Icon2(drawableId = AppDrawables.image)

    data object Incognito : Icon2(drawableId = AppDrawables.incognito)
    data object Information : Icon2(drawableId = AppDrawables.information)
    data object Instagram : Icon2(drawableId = AppDrawables.instagram)
    data object Internet : Icon2(drawableId = AppDrawables.internet)
    data object Invite : Icon2(drawableId = AppDrawables.invite)
    data object KycShield : Icon2(drawableId = AppDrawables.kycShield)
    data object Leaf : Icon2(drawableId = AppDrawables.leaf)
    data object LifeBuoy : Icon2(drawableId = AppDrawables.lifeBuoy)
    data object Link : Icon2(drawableId = AppDrawables.link)
    data object LinkCard : Icon2(drawableId = AppDrawables.linkCard)
    data object ListReorder : Icon2(drawableId = AppDrawables.listReorder)
    data object Lock : Icon2(drawableId = AppDrawables.lock)
    data object LogOut : Icon2(drawableId = AppDrawables.logOut)
    data object Mail : Icon2(drawableId = AppDrawables.mail)
    data object Mention : Icon2(drawableId = AppDrawables.mention)
    data object Minus : Icon2(drawableId = AppDrawables.minus)
    data object Organization : Icon2(drawableId = AppDrawables.organization)
    data object PaperMap : Icon2(drawableId = AppDrawables.paperMap)
    data object Payments : Icon2(drawableId = AppDrawables.payments)
    data object Phone : Icon2(drawableId = AppDrawables.phone)
    data object Photo : Icon2(drawableId = AppDrawables.photo)
    data object PinCode : Icon2(drawableId = AppDrawables.pinCode)
    data object Pizza : Icon2(drawableId = AppDrawables.pizza)
    data object Planet : Icon2(drawableId = AppDrawables.planet)
    data object Plans : Icon2(drawableId = AppDrawables.plans)
    data object Praise : Icon2(drawableId = AppDrawables.praise)
    data object PrivacyPolicy : Icon2(drawableId = AppDrawables.privacyPolicy)
    data object Receipt : Icon2(drawableId = AppDrawables.receipt)
    data object Recurring : Icon2(drawableId = AppDrawables.recurring)
    data object RecurringTransfer : Icon2(drawableId = AppDrawables.recurringTransfer)
    data object Refund : Icon2(drawableId = AppDrawables.refund)
    data object Releve : Icon2(drawableId = AppDrawables.releve)
    data object Replay : Icon2(drawableId = AppDrawables.replay)
    data object Reply : Icon2(drawableId = AppDrawables.reply)
    data object Route : Icon2(drawableId = AppDrawables.route)

    data object SamsungPay : Icon2(drawableId = AppDrawables.samsungPay)
    data object Scan : Icon2(drawableId = AppDrawables.scan)
    data object Schedule : Icon2(drawableId = AppDrawables.schedule)
    data object Scooter : Icon2(drawableId = AppDrawables.scooter)
    data object Search : Icon2(drawableId = AppDrawables.search)
    data object Security : Icon2(drawableId = AppDrawables.security)
    data object Send : Icon2(drawableId = AppDrawables.send)
    data object Services : Icon2(drawableId = AppDrawables.services)
    data object Share : Icon2(drawableId = AppDrawables.share)
    data object ShoppingBag : Icon2(drawableId = AppDrawables.shoppingBag)
    data object Shortcuts : Icon2(drawableId = AppDrawables.shortcuts)
    data object Smiley : Icon2(drawableId = AppDrawables.smiley)
    data object SpareChange : Icon2(drawableId = AppDrawables.spareChange)
    data object Sparkles : Icon2(drawableId = AppDrawables.sparkles)
    data object Subway : Icon2(drawableId = AppDrawables.subway)
    data object Sushi : Icon2(drawableId = AppDrawables.sushi)
    data object BrandLogo : Icon2(drawableId = AppDrawables.brandLogo)
    data object Switch : Icon2(drawableId = AppDrawables.switch)
    data object Team : Icon2(drawableId = AppDrawables.team)
    data object Threads : Icon2(drawableId = AppDrawables.threads)
    data object Time : Icon2(drawableId = AppDrawables.time)
    data object TouchId : Icon2(drawableId = AppDrawables.touchId)
    data object Trash : Icon2(drawableId = AppDrawables.trash)
    data object TravelPlatform : Icon2(drawableId = AppDrawables.travelPlatform)
    data object Truck : Icon2(drawableId = AppDrawables.truck)
    data object Twitter : Icon2(drawableId = AppDrawables.twitter)
    data object Unlock : Icon2(drawableId = AppDrawables.unlock)
    data object Update : Icon2(drawableId = AppDrawables.update)
    data object User : Icon2(drawableId = AppDrawables.user)

    data object UserRejected : Icon2(drawableId = AppDrawables.userRejected)
    data object UserSend : Icon2(drawableId = AppDrawables.userSend)
    data object UserSettings : Icon2(drawableId = AppDrawables.userSettings)
    data object UserValidated : Icon2(drawableId = AppDrawables.userValidated)
    data object Video : Icon2(drawableId = AppDrawables.video)
    data object Wallet : Icon2(drawableId = AppDrawables.wallet)

    /**
     * Declared as a plain object rather than a data object, so its toString is the default class
     * name with a hash instead of "LastIcon". Both lookups read simpleName, so this difference
     * does not change matching.
     */
    object LastIcon : Icon2(drawableId = AppDrawables.lastIcon)

    /**
     * Because this is the companion, Icon2.all and Icon2.fromName(...) are called directly on
     * Icon2. The all getter builds a fresh list on every read, and its order is the search order
     * for both lookup passes; it also includes Icon2 objects declared outside this class. fromName
     * scans the whole list for an exact normalized match before trying any substring match. So for
     * "lock" the exact pass can return Lock, even though Clock comes earlier and its name contains
     * "lock". When neither pass matches, fromName returns null.
     */
    companion object Finder {
        // Icons declared as top-level objects of this package sit between their alphabetical neighbours.
        val all: List<Icon2>
            get() = listOf(
                Archive, ArrowDown, ArrowExtend, ArrowLeft, ArrowMinimize, ArrowRight, Bank, Bell, BellSettings, Bike,
                DefaultShape1, DefaultShape2, Book, Box, BoxError, Bravo, Brewery, Briefcase, Building, Bulb, Burger,
                Calendar, CalendarAdd, DefaultShape3, DefaultShape4, Car, Card, CardAddNew, CardOrderNew, CardSettings,
                CardUse, CardViewNumbers, Cards, Cashback, Chart, Chat, ChatJoin, ChatPrivate, ChatPublic,
                DefaultShape5, DefaultShape6, ChevronDown, ChevronLeft, ChevronRight, ChopperKnife, Clip, Clock,
                Cloud, ContactLess, Contribute, Copy, CopyText, Croissant, Directory, Donation, DonationReceipt, Dons, Dots,
                Checkmark, Close, Warning, Download, Edit, EmojiAdd, EmojiSendLove, Error, EyeClose, EyeOpen, External, FacebookLike, Favorite, FavoriteFilled, FastFood,
                Feed, File, Filter, Flag, ForkKnife, Fuel, Gear, Gif, Gift, VelreNex, GooglePay, Grocery, Group,
                Hash, Help, History, HourGlass, Image, Incognito, Information, Instagram, Internet, Invite, KycShield,
                Leaf, LifeBuoy, Link, LinkCard, ListReorder, Lock, LogOut, Mail, DefaultShape7, DefaultShape8,
                MapMarker, MarkingPinAdd, MerchantNeutral, MerchantPrimary, MerchantSecondary, MerchantTertiary, Mention, Minus, Organization, PaperMap, Payments, PaymentList, Phone, Photo, PinCode, Pizza, Plans,
                Planet, DefaultShape9, FilledShape1, FilledShape2, FilledShape3, PlusIcon, Praise, PrivacyPolicy,
                FilledShape4, FilledShape5, Receipt, Recurring, RecurringTransfer, Refund, Releve, Replay,
                Reply, Route, SamsungPay, Scan, Schedule, Scooter, Search, Security, Send, Services, Share,
                ShoppingBag, Shortcuts, Smiley, SpareChange, Sparkles, FilledShape6, FilledShape7,
                HalfShape1, Subway, Supermarket, Sushi, BrandLogo, Switch, RoundedShape1, RoundedShape2, Team, Threads,
                Time, TouchId, Trash, TravelPlatform, Truck, Twitter, Unlock, Update, User, UserRejected, UserSend,
                UserSettings, UserValidated, Video, Wallet, AlternativeShape1, DefaultVariant, LastIcon,
            )

        // Exact normalized match first, then a normalized substring match.
        fun fromName(name: String, resources: Resources): Icon2? =
            resources.findByExactName(name) ?: resources.findByContainedName(name)
    }
}
