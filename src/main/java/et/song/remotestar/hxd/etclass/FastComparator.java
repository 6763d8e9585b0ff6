/*
 * Sorts FastItem objects by value in descending order, so the largest value comes first, and equal
 * values tie.
 */
package et.song.remotestar.hxd.etclass;

import java.util.Comparator;

public class FastComparator implements Comparator<FastItem> {
    @Override
    public int compare(FastItem o1, FastItem o2) {
        if (o1.value > o2.value) return -1;
        else if (o1.value == o2.value) return 0;
        else return 1;
    }
}
