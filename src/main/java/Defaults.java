/**
 * The default values of the game's settings.
 */
final class Defaults {
    /**
     * The default of a setting: 0.
     */
    static int get() {
        // Every setting gets the same default, whatever its name.
        return 0;
    }
}
