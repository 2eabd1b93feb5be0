package com.cl.bdj.event;

/**
 * An event delivered on an xlet's event queue, or on the system queue when no xlet posts it.
 * callEvent runs on the queue's thread; release is called after it, or when the event is dropped.
 */
public interface BDJUserEventObject {

    void callEvent();

    void release();
}
