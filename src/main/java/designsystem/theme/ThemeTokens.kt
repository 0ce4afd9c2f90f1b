/*
 * Every property here is a getter that forwards to designsystem.theme.AppTheme or to an Icon2
 * value each time it is read. So this object stores nothing, and any change made at the source
 * shows up here unchanged. The icons are split across the top level and two nested groups, Icon
 * and Icon2, which are plain lists of names, so one value may appear in both groups. The theme
 * values are composable getters, so they can only be read during composition.
 */
package designsystem.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme2.DSThemeColors

/**
 * The design tokens under one name: the theme (colours, typography, shapes) and the icon set, read as
 * ThemeTokens.colors, ThemeTokens.Icon.Gift or ThemeTokens.Icon2.Gift.
 */
object ThemeTokens {
    /**
     * Returns the theme object itself, for callers that need more than colors, typography and
     * shapes.
     */
    val AppTheme: designsystem.theme.AppTheme get() = designsystem.theme.AppTheme

    /**
     * It is marked ReadOnlyComposable because it only reads AppTheme's value for the current
     * composition; typography and shapes below follow the same pattern.
     */
    val colors: DSThemeColors
        @Composable @ReadOnlyComposable get() = designsystem.theme.AppTheme.colors

    val typography: ThemeTypography
        @Composable @ReadOnlyComposable get() = designsystem.theme.AppTheme.typography

    val shapes: ThemeShapes
        @Composable @ReadOnlyComposable get() = designsystem.theme.AppTheme.shapes

    /**
     * These three icons sit on ThemeTokens itself and belong to neither nested group.
     */
    val EyeClose: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.EyeClose
    val EyeOpen: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.EyeOpen
    val Contribute: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Contribute

    /**
     * Each getter here keeps the Icon2 member's own name.
     */
    object Icon {
        val Bank: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Bank
        val Bike: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Bike
        val Burger: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Burger
        val Car: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Car
        val Card: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Card
        val Cashback: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Cashback
        val ChopperKnife: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.ChopperKnife
        val Clock: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Clock
        val Croissant: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Croissant
        val Dons: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Dons
        val Error: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Error
        val ForkKnife: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.ForkKnife
        val Fuel: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Fuel
        /**
         * Gift is also listed under the Icon2 group, and both getters return the same
         * designsystem.theme.Icon2.Gift; Refund works the same way in both groups.
         */
        val Gift: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Gift
        val Grocery: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Grocery
        val Pizza: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Pizza
        val Receipt: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Receipt
        val Refund: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Refund
        val Scooter: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Scooter
        val ShoppingBag: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.ShoppingBag
        val Subway: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Subway
        val Supermarket: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Supermarket
        val Sushi: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Sushi
        val Update: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Update
        val Wallet: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Wallet
    }

    /**
     * This nested object has the same name as the type Icon2, so inside ThemeTokens the bare name
     * means this object. That is why every type and value in this file is written in full as
     * designsystem.theme.Icon2.
     */
    object Icon2 {
        val Organization: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Organization
        val Archive: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Archive
        val ArrowLeft: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.ArrowLeft
        val ArrowRight: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.ArrowRight
        val Bulb: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Bulb
        val Calendar: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Calendar
        val CardUse: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.CardUse
        val Cards: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Cards
        val Chart: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Chart
        val ChevronLeft: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.ChevronLeft
        val Cloud: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Cloud
        val Directory: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Directory
        val Dots: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Dots
        val Download: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Download
        val Edit: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Edit
        val Flag: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Flag
        val Gift: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Gift
        val Incognito: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Incognito
        val Information: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Information
        val LinkCard: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.LinkCard
        val Lock: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Lock
        val Payments: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Payments
        val Plans: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Plans
        val Praise: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Praise
        val Refund: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Refund
        val Releve: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Releve
        val Share: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Share
        val Smiley: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Smiley
        val Switch: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Switch
        val Time: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Time
        val Trash: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Trash
        val Unlock: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Unlock
        val UserRejected: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.UserRejected
        val UserValidated: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.UserValidated
        val Security: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.Security
        val TouchId: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.TouchId
        /**
         * This is the one renamed entry: ThemeTokens.Icon2.User2 returns
         * designsystem.theme.Icon2.User, and there is no ThemeTokens.Icon2.User.
         */
        val User2: designsystem.theme.Icon2 get() = designsystem.theme.Icon2.User
    }
}
