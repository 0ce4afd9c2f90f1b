/*
 * Builds the returned Di.e_2 from creation parameters and an object made by Pi.b_2.a(), which is
 * passed in along with its a() result.
 */
package app.theme

class ThemeFeatureFactory @JvmOverloads constructor(
    val userLightColors: fi.e_2? = null,
    val userDarkColors: fi.e_2? = null,
) : di.c_2 {

    override fun a(params: di.c_2.a_2): di.a_2 {
        val messagingFactory = Pi.b_2.a()
        val themeComponent = messagingFactory.a(
            params.b().applicationContext,
            params.e(),
            params.a(),
            params.h(),
            params.c(),
            params.f(),
            params.d(),
            userLightColors ?: fi.e_2(),
            userDarkColors ?: fi.e_2(),
            params.g(),
        )

        return Di.e_2(
            params.e(),
            params.h(),
            params.c(),
            params.f(),
            wi.b_2.a(),
            params.d(),
            Di.k,
            Di.b_2(),
            Ti.c_2(Yi.b_2(), params.b()),
            themeComponent,
            Mi.i(params.b().applicationContext),
            themeComponent.a(),
            params.g(),
        )
    }
}
