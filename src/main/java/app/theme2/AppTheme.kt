/*
 * Holds one fixed colour palette for a Compose UI and hands it out through a single shared object.
 * Every value is built once into a DSThemeColors tree. The tree is grouped by role: backgrounds,
 * borders, content, interactive states, benefit and social categories, cards and travel gradients.
 * Callers read a colour by walking that tree, for example AppTheme.colors.border.default. Nothing
 * in this code reassigns those values afterwards. Surfaces are dark and content is light, with a
 * few translucent white overlays made through copy(alpha).
 */
package app.theme2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * As a Kotlin object there is exactly one instance, created on first access under the JVM's
 * class-initialisation lock, so every reader gets the same colors reference. Only one palette is
 * defined here and nothing selects between variants.
 */
object AppTheme {
    /**
     * Each Color(0xAARRGGBB) literal keeps alpha in its top byte, so a leading FF means fully
     * opaque. copy(alpha = 0.15f) keeps the RGB and swaps only the alpha, so white becomes 15%
     * opaque. Interactive states step one base upward, e.g. secondary white at 0.12, 0.16 then
     * 0.18 alpha, while contrast fades its base to 0.9 and 0.75. Many groups repeat identical
     * literals, such as mealVoucher and praise thanks, so editing one leaves the rest unchanged.
     * Unnamed pairs depend on constructor order. Gradient stops run 0 to 1 in rising order,
     * diagonally when no offsets are given.
     */
    val colors: DSThemeColors = DSThemeColors(
        background = BackgroundColors(
            primary = Color(0xFF000000),
            secondary = Color(0xFF1A1A1A),
            tertiary = Color(0xFFFFFFFF).copy(alpha = 0.15f),
            quaternary = Color(0xFFFFFFFF).copy(alpha = 0.25f),
            elevated = Color(0xFF1A1A1A),
            accent = Color(0xFF160C34),
            critical = Color(0xFF2C120A),
            warning = Color(0xFF332107),
            success = Color(0xFF0E1F14),
            tones = BackgroundColors.BackgroundTones(
                accent = Color(0xFF8265DC),
                success = Color(0xFF459B64),
                warning = Color(0xFFE6A03B),
                critical = Color(0xFFD4613A)
            )
        ),
        border = Border(
            default = Color(0xFF333333),
            form = Color(0xFF666666),
            contrast = Color(0xFF484848),
            selected = Color(0xFFFFFFFF),
            primary = Color(0xFF351D7C),
            critical = Color(0xFF76301B),
            warning = Color(0xFF825412),
            success = Color(0xFF2B5F3D)
        ),
        content = Content(
            default = Color(0xFFFFFFFF),
            subdued = Color(0xFF858585),
            disabled = Color(0xFF4D4D4D),
            placeholder = Color(0xFF808080),
            primary = Color(0xFF8265DC),
            success = Color(0xFF459B64),
            warning = Color(0xFFE6A03B),
            critical = Color(0xFFD4613A),
            accents = Content.Accent(
                success = Color(0xFF459B64),
                warning = Color(0xFFE6A03B),
                critical = Color(0xFFD4613A)
            ),
            above = Content.Above(
                primary = Color(0xFF000000),
                secondary = Color(0xFFFFFFFF),
                text = Color(0xFFFFFFFF),
                contrast = Color(0xFFFFFFFF),
                critical = Color(0xFFD4613A)
            )
        ),
        interactive = InteractiveColors(
            primary = InteractiveColors.PrimaryColors(
                default = Color(0xFFFFFFFF),
                hover = Color(0xFFF2F2F2),
                pressed = Color(0xFFDBDBDB)
            ),
            secondary = InteractiveColors.SecondaryColors(
                default = Color(0xFFFFFFFF).copy(alpha = 0.12f),
                hover = Color(0xFFFFFFFF).copy(alpha = 0.16f),
                pressed = Color(0xFFFFFFFF).copy(alpha = 0.18f)
            ),
            contrast = InteractiveColors.ContrastColors(
                default = Color(0xFF4B5367),
                hover = Color(0xFF4B5367).copy(alpha = 0.9f),
                pressed = Color(0xFF4B5367).copy(alpha = 0.75f)
            ),
            text = InteractiveColors.TextColors(
                default = Color(0xFFFFFFFF).copy(alpha = 0.0f),
                hover = Color(0xFFFFFFFF).copy(alpha = 0.10f),
                pressed = Color(0xFFFFFFFF).copy(alpha = 0.12f)
            ),
            critical = InteractiveColors.CriticalColors(
                default = Color(0xFF2C120A),
                hover = Color(0xFF3F1A0E),
                pressed = Color(0xFF602716)
            ),
            disabled = Color(0xFF232529)
        ),
        benefits = Benefits(
            mealVoucher = Benefits.MealVoucher(
                content = Benefits.MealVoucher.Content(
                    Color(0xFFEF1090),
                    Color(0xFFF458B1)
                ),
                background = Benefits.MealVoucher.Background(
                    Color(0xFF30031D),
                    Color(0xFF710744)
                )
            ),
            gift = Benefits.Gift(
                content = Benefits.Gift.Content(
                    Color(0xFFF35728),
                    Color(0xFFF78969)
                ),
                background = Benefits.Gift.Background(
                    Color(0xFF360F03),
                    Color(0xFF762107)
                )
            ),
            mobility = Benefits.Mobility(
                content = Benefits.Mobility.Content(
                    Color(0xFF48A202),
                    Color(0xFF77FC10)
                ),
                background = Benefits.Mobility.Background(
                    Color(0xFF0E2000),
                    Color(0xFF2D6800)
                )
            ),
            personalWallet = Benefits.PersonalWallet(
                content = Benefits.PersonalWallet.Content(
                    Color(0xFF0392E5),
                    Color(0xFF3FB7FC)
                ),
                background = Benefits.PersonalWallet.Background(
                    Color(0xFF011D2E),
                    Color(0xFF024872)
                )
            ),
            cashback = Benefits.Cashback(
                content = Benefits.Cashback.Content(
                    Color(0xFFCA7628),
                    Color(0xFFE09F62)
                ),
                background = Benefits.Cashback.Background(
                    Color(0xFF281808),
                    Color(0xFF623B14)
                )
            )
        ),
        social = Social(
            pot = Social.Pot(
                content = Social.Pot.Content(
                    Color(0xFF0392E5),
                    Color(0xFF3FB7FC)
                ),
                background = Social.Pot.Background(
                    Color(0xFF011D2E),
                    Color(0xFF024872)
                )
            ),
            activity = Social.Activity(
                content = Social.Activity.Content(
                    Color(0xFF48A202),
                    Color(0xFF77FC10)
                ),
                background = Social.Activity.Background(
                    Color(0xFF0E2000),
                    Color(0xFF2D6800)
                )
            ),
            pulse = Social.Pulse(
                content = Social.Pulse.Content(
                    Color(0xFF1CA07B),
                    Color(0xFF3FDDB1)
                ),
                background = Social.Pulse.Background(
                    Color(0xFF062019),
                    Color(0xFF115C48)
                )
            ),
            praise = Social.Praise(
                default = Social.Praise.Default(
                    content = Social.Praise.Default.Content(
                        Color(0xFFEF1090),
                        Color(0xFFF458B1)
                    ),
                    background = Social.Praise.Default.Background(
                        Color(0xFF30031D),
                        Color(0xFF710744)
                    )
                ),
                birthday = Social.Praise.Birthday(
                    content = Social.Praise.Birthday.Content(
                        Color(0xFF8265DC),
                        Color(0xFFA893E7)
                    ),
                    background = Social.Praise.Birthday.Background(
                        Color(0xFF160C34),
                        Color(0xFF2D196A)
                    )
                ),
                celebration = Social.Praise.Celebration(
                    content = Social.Praise.Celebration.Content(
                        Color(0xFFEF1090),
                        Color(0xFFF458B1)
                    ),
                    background = Social.Praise.Celebration.Background(
                        Color(0xFF30031D),
                        Color(0xFF710744)
                    )
                ),
                congrats = Social.Praise.Congrats(
                    content = Social.Praise.Congrats.Content(
                        Color(0xFF48A202),
                        Color(0xFF77FC10)
                    ),
                    background = Social.Praise.Congrats.Background(
                        Color(0xFF0E2000),
                        Color(0xFF2D6800)
                    )
                ),
                egoboost = Social.Praise.Egoboost(
                    content = Social.Praise.Egoboost.Content(
                        Color(0xFF0392E5),
                        Color(0xFF3FB7FC)
                    ),
                    background = Social.Praise.Egoboost.Background(
                        Color(0xFF011D2E),
                        Color(0xFF024872)
                    )
                ),
                onboarding = Social.Praise.Onboarding(
                    content = Social.Praise.Onboarding.Content(
                        Color(0xFFCA7628),
                        Color(0xFFE09F62)
                    ),
                    background = Social.Praise.Onboarding.Background(
                        Color(0xFF281808),
                        Color(0xFF623B14)
                    )
                ),
                proanniversary = Social.Praise.Proanniversary(
                    content = Social.Praise.Proanniversary.Content(
                        Color(0xFFF35728),
                        Color(0xFFF78969)
                    ),
                    background = Social.Praise.Proanniversary.Background(
                        Color(0xFF360F03),
                        Color(0xFF762107)
                    )
                ),
                procelebration = Social.Praise.Procelebration(
                    content = Social.Praise.Procelebration.Content(
                        Color(0xFFF35728),
                        Color(0xFFF78969)
                    ),
                    background = Social.Praise.Procelebration.Background(
                        Color(0xFF360F03),
                        Color(0xFF762107)
                    )
                ),
                thanks = Social.Praise.Thanks(
                    content = Social.Praise.Thanks.Content(
                        Color(0xFFEF1090),
                        Color(0xFFF458B1)
                    ),
                    background = Social.Praise.Thanks.Background(
                        Color(0xFF30031D),
                        Color(0xFF710744)
                    )
                )
            ),
            article = Social.Article(
                content = Social.Article.Content(
                    Color(0xFFCA7628),
                    Color(0xFFE09F62)
                ),
                background = Social.Article.Background(
                    Color(0xFF281808),
                    Color(0xFF623B14)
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
        travel = TravelGradients(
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
                1.00f to Color(0xFFEFFAD7)
            ),
            flightGradient = Brush.linearGradient(
                0.0f to Color(0xFFCCFBF0),
                0.21f to Color(0xFF99F7E0),
                0.57f to Color(0xFF7099FF),
                1.00f to Color(0xFF1F4199)
            ),
            hotelGradient = Brush.linearGradient(
                0.0f to Color(0xFFFFD2DD),
                0.18f to Color(0xFFFFA6BB),
                0.51f to Color(0xFFC060F5),
                1.00f to Color(0xFF631191)
            )
        )
    )
}
