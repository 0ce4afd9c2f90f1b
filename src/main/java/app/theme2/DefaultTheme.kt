package app.theme2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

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
        mealVoucher =  Benefits.MealVoucher2(
            contentColors =  Benefits.MealVoucher2.ContentColors(
                onPrimary = Color(0xFFEF1090),
                onSecondary = Color(0xFFA70B65)
            ),
            backgroundColors = Benefits.MealVoucher2.BackgroundColors(
                primary = Color(0xFFFDE7F4),
                secondary = Color(0xFFF7A4D5)
            )
        ),
        gift = Benefits.Gift(
            contentColors = Benefits.Gift.ContentColors(
                onPrimary = Color(0xFFF35728),
                onSecondary = Color(0xFFBC330A)
            ),
            backgroundColors =  Benefits.Gift.BackgroundColors(
                primary = Color(0xFFFEEEEA),
                secondary = Color(0xFFFBB5A4)
            )
        ),
        mobility = Benefits.Mobility(
            contentColors =  Benefits.Mobility.ContentColors(
                onPrimary = Color(0xFF48A202),
                onSecondary = Color(0xFF327101)
            ),
            backgroundColors = Benefits.Mobility.BackgroundColors(
                primary = Color(0xFFECFFDD),
                secondary = Color(0xFFC4FF96)
            )
        ),
        personalWallet =  Benefits.PersonalWallet(
            contentColors =  Benefits.PersonalWallet.ContentColors(
                onPrimary = Color(0xFF0392E5),
                onSecondary = Color(0xFF0266A0)
            ),
            backgroundColors = Benefits.PersonalWallet.BackgroundColors(
                primary = Color(0xFFE4F5FF),
                secondary = Color(0xFF9CDAFF)
            )
        ),
        cashback = Benefits.Cashback(
            contentColors =  Benefits.Cashback.ContentColors(
                onPrimary = Color(0xFFCA7628),
                onSecondary = Color(0xFF8D531C)
            ),
            backgroundColors = Benefits.Cashback.BackgroundColors(
                primary = Color(0xFFFBF1E9),
                secondary = Color(0xFFF0CAAC)
            )
        )
    ),
    social = Social(
        pot = Social.Pot2(
            contentColors =  Social.Pot2.ContentColors(
                onPrimary = Color(0xFF0392E5),
                onSecondary = Color(0xFF0266A0)
            ),
            backgroundColors =  Social.Pot2.BackgroundColors(
                primary = Color(0xFFE4F5FF),
                secondary = Color(0xFF9CDAFF)
            )
        ),
        activity = Social.Activity2 (
            contentColors = Social.Activity2.ContentColors(
                onPrimary = Color(0xFF48A202),
                onSecondary = Color(0xFF327101)
            ),
            backgroundColors =  Social.Activity2.BackgroundColors(
                primary =  Color(0xFFECFFDD),
                secondary = Color(0xFFC4FF96)
            )
        ),
        pulse = Social.Pulse(
            contentColors =  Social.Pulse.ContentColors(
                onPrimary = Color(0xFF1CA07B),
                onSecondary = Color(0xFF147056)
            ),
            backgroundColors =  Social.Pulse.BackgroundColors(
                primary = Color(0xFFE4FAF4),
                secondary =  Color(0xFFA8EFDB)
            )
        ),
        praise = Social.Praise(
            default = Social.Praise.Default(
                contentColors = Social.Praise.Default.ContentColors(
                    onPrimary = Color(0xFFEF1090),
                    onSecondary = Color(0xFFA70B65)
                ),
                backgroundColors = Social.Praise.Default.BackgroundColors(
                    primary = Color(0xFFFDE7F4),
                    secondary = Color(0xFFF7A4D5)
                )
            ),
            birthday = Social.Praise.Birthday(
                contentColors = Social.Praise.Birthday.ContentColors(
                    onPrimary = Color(0xFF633FD3),
                    onSecondary = Color(0xFF41249C)
                ),
                backgroundColors =Social.Praise.Birthday.BackgroundColors(
                    primary = Color(0xFFEFECFB),
                    secondary = Color(0xFFBCB0EE)
                ),
            ),
            celebration = Social.Praise.Celebration2(
                contentColors = Social.Praise.Celebration2.ContentColors(
                    onPrimary = Color(0xFFEF1090),
                    onSecondary = Color(0xFFA70B65)
                ),
                backgroundColors = Social.Praise.Celebration2.BackgroundColors(
                    primary = Color(0xFFFDE7F4),
                    secondary = Color(0xFFF7A4D5)
                )
            ),
            congrats = Social.Praise.Congrats(
                contentColors =Social.Praise.Congrats.ContentColors(
                    onPrimary = Color(0xFF48A202),
                    onSecondary = Color(0xFF327101)
                ),
                backgroundColors = Social.Praise.Congrats.BackgroundColors(
                    primary = Color(0xFFECFFDD),
                    secondary = Color(0xFFC4FF96)
                )
            ),
            egoboost = Social.Praise.Egoboost(
                contentColors = Social.Praise.Egoboost.ContentColors(
                    onPrimary = Color(0xFF0392E5),
                    onSecondary = Color(0xFF0266A0)
                ),
                backgroundColors = Social.Praise.Egoboost.BackgroundColors(
                    primary = Color(0xFFE4F5FF),
                    secondary = Color(0xFF9CDAFF)
                )
            ),
            onboarding = Social.Praise.Onboarding(
                contentColors = Social.Praise.Onboarding.ContentColors(
                    onPrimary = Color(0xFFCA7628),
                    onSecondary = Color(0xFF8D531C)
                ),
                backgroundColors = Social.Praise.Onboarding.BackgroundColors(
                    primary = Color(0xFFFBF1E9),
                    secondary = Color(0xFFF0CAAC)
                )
            ),
            proanniversary = Social.Praise.Proanniversary(
                contentColors = Social.Praise.Proanniversary.ContentColors(
                    onPrimary = Color(0xFFF35728),
                    onSecondary = Color(0xFFBC330A)
                ),
                backgroundColors = Social.Praise.Proanniversary.BackgroundColors(
                    primary = Color(0xFFFEEEEA),
                    secondary = Color(0xFFFBB5A4)
                )
            ),
            procelebration = Social.Praise.Procelebration(
                contentColors = Social.Praise.Procelebration.ContentColors(
                    onPrimary = Color(0xFFF35728),
                    onSecondary = Color(0xFFBC330A)
                ),
                backgroundColors = Social.Praise.Procelebration.BackgroundColors(
                    primary = Color(0xFFFEEEEA),
                    secondary = Color(0xFFFBB5A4)
                )
            ),
            thanks = Social.Praise.Thanks(
                contentColors = Social.Praise.Thanks.ContentColors(
                    onPrimary = Color(0xFFEF1090),
                    onSecondary = Color(0xFFA70B65)
                ),
                backgroundColors = Social.Praise.Thanks.BackgroundColors(
                    primary = Color(0xFFFDE7F4),
                    secondary = Color(0xFFF7A4D5)
                )
            )
        ),
        article =  Social.Article2(
            contentColors = Social.Article2.ContentColors(
                onPrimary = Color(0xFFCA7628),
                onSecondary = Color(0xFF8D531C)
            ),
            backgroundColors = Social.Article2.BackgroundColors(
                primary = Color(0xFFFBF1E9),
                secondary = Color(0xFFF0CAAC)
            )
        )
    ),
    cards = Cards(
        black = Cards.Black(
            primary = Color(0xFF111111),
            secondary = Color(0xFF272727)
        ),
        grey = Cards.Grey(
            primary = Color(0xFF585858),
            secondary = Color(0xFFE5E5E5)
        ),
        midnightBlue = Cards.MidnightBlue(
            primary = Color(0xFF00084B),
            secondary = Color(0xFFE5E8FF)
        ),
        gold = Cards.Gold(
            primary = Color(0xFFC8BA95),
            secondary = Color(0xFFF3F0E7)
        ),
        pink = Cards.Pink(
            primary = Color(0xFFEDC2BD),
            secondary = Color(0xFFF7E5E3)
        )
    ),
    travel =  TravelGradients(
        car = Brush.linearGradient(
            0.0f to Color(0xFFFFF8D1),
            0.16f to Color(0xFFF6EC99),
            0.47f to Color(0xFFFFAF79),
            0.99f to Color(0xFF991333)
        ),
        train = Brush.linearGradient(
            0.0f to Color(0xFF008C6B),
            0.48f to Color(0xFF4CF0C9),
            0.82f to Color(0xFFDFF6AF),
            1.0f to Color(0xFFEFFAD7)
        ),
        flight = Brush.linearGradient(
            0.0f to Color(0xFFCCFBF0),
            0.21f to Color(0xFF99F7E0),
            0.57f to Color(0xFF7099FF),
            1.0f to Color(0xFF1F4199)
        ),
        hotel = Brush.linearGradient(
            0.0f to Color(0xFFFFD2DD),
            0.18f to Color(0xFFFFA6BB),
            0.51f to Color(0xFFC060F5),
            1.0f to Color(0xFF631191)
        )
    )
)
