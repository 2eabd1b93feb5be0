/*
 * Child stacking for containers: addBefore and addAfter insert next to another child, and the push
 * and pop forms move a child one step, to an end, or beside another, returning whether it worked.
 */
package org.havi.ui;

import java.awt.Component;

/**
 * A container whose children can be added and restacked relative to one another.
 */
public interface HComponentOrdering {
    public Component addBefore(Component component, Component behind);

    public Component addAfter(Component component, Component front);

    public boolean popToFront(Component component);

    public boolean pushToBack(Component component);

    public boolean pop(Component component);

    public boolean push(Component component);

    public boolean popInFrontOf(Component move, Component behind);

    public boolean pushBehind(Component move, Component front);
}
