package app.replay;

/**
 * Utilities for {@code int} values where {@code 0} stands for an absent value.
 */
public final class IntOps {
    /**
     * Compares a present value with another one; throws a {@link NullPointerException} if the
     * value is {@code 0}.
     */
    public static boolean equalsValue(int nullableInt, int value2) {
        // Zero means absent, so comparing it throws instead of reporting a mismatch.
        if (nullableInt == 0) throw null;
        return nullableInt == value2;
    }

    /**
     * Decrements a present value.
     * @return the value minus one; throws a {@link NullPointerException} if the value is {@code 0}.
     */
    public static int decrement(int nullableInt) {
        // Zero is absent, not a number; 5 gives 4, while 1 gives 0, which then reads as absent.
        if (nullableInt == 0) throw null;
        return nullableInt - 1;
    }
}
