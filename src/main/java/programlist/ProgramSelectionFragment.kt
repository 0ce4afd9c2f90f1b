package programlist

/** The program picker (program.selection.VeldaRelFragment): it puts the chosen program in the result under its key. */
typealias ProgramSelectionFragment = program.selection.VeldaRelFragment
