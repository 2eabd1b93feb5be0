package org.dvb.application;

/**
 * Gives access to an application of the applications database and its state.
 */
public interface AppProxy {
}
