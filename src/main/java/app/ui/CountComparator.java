/*
 * Orders strings by the integer each one maps to in a shared count map, largest count first, so
 * sorting with {a=2, b=5} puts b before a.
 */
package app.ui;

import java.util.Comparator;
import java.util.HashMap;

final public class CountComparator implements Comparator<String>
{
    public final HashMap<String, Integer> counts;



    /*
     * [ 생성자 ] 비교에 사용할 카운트 맵 지정
     */
    public CountComparator(HashMap<String, Integer> counts)
    {
        this.counts = counts;
    }



    /*
     * [ 오버라이드: Comparator ] 카운트 비교 (내림 차순)
     */
    public int compare(String o1, String o2)
    {
        // Every compared string must be a key in counts, because a missing key unboxes null and
        // throws NullPointerException.
        int count1 = this.counts.get(o1);
        int count2 = this.counts.get(o2);

        if (count1 > count2)
            return -1;

        if (count2 > count1)
            return 1;

        return 0;
    }
}
