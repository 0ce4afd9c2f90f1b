package app.analytics

/** Builds a regex for decimal input limited to the given integer and decimal digit counts. */
fun decimalPattern(
    maximumIntegerDigits: Int,
    maximumDecimalDigits: Int,
): Regex {
    // For 3 and 2, "123,45" and "1." match; the empty alternative also accepts "" and ".".
    return Regex(
        "[0-9]{1,${maximumIntegerDigits}}(([.,][0-9]{0,${maximumDecimalDigits}})?)||(\\.)?",
    )
}
