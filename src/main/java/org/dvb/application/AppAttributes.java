package org.dvb.application;

/**
 * The attributes of an application of the applications database.
 */
public interface AppAttributes {
}
