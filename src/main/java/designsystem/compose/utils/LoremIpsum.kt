/*
 * Supplies placeholder text cut from one fixed block of four paragraphs, by paragraph, sentence or
 * word count. Each function splits the block on its own separator and keeps the first count
 * pieces. It then rejoins them with that same separator and appends one more separator at the end.
 */
package designsystem.compose.utils

object LoremIpsum {
    /**
     * The lines are written without indentation, so trimIndent only strips the blank first and
     * last lines. Paragraphs are separated by a single empty line, which paragraphs splits on.
     */
    private val text = """
Lorem ipsum dolor sit amet, consectetur adipiscing elit. Sed eu blandit orci. Cras sem ex, volutpat eget blandit et, laoreet at metus. Sed blandit pulvinar tincidunt. Aliquam blandit ultricies erat, eu scelerisque ex varius nec. Morbi sit amet rhoncus erat. Cras porta mi id felis tincidunt, nec accumsan tellus ultricies. Praesent quam leo, auctor id placerat a, euismod non diam. Proin est urna, consectetur ac bibendum quis, dapibus vel erat. In turpis odio, auctor nec vulputate at, gravida et elit. Pellentesque ipsum mi, posuere ac mollis ac, gravida in ipsum. Donec non elementum nibh.

In feugiat tellus at maximus finibus. Morbi iaculis magna quis ligula rutrum imperdiet. Pellentesque hendrerit tempor dui id euismod. Vivamus pulvinar eleifend convallis. Suspendisse ultricies arcu nec viverra facilisis. Aenean vulputate elit id interdum condimentum. Phasellus fringilla egestas nisl, et dictum ipsum porta eget. Nunc eget elit euismod, suscipit quam ut, sollicitudin metus.

Cras bibendum libero magna, tempus volutpat urna imperdiet sit amet. Vestibulum sed posuere sem, eget fringilla orci. Proin vel quam eu dolor tristique gravida ac sit amet tortor. Nunc sagittis quam a quam maximus, sed egestas augue suscipit. Donec sed turpis quis est aliquam placerat. Morbi viverra eget ex eu consequat. In non tortor nisl. Phasellus consequat lacinia metus, vel vestibulum ex vehicula vitae. Aliquam maximus arcu eget libero dictum, ut faucibus nisi aliquam. Suspendisse vel enim nisl. Sed vitae nisi vel turpis lobortis feugiat non nec urna. Donec feugiat lacinia posuere. Vestibulum convallis sem ut sapien convallis malesuada. Donec ac neque sit amet ante suscipit aliquet.

Vestibulum vel iaculis lectus. Nam sit amet quam sed ipsum aliquam gravida a non turpis. Nullam condimentum vehicula velit, quis dictum nulla congue ac. Aenean lacinia volutpat est, id suscipit diam maximus sed. Sed est magna, pretium sed nisi eget, malesuada fringilla turpis. Aliquam lectus lorem, viverra at velit eget, commodo elementum lacus. Morbi eget turpis fermentum, porttitor erat eu, iaculis mauris. Ut non tristique quam.
""".trimIndent()

    /**
     * A count above four returns all four paragraphs. A count of zero returns just the trailing
     * blank line, and a negative count makes take throw IllegalArgumentException.
     */
    fun paragraphs(count: Int): String {
        return "${text.split("\n\n").take(count).joinToString(separator = "\n\n")}\n\n"
    }

    /**
     * Paragraph-ending periods are followed by newlines rather than spaces, so one piece can span
     * a paragraph break. The appended period closes the last kept piece: count 1 gives the first
     * sentence followed by a period and a space.
     */
    fun sentences(count: Int): String {
        return "${text.split(". ").take(count).joinToString(separator = ". ")}. "
    }

    /**
     * Only single spaces split the text, so words at paragraph joins keep the newlines between
     * them. For example, count 3 gives "Lorem ipsum dolor " with a trailing space.
     */
    fun words(count: Int): String {
        return "${text.split(" ").take(count).joinToString(separator = " ")} "
    }
}
