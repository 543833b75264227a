package common;

/**
 * A two-dimensional grid of byte cells, indexed as [row][column].
 */
public final class ByteMatrix {
    /**
     * The matrix itself
     */
    public final byte[][] cells;

    /**
     * Width of the matrix
     */
    public final int columns;

    /**
     * Height of the matrix
     */
    public final int rows;

    /**
     * Initializes a Matrix with zeros.
     */
    public ByteMatrix(final int columns, final int rows) {
        // Rows come first, so cells are addressed as cells[y][x]. Java zero-fills the new arrays.
        this.cells = new byte[rows][columns];
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * Allocate a new String with matrix content.
     */
    @Override
    public final String toString() {
        // Two characters per cell plus 2 spare. Newlines are not counted, so the builder may grow;
        // e.g. 3 columns by 2 rows reserves 14.
        final StringBuilder buf = new StringBuilder((2 * this.columns) * this.rows + 2);
        for (int y = 0; y < this.rows; ++y) {
            for (int x = 0; x < this.columns; ++x) {
                // Only 0 and 1 print as digits. Any other value prints as two spaces, which keeps
                // the columns aligned.
                switch (this.cells[y][x]) {
                    case 0:
                        buf.append(" 0");
                        break;
                    case 1:
                        buf.append(" 1");
                        break;
                    default:
                        buf.append("  ");
                        break;
                }
            }
            buf.append('\n');
        }
        return buf.toString();
    }
}
