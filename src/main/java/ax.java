/**
 * A layout of one area that its component fills.
 */
final class ax extends cc {
    ax() {
        super(1, 1);
    }
}
