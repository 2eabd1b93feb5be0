package com.cl.bdj.helper;

import java.util.LinkedList;
import java.util.List;

import org.bluray.ui.FrameAccurateAnimation;

/**
 * This is a container that stores any FrameAccurateAnimation explicitly added
 * by an application.
 */
public class FAAContainer {

    /** The FrameAccurateAnimation list. */
    private List m_faaList = new LinkedList();

    /**
     * This function adds a FrameAccurateAnimation to our list.
     * 
     * @param faa
     *            a FrameAccurateAnimation that will be added.
     * @see org.bluray.ui.FrameAccurateAnimation
     */
    public synchronized void addFAAObject(FrameAccurateAnimation faa) {
        // Duplicates are kept, so an animation added twice is destroyed twice by removeAllFAA.
        m_faaList.add(faa);
    }

    /**
     * This function removes a FrameAccurateAnimation from our list.
     * 
     * @param faa
     *            a FrameAccurateAnimation that will be removed.
     * @see org.bluray.ui.FrameAccurateAnimation
     */
    public synchronized void removeFAAObject(FrameAccurateAnimation faa) {
        // Only the first equal entry is removed. Removing an animation that is not in the list
        // does nothing.
        m_faaList.remove(faa);
    }

    /**
     * This function destroys every FrameAccurateAnimation in the list.
     */
    public synchronized void removeAllFAA() {
        // The loop iterates a snapshot, so a destroy() that removes itself from this container on
        // the same thread cannot cause a ConcurrentModificationException. The list itself is not
        // cleared here.
        Object[] oa = m_faaList.toArray();
        for (int i = 0; i < oa.length; i++) {
            ((FrameAccurateAnimation) oa[i]).destroy();
        }
    }

}
