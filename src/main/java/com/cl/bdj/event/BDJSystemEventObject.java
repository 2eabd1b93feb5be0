package com.cl.bdj.event;

/**
 * An event delivered on the system event queue (BDJEventQueue.postSystemEvent), outside any xlet.
 * callEvent runs on the queue's thread; release is called after it, or when the event is dropped.
 */
public interface BDJSystemEventObject {

    void callEvent();

    void release();
}
