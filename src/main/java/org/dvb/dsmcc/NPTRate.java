/*
 * Exposes a rate as a numerator and a denominator; both accessors return zero.
 */
package org.dvb.dsmcc;

public class NPTRate
{
    public int getNumerator()
    {
        return 0;
    }

    public int getDenominator()
    {
        return 0;
    }
}
