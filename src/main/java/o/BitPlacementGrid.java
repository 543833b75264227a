/*
 * Holds a width-by-height byte grid into which the bits of a text's characters are written, eight
 * per character, at block positions chosen by the caller, with wraparound at the edges.
 */
package o;

import java.util.Arrays;

public final class BitPlacementGrid {
    public final int height;
    private final CharSequence text;
    public final byte[] pixels;
    public final int width;

    public BitPlacementGrid(CharSequence charSequence, int width, int height) {
        this.text = charSequence;
        this.width = width;
        this.height = height;
        this.pixels = new byte[(width * height)];
        // -1 marks cells that no bit has been written to, since setBit writes only 0 or 1.
        Arrays.fill(this.pixels, (byte) -1);
    }

    // Places the eight bits of one character in the block that ends at (row, column).
    public final void setSurroundingBits(int row, int column, int charIndex) {
        // The top row of the block gets two cells and the two lower rows three each, covering rows
        // row-2 to row.
        int topRow = row - 2;
        int leftColumn = column - 2;
        setBit(topRow, leftColumn, charIndex, 1);
        int middleColumn = column - 1;
        setBit(topRow, middleColumn, charIndex, 2);
        int middleRow = row - 1;
        setBit(middleRow, leftColumn, charIndex, 3);
        setBit(middleRow, middleColumn, charIndex, 4);
        setBit(middleRow, column, charIndex, 5);
        setBit(row, leftColumn, charIndex, 6);
        setBit(row, middleColumn, charIndex, 7);
        setBit(row, column, charIndex, 8);
    }

    // Writes one bit of a character; negative coordinates wrap around the grid.
    public final void setBit(int row, int column, int charIndex, int bit) {
        // A row above the top moves to the bottom and shifts the column by 4 - ((height + 4) % 8);
        // for height 10 that is 4 - 6 = -2, and the column check below can then wrap it again.
        if (row < 0) {
            row += this.height;
            column += 4 - ((this.height + 4) % 8);
        }
        if (column < 0) {
            column += this.width;
            row += 4 - ((this.width + 4) % 8);
        }
        // Bit 1 tests mask 1 << 7 = 128 and bit 8 tests mask 1, so the bits go from high to low.
        this.pixels[(row * this.width) + column] = (byte) (((1 << (8 - bit)) & this.text.charAt(charIndex)) != 0 ? 1 : 0);
    }
}
