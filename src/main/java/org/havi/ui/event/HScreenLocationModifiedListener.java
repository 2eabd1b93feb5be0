package org.havi.ui.event;

import java.util.EventListener;

/**
 * Listens for changes of the on-screen location of a video component.
 */
public interface HScreenLocationModifiedListener extends EventListener
{
}
