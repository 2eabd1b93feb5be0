/*
 * Single-method interface that reports a service's number as an int.
 */
package javax.tv.service;

/**
 * Implemented by services that have a number.
 */
public interface ServiceNumber {

    int getServiceNumber();
}
