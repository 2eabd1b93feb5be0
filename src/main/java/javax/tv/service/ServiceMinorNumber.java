/*
 * Implementers report both the inherited getServiceNumber and a minor number.
 */
package javax.tv.service;

/**
 * Implemented by services that have a minor number besides their number.
 */
public interface ServiceMinorNumber extends ServiceNumber {

    int getMinorNumber();
}
