/*
 * Plain mutable pair: the constructor sets both public fields, which callers may read or change
 * afterwards.
 */
package org.havi.ui;

/**
 * One change of a widget passed to its look: a hint saying what changed, and the previous
 * value.
 */
public class HChangeData {
    public int hint;

    public Object data;

    public HChangeData(int hint, Object data) {
        this.hint = hint;
        this.data = data;
    }
}
