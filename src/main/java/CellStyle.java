/**
 * Where a component stands in a <i>TableLayout</i>: how many columns it
 * spans, its share of its row's width and the alignment of its content.
 */
public class CellStyle {
    int span = 1;
    /**
     * Every cell has share 1 by default, so the widths in a row start out equal.
     */
    int share = 1;
    /**
     * 0 sets no anchor bits.
     */
    int alignment;

    /**
     * Sets how many columns the cell spans.
     */
    public void setSpan(int span) {
        this.span = span;
    }

    /**
     * Sets the cell's share of its row's width.
     */
    public void setShare(int share) {
        this.share = share;
    }

    /**
     * Sets the alignment of the content, as <i>Graphics</i> anchor bits.
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
}
