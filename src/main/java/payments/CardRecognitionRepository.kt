package payments

/** The payments client that cardselection.di provides (J3.b_2), under the name the personal cards screen injects. */
typealias CardRecognitionRepository = J3.b_2
