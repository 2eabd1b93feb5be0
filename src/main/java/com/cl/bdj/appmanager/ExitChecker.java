package com.cl.bdj.appmanager;

/**
 * Decides, for an exit of the app manager (title, disc, all, new title), which applications end.
 */
interface ExitChecker {

    /**
     * @return true if the application must be destroyed
     */
    boolean check(BDJAppProxy appProxy);
}
