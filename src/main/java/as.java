/**
 * Transitions between screens. A stand-in: screens are not animated, a
 * screen replaces the one before at once.
 */
final class as {
    /**
     * A transition of the given length.
     */
    static as a(int duration) {
        return new as();
    }

    /**
     * A transition of a kind, in a direction, of the given length.
     */
    static as b(int kind, boolean forward, int duration) {
        return new as();
    }
}
