/**
 * A layout of one area that its component fills.
 */
final class FillLayout extends TableLayout {
    FillLayout() {
        // One row and one column, so the single cell takes the whole area.
        super(1, 1);
    }
}
