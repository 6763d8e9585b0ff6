/*
 * Sorts FastItem objects by value descending and breaks ties by col descending, so (5.0, col 2)
 * comes before (5.0, col 1).
 */
package et.song.remotestar.hxd.etclass;

import java.util.Comparator;

public class FastComparator2 implements Comparator<FastItem> {
    @Override
    public int compare(FastItem o1, FastItem o2) {
        if (o1.value > o2.value) return -1;
        else if (o1.value == o2.value) {
            if (o1.col > o2.col) return -1;
            else if (o1.col == o2.col) return 0;
            else return 1;

        } else return 1;
    }
}
