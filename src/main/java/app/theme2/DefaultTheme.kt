/*
 * Builds the app-wide DSThemeColors value by filling every token group with fixed colors and
 * gradients. Hex literals read as 0xAARRGGBB, so FF at the top means fully opaque. The Color(r, g,
 * b, a) calls use the integer form, where each channel runs 0..255, so Color(0, 0, 0, 15) is black
 * at about 6% opacity. As a top-level val, it is created once, when this file's declarations are
 * first used.
 */
package app.theme2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The inner constructors of background, border, content and interactive take their colors by
 * position. Their order must match each parameter list, and because every argument is a Color, a
 * swap still compiles. Benefits, social, cards and travel name their fields. Several entries
 * repeat the same pairs: mealVoucher, praise default, celebration and thanks all use 0xFFEF1090
 * and 0xFFA70B65 for content, so editing one does not change the others. Each gradient stop's
 * fraction must rise along the brush. carGradient ends at 0.99f, so the last 1% repeats that final
 * color. With no start or end given, each gradient runs from the top-left to the bottom-right of
 * the drawn area.
 */
val themeColors = DSThemeColors(
    background = BackgroundColors(
        Color(0xFFFFFFFF),
        Color(0xFFF5F6FA),
        Color(0, 0, 0, 15),
        Color(0, 0, 0, 26),
        Color(0xFFFFFFFF),
        Color(0xFFEFECFB),
        Color(0xFFFBEFEB),
        Color(0xFFFDF5EB),
        Color(0xFFEBF6EF),
        BackgroundColors.BackgroundTones(
            Color(0xFF633FD3),
            Color(0xFF459B64),
            Color(0xFFE6A03B),
            Color(0xFFD35B34)
        )
    ),
    border = Border(
        Color(0xFFE8E8E8),
        Color(0xFF919191),
        Color(0xFFD7DBEB),
        Color(0xFF000000),
        Color(0xFFD1C8F3),
        Color(0xFFF4D2C7),
        Color(0xFFF9E1C3),
        Color(0xFFCDE9D7)
    ),
    content = Content(
        Color(0xFF000000),
        Color(0xFF707070),
        Color(0xFFB3B3B3),
        Color(0xFF808080),
        Color(0xFF633FD3),
        Color(0xFF459B64),
        Color(0xFFE6A03B),
        Color(0xFFD35B34),
        Content.Accent(
            Color(0xFF3E7957),
            Color(0xFFA45E0A),
            Color(0xFFB64C2F)
        ),
        Content.Above(
            Color(0xFFFFFFFF),
            Color(0xFF000000),
            Color(0xFF000000),
            Color(0xFF000000),
            Color(0xFFD35B34),
        )
    ),
    interactive = InteractiveColors(
        InteractiveColors.PrimaryColors(
            Color(0xFF000000),
            Color(0xFF0D0D0D),
            Color(0xFF242424),
        ),
        InteractiveColors.SecondaryColors(
            Color(0, 0, 0, 15),
            Color(0, 0, 0, 26),
            Color(0, 0, 0, 31),
        ),
        InteractiveColors.ContrastColors(
            Color(0xFFFFFFFF),
            Color(255, 255, 255, 230),
            Color(255, 255, 255, 191),
        ),
        InteractiveColors.TextColors(
            Color(0, 0, 0, 0),
            Color(0, 0, 0, 26),
            Color(0, 0, 0, 31),
        ),
        InteractiveColors.CriticalColors(
            Color(0xFFFBEFEB),
            Color(0xFFF7DFD7),
            Color(0xFFF0C2B2),
        ),
        Color(0xFFF5F6FA),
    ),
    benefits = Benefits(
        mealVoucher =  Benefits.MealVoucher(
            content = Benefits.MealVoucher.Content(
                Color(0xFFEF1090),
                Color(0xFFA70B65)
            ),
            background = Benefits.MealVoucher.Background(
                Color(0xFFFDE7F4),
                Color(0xFFF7A4D5)
            )
        ),
        gift = Benefits.Gift(
            content = Benefits.Gift.Content(
                Color(0xFFF35728),
                Color(0xFFBC330A)
            ),
            background = Benefits.Gift.Background(
                Color(0xFFFEEEEA),
                Color(0xFFFBB5A4)
            )
        ),
        mobility = Benefits.Mobility(
            content = Benefits.Mobility.Content(
                Color(0xFF48A202),
                Color(0xFF327101)
            ),
            background = Benefits.Mobility.Background(
                Color(0xFFECFFDD),
                Color(0xFFC4FF96)
            )
        ),
        personalWallet =  Benefits.PersonalWallet(
            content = Benefits.PersonalWallet.Content(
                Color(0xFF0392E5),
                Color(0xFF0266A0)
            ),
            background = Benefits.PersonalWallet.Background(
                Color(0xFFE4F5FF),
                Color(0xFF9CDAFF)
            )
        ),
        cashback = Benefits.Cashback(
            content = Benefits.Cashback.Content(
                Color(0xFFCA7628),
                Color(0xFF8D531C)
            ),
            background = Benefits.Cashback.Background(
                Color(0xFFFBF1E9),
                Color(0xFFF0CAAC)
            )
        )
    ),
    social = Social(
        pot = Social.Pot(
            content = Social.Pot.Content(
                Color(0xFF0392E5),
                Color(0xFF0266A0)
            ),
            background = Social.Pot.Background(
                Color(0xFFE4F5FF),
                Color(0xFF9CDAFF)
            )
        ),
        activity = Social.Activity(
            content = Social.Activity.Content(
                Color(0xFF48A202),
                Color(0xFF327101)
            ),
            background = Social.Activity.Background(
                Color(0xFFECFFDD),
                Color(0xFFC4FF96)
            )
        ),
        pulse = Social.Pulse(
            content = Social.Pulse.Content(
                Color(0xFF1CA07B),
                Color(0xFF147056)
            ),
            background = Social.Pulse.Background(
                Color(0xFFE4FAF4),
                Color(0xFFA8EFDB)
            )
        ),
        praise = Social.Praise(
            default = Social.Praise.Default(
                content = Social.Praise.Default.Content(
                    Color(0xFFEF1090),
                    Color(0xFFA70B65)
                ),
                background = Social.Praise.Default.Background(
                    Color(0xFFFDE7F4),
                    Color(0xFFF7A4D5)
                )
            ),
            birthday = Social.Praise.Birthday(
                content = Social.Praise.Birthday.Content(
                    Color(0xFF633FD3),
                    Color(0xFF41249C)
                ),
                background = Social.Praise.Birthday.Background(
                    Color(0xFFEFECFB),
                    Color(0xFFBCB0EE)
                ),
            ),
            celebration = Social.Praise.Celebration(
                content = Social.Praise.Celebration.Content(
                    Color(0xFFEF1090),
                    Color(0xFFA70B65)
                ),
                background = Social.Praise.Celebration.Background(
                    Color(0xFFFDE7F4),
                    Color(0xFFF7A4D5)
                )
            ),
            congrats = Social.Praise.Congrats(
                content = Social.Praise.Congrats.Content(
                    Color(0xFF48A202),
                    Color(0xFF327101)
                ),
                background = Social.Praise.Congrats.Background(
                    Color(0xFFECFFDD),
                    Color(0xFFC4FF96)
                )
            ),
            egoboost = Social.Praise.Egoboost(
                content = Social.Praise.Egoboost.Content(
                    Color(0xFF0392E5),
                    Color(0xFF0266A0)
                ),
                background = Social.Praise.Egoboost.Background(
                    Color(0xFFE4F5FF),
                    Color(0xFF9CDAFF)
                )
            ),
            onboarding = Social.Praise.Onboarding(
                content = Social.Praise.Onboarding.Content(
                    Color(0xFFCA7628),
                    Color(0xFF8D531C)
                ),
                background = Social.Praise.Onboarding.Background(
                    Color(0xFFFBF1E9),
                    Color(0xFFF0CAAC)
                )
            ),
            proanniversary = Social.Praise.Proanniversary(
                content = Social.Praise.Proanniversary.Content(
                    Color(0xFFF35728),
                    Color(0xFFBC330A)
                ),
                background = Social.Praise.Proanniversary.Background(
                    Color(0xFFFEEEEA),
                    Color(0xFFFBB5A4)
                )
            ),
            procelebration = Social.Praise.Procelebration(
                content = Social.Praise.Procelebration.Content(
                    Color(0xFFF35728),
                    Color(0xFFBC330A)
                ),
                background = Social.Praise.Procelebration.Background(
                    Color(0xFFFEEEEA),
                    Color(0xFFFBB5A4)
                )
            ),
            thanks = Social.Praise.Thanks(
                content = Social.Praise.Thanks.Content(
                    Color(0xFFEF1090),
                    Color(0xFFA70B65)
                ),
                background = Social.Praise.Thanks.Background(
                    Color(0xFFFDE7F4),
                    Color(0xFFF7A4D5)
                )
            )
        ),
        article = Social.Article(
            content = Social.Article.Content(
                Color(0xFFCA7628),
                Color(0xFF8D531C)
            ),
            background = Social.Article.Background(
                Color(0xFFFBF1E9),
                Color(0xFFF0CAAC)
            )
        )
    ),
    cards = Cards(
        black = Cards.Black(
            primary = Color(0xFF111111),
            accent = Color(0xFF272727)
        ),
        grey = Cards.Grey(
            primary = Color(0xFF585858),
            accent = Color(0xFFE5E5E5)
        ),
        midnightBlue = Cards.MidnightBlue(
            primary = Color(0xFF00084B),
            accent = Color(0xFFE5E8FF)
        ),
        gold = Cards.Gold(
            primary = Color(0xFFC8BA95),
            accent = Color(0xFFF3F0E7)
        ),
        pink = Cards.Pink(
            primary = Color(0xFFEDC2BD),
            accent = Color(0xFFF7E5E3)
        )
    ),
    travel =  TravelGradients(
        carGradient = Brush.linearGradient(
            0.0f to Color(0xFFFFF8D1),
            0.16f to Color(0xFFF6EC99),
            0.47f to Color(0xFFFFAF79),
            0.99f to Color(0xFF991333)
        ),
        trainGradient = Brush.linearGradient(
            0.0f to Color(0xFF008C6B),
            0.48f to Color(0xFF4CF0C9),
            0.82f to Color(0xFFDFF6AF),
            1.0f to Color(0xFFEFFAD7)
        ),
        flightGradient = Brush.linearGradient(
            0.0f to Color(0xFFCCFBF0),
            0.21f to Color(0xFF99F7E0),
            0.57f to Color(0xFF7099FF),
            1.0f to Color(0xFF1F4199)
        ),
        hotelGradient = Brush.linearGradient(
            0.0f to Color(0xFFFFD2DD),
            0.18f to Color(0xFFFFA6BB),
            0.51f to Color(0xFFC060F5),
            1.0f to Color(0xFF631191)
        )
    )
)
