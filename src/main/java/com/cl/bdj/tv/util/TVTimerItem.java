package com.cl.bdj.tv.util;

import javax.tv.util.TVTimerSpec;

/**
 * This is a list node ordered by when. delay stays zero for absolute specs.
 */
class TVTimerItem {
    public TVTimerSpec specification;

    // The adjusted copy returned by scheduleTimerSpec (the spec itself when not adjusted).
    public TVTimerSpec adjusted;

    public long        when;

    public long        delay;

    public TVTimerItem next;

    // 重复
    public boolean     repeat;

    // 定期
    public boolean     regular;

}
