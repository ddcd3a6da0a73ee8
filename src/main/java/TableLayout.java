/**
 * A table layout: rows by columns. Components fill the rows in order,
 * each taking the columns its <i>CellStyle</i> spans; a row's width is
 * divided by the cells' shares and the height by the rows' preferred
 * heights.
 */
class TableLayout {
    private final int rows;
    private final int columns;

    TableLayout(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    /**
     * A new default cell style.
     */
    static CellStyle createStyle() {
        return new CellStyle();
    }

    /**
     * The row of each child.
     */
    private int[] rowsOf(ViewComponent parent) {
        // Walks the children in order with a running row and column, so each child's row depends
        // only on the spans before it; for example, with 3 columns and spans 2, 2, 3 the rows are
        // 0, 1, 2.
        int[] rowOf = new int[parent.children.size()];
        int row = 0;
        int column = 0;
        for (int i = 0; i < rowOf.length; i++) {
            int span = ((CellStyle) parent.styles.elementAt(i)).span;
            // A cell that would overflow the row moves to the next one, but only if the row
            // already holds something; a span wider than the table is therefore placed alone at
            // column 0 rather than looping.
            if (column > 0 && column + span > columns) {
                row++;
                column = 0;
            }
            rowOf[i] = row;
            column += span;
            // Closes the row as soon as it is full, so the next child starts a fresh row without
            // waiting for the overflow test above.
            if (column >= columns) {
                row++;
                column = 0;
            }
        }
        return rowOf;
    }

    private int[] preferredRowHeights(ViewComponent parent, int[] rowOf, int innerWidth) {
        // The row count is at least the configured rows but grows when the children run past it;
        // rows with no children keep height 0.
        int count = rows;
        for (int i = 0; i < rowOf.length; i++) {
            count = Math.max(count, rowOf[i] + 1);
        }
        int[] heights = new int[count];
        for (int i = 0; i < rowOf.length; i++) {
            // Every child is measured at the full inner width, not its cell's width, and a row
            // takes its tallest child.
            heights[rowOf[i]] = Math.max(heights[rowOf[i]],
                ((ViewComponent) parent.children.elementAt(i)).getPreferredHeight(innerWidth));
        }
        return heights;
    }

    int preferredHeight(ViewComponent parent, int innerWidth) {
        return sum(preferredRowHeights(parent, rowsOf(parent), innerWidth));
    }

    private static int sum(int[] values) {
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
        }
        return sum;
    }

    /**
     * Sets the bounds of the parent's children inside its padding.
     */
    void place(ViewComponent parent) {
        int innerWidth = parent.width - 2 * parent.padding;
        int[] rowOf = rowsOf(parent);
        int[] heights = preferredRowHeights(parent, rowOf, innerWidth);
        int total = sum(heights);
        int innerHeight = parent.height - 2 * parent.padding;
        int[] tops = new int[heights.length + 1];
        int sum = 0;
        // Each boundary is computed from the running sum and divided once, so rounding never
        // leaves gaps and the last boundary lands exactly on the inner bottom; for example,
        // heights 10 and 20 in 90 pixels give offsets 0, 30 and 90.
        for (int r = 0; r <= heights.length; r++) {
            tops[r] = parent.y + parent.padding + (total == 0
                ? innerHeight * r / heights.length : innerHeight * sum / total);
            if (r < heights.length) {
                sum += heights[r];
            }
        }
        for (int i = 0; i < rowOf.length; i++) {
            int shares = 0;
            int before = 0;
            // Sums the shares of all cells in this child's row, and separately those of the cells
            // before it, to find where its slice starts.
            for (int k = 0; k < rowOf.length; k++) {
                if (rowOf[k] == rowOf[i]) {
                    int share = ((CellStyle) parent.styles.elementAt(k)).share;
                    shares += share;
                    before += k < i ? share : 0;
                }
            }
            CellStyle style = (CellStyle) parent.styles.elementAt(i);
            ViewComponent child = (ViewComponent) parent.children.elementAt(i);
            int left = innerWidth * before / shares;
            child.x = parent.x + parent.padding + left;
            // The width is the next boundary minus this one, so cells tile the row exactly; with
            // 100 pixels and shares 1 and 2, the widths are 33 and 67.
            child.width = innerWidth * (before + style.share) / shares - left;
            child.y = tops[rowOf[i]];
            child.height = tops[rowOf[i] + 1] - child.y;
            child.alignment = style.alignment;
        }
    }
}
