/*
 * Orders Long keys from largest to smallest: compare(5L, 3L) returns -1, which places 5 first.
 */
package com.cl.bdj.appmanager;

import java.util.Comparator;

class ProxyComparator implements Comparator {

    public int compare(Object arg0, Object arg1) {
        long time0 = ((Long) arg0).longValue();
        long time1 = ((Long) arg1).longValue();

        if (time0 < time1) {
            return 1;
        } else if (time0 > time1) {
            return -1;
        } else {
            return 0;
        }
    }

}
