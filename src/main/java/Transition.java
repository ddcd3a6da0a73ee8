/**
 * Transitions between screens. A stand-in: screens are not animated, a
 * screen replaces the one before at once.
 */
final class Transition {
    /**
     * A transition of the given length.
     */
    static Transition create(int duration) {
        // The duration, kind and direction are not used.
        return new Transition();
    }

    /**
     * A transition of a kind, in a direction, of the given length.
     */
    static Transition create(int kind, boolean forward, int duration) {
        return new Transition();
    }
}
