/*
 * Builds listener chains as a binary tree of immutable nodes: each add wraps the current chain and
 * the new listener in a node, so adding l1, l2, then l3 gives node(node(l1,l2),l3). A node
 * implements every listener interface here and hands each event to a, then b, so listeners fire in
 * the order added. The typed static add and remove forms share addInternal and removeInternal and
 * only cast the result. Removal builds new nodes only on the path to the removed listener and
 * reuses the untouched parts.
 */
package org.havi.ui;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.EventListener;

import org.davic.resources.ResourceStatusEvent;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.event.HActionListener;
import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;
import org.havi.ui.event.HBackgroundImageEvent;
import org.havi.ui.event.HBackgroundImageListener;
import org.havi.ui.event.HFocusListener;
import org.havi.ui.event.HItemEvent;
import org.havi.ui.event.HItemListener;
import org.havi.ui.event.HKeyListener;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.havi.ui.event.HScreenLocationModifiedListener;
import org.havi.ui.event.HTextEvent;
import org.havi.ui.event.HTextListener;

/**
 * Chains two listeners into one: every event handed to the chain goes to a, then to b. The add
 * forms return the single listener when the other is null, the remove forms undo an add.
 */
public class HEventMulticaster implements HActionListener, HAdjustmentListener, HBackgroundImageListener,
        HFocusListener, HItemListener, HKeyListener, HScreenConfigurationListener, HScreenLocationModifiedListener,
        HTextListener, ResourceStatusListener {

    /**
     * Earlier part of the chain, reached first on each event; final, so a built node never changes
     * and remove returns new nodes instead of editing.
     */
    protected final EventListener a;

    /**
     * Later part of the chain, reached after a; with addInternal it is the listener or chain added
     * last.
     */
    protected final EventListener b;

    /**
     * addInternal only calls this with two non-null listeners, which the dispatch methods then
     * call without checking for null.
     */
    protected HEventMulticaster(EventListener a, EventListener b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Returns the chain without oldl, or this chain when oldl is not in it.
     */
    protected EventListener remove(EventListener oldl) {
        // Identity, not equals, decides the match, and only one side at this level is dropped: if
        // the same listener sits as both a and b, one copy stays.
        if (oldl == a) {
            return b;
        }
        if (oldl == b) {
            return a;
        }
        // Neither side is oldl itself, so both sides are searched; removeInternal returns a side
        // unchanged when oldl is not in it.
        EventListener a2 = removeInternal(a, oldl);
        EventListener b2 = removeInternal(b, oldl);
        // Reference comparison shows nothing was removed, so the caller gets this same node back
        // rather than a copy.
        if (a2 == a && b2 == b) {
            return this;
        }
        // A new node joins the changed sides: removing l2 from node(node(l1,l2),l3) makes the
        // inner node return l1, giving node(l1,l3).
        return addInternal(a2, b2);
    }

    /**
     * A null side is an empty chain, so the other side is returned as is: adding l1 to null gives
     * l1 itself, and only a second listener creates a node.
     */
    protected static EventListener addInternal(EventListener a, EventListener b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return new HEventMulticaster(a, b);
    }

    protected static EventListener removeInternal(EventListener l, EventListener oldl) {
        // Removing a lone listener leaves null, the empty chain the typed forms hand back; a null
        // chain stays null.
        if (l == oldl || l == null) {
            return null;
        }
        // A node delegates to its own remove so the search goes down the tree.
        if (l instanceof HEventMulticaster) {
            return ((HEventMulticaster) l).remove(oldl);
        }
        // A different single listener is kept as it is.
        return l;
    }

    // add and remove forms

    public static HActionListener add(HActionListener a, HActionListener b) {
        // The typed forms differ only in the cast; the result is null, one of the caller's
        // listeners, or a node, which implements every listener type here.
        return (HActionListener) addInternal(a, b);
    }

    public static HActionListener remove(HActionListener l, HActionListener oldl) {
        return (HActionListener) removeInternal(l, oldl);
    }

    public static HAdjustmentListener add(HAdjustmentListener a, HAdjustmentListener b) {
        return (HAdjustmentListener) addInternal(a, b);
    }

    public static HAdjustmentListener remove(HAdjustmentListener l, HAdjustmentListener oldl) {
        return (HAdjustmentListener) removeInternal(l, oldl);
    }

    public static HBackgroundImageListener add(HBackgroundImageListener a, HBackgroundImageListener b) {
        return (HBackgroundImageListener) addInternal(a, b);
    }

    public static HBackgroundImageListener remove(HBackgroundImageListener l, HBackgroundImageListener oldl) {
        return (HBackgroundImageListener) removeInternal(l, oldl);
    }

    public static HFocusListener add(HFocusListener a, HFocusListener b) {
        return (HFocusListener) addInternal(a, b);
    }

    public static HFocusListener remove(HFocusListener l, HFocusListener oldl) {
        return (HFocusListener) removeInternal(l, oldl);
    }

    public static HItemListener add(HItemListener a, HItemListener b) {
        return (HItemListener) addInternal(a, b);
    }

    public static HItemListener remove(HItemListener l, HItemListener oldl) {
        return (HItemListener) removeInternal(l, oldl);
    }

    public static HKeyListener add(HKeyListener a, HKeyListener b) {
        return (HKeyListener) addInternal(a, b);
    }

    public static HKeyListener remove(HKeyListener l, HKeyListener oldl) {
        return (HKeyListener) removeInternal(l, oldl);
    }

    public static HScreenConfigurationListener add(HScreenConfigurationListener a, HScreenConfigurationListener b) {
        return (HScreenConfigurationListener) addInternal(a, b);
    }

    public static HScreenConfigurationListener remove(HScreenConfigurationListener l,
            HScreenConfigurationListener oldl) {
        return (HScreenConfigurationListener) removeInternal(l, oldl);
    }

    public static HScreenLocationModifiedListener add(HScreenLocationModifiedListener a,
            HScreenLocationModifiedListener b) {
        return (HScreenLocationModifiedListener) addInternal(a, b);
    }

    public static HScreenLocationModifiedListener remove(HScreenLocationModifiedListener l,
            HScreenLocationModifiedListener oldl) {
        return (HScreenLocationModifiedListener) removeInternal(l, oldl);
    }

    public static HTextListener add(HTextListener a, HTextListener b) {
        return (HTextListener) addInternal(a, b);
    }

    public static HTextListener remove(HTextListener l, HTextListener oldl) {
        return (HTextListener) removeInternal(l, oldl);
    }

    public static ResourceStatusListener add(ResourceStatusListener a, ResourceStatusListener b) {
        return (ResourceStatusListener) addInternal(a, b);
    }

    public static ResourceStatusListener remove(ResourceStatusListener l, ResourceStatusListener oldl) {
        return (ResourceStatusListener) removeInternal(l, oldl);
    }

    // events handed on to both listeners

    public void actionPerformed(ActionEvent e) {
        ((HActionListener) a).actionPerformed(e);
        ((HActionListener) b).actionPerformed(e);
    }

    /**
     * Each dispatch method calls a, then b, with the same event, so an exception thrown by a keeps
     * b from running; both casts need the chain to hold only listeners of this type.
     */
    public void valueChanged(HAdjustmentEvent e) {
        ((HAdjustmentListener) a).valueChanged(e);
        ((HAdjustmentListener) b).valueChanged(e);
    }

    public void imageLoaded(HBackgroundImageEvent e) {
        ((HBackgroundImageListener) a).imageLoaded(e);
        ((HBackgroundImageListener) b).imageLoaded(e);
    }

    /**
     * A load failure travels the same order as imageLoaded, a before b.
     */
    public void imageLoadFailed(HBackgroundImageEvent e) {
        ((HBackgroundImageListener) a).imageLoadFailed(e);
        ((HBackgroundImageListener) b).imageLoadFailed(e);
    }

    public void focusGained(FocusEvent e) {
        ((HFocusListener) a).focusGained(e);
        ((HFocusListener) b).focusGained(e);
    }

    public void focusLost(FocusEvent e) {
        ((HFocusListener) a).focusLost(e);
        ((HFocusListener) b).focusLost(e);
    }

    public void selectionChanged(HItemEvent e) {
        ((HItemListener) a).selectionChanged(e);
        ((HItemListener) b).selectionChanged(e);
    }

    public void currentItemChanged(HItemEvent e) {
        ((HItemListener) a).currentItemChanged(e);
        ((HItemListener) b).currentItemChanged(e);
    }

    public void keyTyped(KeyEvent e) {
        ((HKeyListener) a).keyTyped(e);
        ((HKeyListener) b).keyTyped(e);
    }

    public void keyPressed(KeyEvent e) {
        ((HKeyListener) a).keyPressed(e);
        ((HKeyListener) b).keyPressed(e);
    }

    public void keyReleased(KeyEvent e) {
        ((HKeyListener) a).keyReleased(e);
        ((HKeyListener) b).keyReleased(e);
    }

    /**
     * A screen configuration report reaches every listener of the chain, earliest added first.
     */
    public void report(HScreenConfigurationEvent e) {
        ((HScreenConfigurationListener) a).report(e);
        ((HScreenConfigurationListener) b).report(e);
    }

    public void textChanged(HTextEvent e) {
        ((HTextListener) a).textChanged(e);
        ((HTextListener) b).textChanged(e);
    }

    public void caretMoved(HTextEvent e) {
        ((HTextListener) a).caretMoved(e);
        ((HTextListener) b).caretMoved(e);
    }

    /**
     * Each resource status change goes to a, then b, like every other event type here.
     */
    public void statusChanged(ResourceStatusEvent e) {
        ((ResourceStatusListener) a).statusChanged(e);
        ((ResourceStatusListener) b).statusChanged(e);
    }
}
