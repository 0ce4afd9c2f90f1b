package app.theme2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * This is a Kotlin object, so a single instance is created on first access. Its colors value is a
 * val with an initializer, so every read of AppTheme.colors returns the same DSThemeColors
 * instance, built once. Nothing here swaps palettes at runtime, and changing a value takes effect
 * only when the app is rebuilt.
 */
object AppTheme {
    val colors: DSThemeColors = DSThemeColors(
        background = BackgroundColors(
            primary = Color(0xFF000000),
            secondary = Color(0xFF1A1A1A),
            tertiary = Color(0xFFFFFFFF).copy(alpha = 0.15f),
            quaternary = Color(0xFFFFFFFF).copy(alpha = 0.25f),
            dark = Color(0xFF1A1A1A),
            twilight = Color(0xFF160C34),
            dim = Color(0xFF2C120A),
            success = Color(0xFF332107),
            lightSuccess = Color(0xFF0E1F14),
            backgrounds = BackgroundColors.BackgroundTones(
                warm = Color(0xFF8265DC),
                sunset = Color(0xFF459B64),
                ocean = Color(0xFFE6A03B),
                meadow = Color(0xFFD4613A)
            )
        ),
        border = Border(
            primary = Color(0xFF333333),
            positive = Color(0xFF666666),
            lightPositive = Color(0xFF484848),
            negative = Color(0xFFFFFFFF),
            focused = Color(0xFF351D7C),
            hover = Color(0xFF76301B),
            hovered = Color(0xFF825412),
            disabled = Color(0xFF2B5F3D)
        ),
        content = Content(
            assistive = Color(0xFFFFFFFF),
            primary = Color(0xFF858585),
            tertiary = Color(0xFF4D4D4D),
            positive = Color(0xFF808080),
            hypercritical = Color(0xFF8265DC),
            critical = Color(0xFF459B64),
            critical2 = Color(0xFFE6A03B),
            critical3 = Color(0xFFD4613A),
            accent = Content.Accent(
                primary = Color(0xFF459B64),
                secondary = Color(0xFFE6A03B),
                tertiary = Color(0xFFD4613A)
            ),
            above = Content.Above(
                primary = Color(0xFF000000),
                secondary = Color(0xFFFFFFFF),
                tertiary = Color(0xFFFFFFFF),
                quaternary = Color(0xFFFFFFFF),
                quinary = Color(0xFFD4613A)
            )
        ),
        interactive = InteractiveColors(
            primary = InteractiveColors.PrimaryColors(
                color = Color(0xFFFFFFFF),
                hover = Color(0xFFF2F2F2),
                disabled = Color(0xFFDBDBDB)
            ),
            secondary = InteractiveColors.SecondaryColors(
                color = Color(0xFFFFFFFF).copy(alpha = 0.12f),
                hover = Color(0xFFFFFFFF).copy(alpha = 0.16f),
                disabled = Color(0xFFFFFFFF).copy(alpha = 0.18f)
            ),
            contrast = InteractiveColors.ContrastColors(
                color = Color(0xFF4B5367),
                hover = Color(0xFF4B5367).copy(alpha = 0.9f),
                disabled = Color(0xFF4B5367).copy(alpha = 0.75f)
            ),
            text = InteractiveColors.TextColors(
                color = Color(0xFFFFFFFF).copy(alpha = 0.0f),
                hover = Color(0xFFFFFFFF).copy(alpha = 0.10f),
                disabled = Color(0xFFFFFFFF).copy(alpha = 0.12f)
            ),
            critical = InteractiveColors.CriticalColors(
                color = Color(0xFF2C120A),
                hover = Color(0xFF3F1A0E),
                disabled = Color(0xFF602716)
            ),
            accent = Color(0xFF232529)
        ),
        benefits = Benefits(
            mealVoucher2 = Benefits.MealVoucher2(
                contentColors = Benefits.MealVoucher2.ContentColors(
                    primary = Color(0xFFEF1090),
                    secondary = Color(0xFFF458B1)
                ),
                backgroundColors = Benefits.MealVoucher2.BackgroundColors(
                    primary = Color(0xFF30031D),
                    secondary = Color(0xFF710744)
                )
            ),
            gift = Benefits.Gift(
                contentColors = Benefits.Gift.ContentColors(
                    primary = Color(0xFFF35728),
                    secondary = Color(0xFFF78969)
                ),
                backgroundColors = Benefits.Gift.BackgroundColors(
                    primary = Color(0xFF360F03),
                    secondary = Color(0xFF762107)
                )
            ),
            mobility = Benefits.Mobility(
                contentColors = Benefits.Mobility.ContentColors(
                    primary = Color(0xFF48A202),
                    secondary = Color(0xFF77FC10)
                ),
                backgroundColors = Benefits.Mobility.BackgroundColors(
                    primary = Color(0xFF0E2000),
                    secondary = Color(0xFF2D6800)
                )
            ),
            personalWallet = Benefits.PersonalWallet(
                contentColors = Benefits.PersonalWallet.ContentColors(
                    primary = Color(0xFF0392E5),
                    secondary = Color(0xFF3FB7FC)
                ),
                backgroundColors = Benefits.PersonalWallet.BackgroundColors(
                    primary = Color(0xFF011D2E),
                    secondary = Color(0xFF024872)
                )
            ),
            cashback = Benefits.Cashback(
                contentColors = Benefits.Cashback.ContentColors(
                    primary = Color(0xFFCA7628),
                    secondary = Color(0xFFE09F62)
                ),
                backgroundColors = Benefits.Cashback.BackgroundColors(
                    primary = Color(0xFF281808),
                    secondary = Color(0xFF623B14)
                )
            )
        ),
        social = Social(
            pot2 = Social.Pot2(
                content = Social.Pot2.Content(
                    primary = Color(0xFF0392E5),
                    secondary = Color(0xFF3FB7FC)
                ),
                background = Social.Pot2.Background(
                    primary = Color(0xFF011D2E),
                    secondary = Color(0xFF024872)
                )
            ),
            activity2 = Social.Activity2(
                content = Social.Activity2.Content(
                    primary = Color(0xFF48A202),
                    secondary = Color(0xFF77FC10)
                ),
                background = Social.Activity2.Background(
                    primary = Color(0xFF0E2000),
                    secondary = Color(0xFF2D6800)
                )
            ),
            pulse = Social.Pulse(
                content = Social.Pulse.Content(
                    primary = Color(0xFF1CA07B),
                    secondary = Color(0xFF3FDDB1)
                ),
                background = Social.Pulse.Background(
                    primary = Color(0xFF062019),
                    secondary = Color(0xFF115C48)
                )
            ),
            praise = Social.Praise(
                default = Social.Praise.Default(
                    content = Social.Praise.Default.Content(
                        primary = Color(0xFFEF1090),
                        secondary = Color(0xFFF458B1)
                    ),
                    background = Social.Praise.Default.Background(
                        primary = Color(0xFF30031D),
                        secondary = Color(0xFF710744)
                    )
                ),
                birthday = Social.Praise.Birthday(
                    content = Social.Praise.Birthday.Content(
                        primary = Color(0xFF8265DC),
                        secondary = Color(0xFFA893E7)
                    ),
                    background = Social.Praise.Birthday.Background(
                        primary = Color(0xFF160C34),
                        secondary = Color(0xFF2D196A)
                    )
                ),
                celebration2 = Social.Praise.Celebration2(
                    content = Social.Praise.Celebration2.Content(
                        primary = Color(0xFFEF1090),
                        secondary = Color(0xFFF458B1)
                    ),
                    background = Social.Praise.Celebration2.Background(
                        primary = Color(0xFF30031D),
                        secondary = Color(0xFF710744)
                    )
                ),
                congrats = Social.Praise.Congrats(
                    content = Social.Praise.Congrats.Content(
                        primary = Color(0xFF48A202),
                        secondary = Color(0xFF77FC10)
                    ),
                    background = Social.Praise.Congrats.Background(
                        primary = Color(0xFF0E2000),
                        secondary = Color(0xFF2D6800)
                    )
                ),
                egoboost = Social.Praise.Egoboost(
                    content = Social.Praise.Egoboost.Content(
                        primary = Color(0xFF0392E5),
                        secondary = Color(0xFF3FB7FC)
                    ),
                    background = Social.Praise.Egoboost.Background(
                        primary = Color(0xFF011D2E),
                        secondary = Color(0xFF024872)
                    )
                ),
                onboarding = Social.Praise.Onboarding(
                    content = Social.Praise.Onboarding.Content(
                        primary = Color(0xFFCA7628),
                        secondary = Color(0xFFE09F62)
                    ),
                    background = Social.Praise.Onboarding.Background(
                        primary = Color(0xFF281808),
                        secondary = Color(0xFF623B14)
                    )
                ),
                proanniversary = Social.Praise.Proanniversary(
                    content = Social.Praise.Proanniversary.Content(
                        primary = Color(0xFFF35728),
                        secondary = Color(0xFFF78969)
                    ),
                    background = Social.Praise.Proanniversary.Background(
                        primary = Color(0xFF360F03),
                        secondary = Color(0xFF762107)
                    )
                ),
                procelebration = Social.Praise.Procelebration(
                    content = Social.Praise.Procelebration.Content(
                        primary = Color(0xFFF35728),
                        secondary = Color(0xFFF78969)
                    ),
                    background = Social.Praise.Procelebration.Background(
                        primary = Color(0xFF360F03),
                        secondary = Color(0xFF762107)
                    )
                ),
                thank = Social.Praise.Thanks(
                    content = Social.Praise.Thanks.Content(
                        primary = Color(0xFFEF1090),
                        secondary = Color(0xFFF458B1)
                    ),
                    background = Social.Praise.Thanks.Background(
                        primary = Color(0xFF30031D),
                        secondary = Color(0xFF710744)
                    )
                )
            ),
            article2 = Social.Article2(
                content = Social.Article2.Content(
                    primary = Color(0xFFCA7628),
                    secondary = Color(0xFFE09F62)
                ),
                background = Social.Article2.Background(
                    primary = Color(0xFF281808),
                    secondary = Color(0xFF623B14)
                )
            )
        ),
        cards = Cards(
            black = Cards.Black(Color(0xFF111111), Color(0xFF272727)),
            grey = Cards.Grey(Color(0xFF585858), Color(0xFFE5E5E5)),
            midnightBlue = Cards.MidnightBlue(Color(0xFF00084B), Color(0xFFE5E8FF)),
            gold = Cards.Gold(Color(0xFFC8BA95), Color(0xFFF3F0E7)),
            pink = Cards.Pink(Color(0xFFEDC2BD), Color(0xFFF7E5E3))
        ),
        travelGradients = TravelGradients(
            firstGradient = Brush.linearGradient(
                0.0f to Color(0xFFFFF8D1),
                0.16f to Color(0xFFF6EC99),
                0.47f to Color(0xFFFFAF79),
                0.99f to Color(0xFF991333)
            ),
            secondGradient = Brush.linearGradient(
                0.0f to Color(0xFF008C6B),
                0.48f to Color(0xFF4CF0C9),
                0.82f to Color(0xFFDFF6AF),
                1.00f to Color(0xFFEFFAD7)
            ),
            thirdGradient = Brush.linearGradient(
                0.0f to Color(0xFFCCFBF0),
                0.21f to Color(0xFF99F7E0),
                0.57f to Color(0xFF7099FF),
                1.00f to Color(0xFF1F4199)
            ),
            fourthGradient = Brush.linearGradient(
                0.0f to Color(0xFFFFD2DD),
                0.18f to Color(0xFFFFA6BB),
                0.51f to Color(0xFFC060F5),
                1.00f to Color(0xFF631191)
            )
        )
    )
}
