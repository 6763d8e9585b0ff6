/*
 * Mutable record of a row index, a column index, a name and a value, ordered by both Fast
 * comparators.
 */
package et.song.remotestar.hxd.etclass;

public class FastItem {
    public int row = 0, col = 0;
    public String name = "";
    public double value = 0;

    public FastItem(int row, int col, String name, double value) {
        this.row = row;
        this.col = col;
        this.name = name;
        this.value = value;
    }
}
