/*
 * A command run by BDJCommandRunner: execute does the work, and release frees it afterwards.
 */
package com.cl.bdj.event;

/**
 * A unit of work that a BDJCommandRunner runs on its own thread. release() is called once the
 * command has run, or when it is dropped without running.
 */
public interface BDJCommand {

    void execute();

    void release();
}
