/*
 * Stores the per-state content in arrays indexed by state minus FIRST_STATE. Every setter saves
 * the old value first, then stores the new one and reports the change through callWidgetChanged to
 * the current look as a hint code plus that old value. Painting is handed entirely to the look,
 * together with the current interaction state. With no look the component neither paints nor
 * reports changes. setEnabled keeps the disabled bit of the state in step with the AWT enabled
 * flag.
 */
package org.havi.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Base of every HAVi widget: keeps the interaction state, the text, graphic and animate content
 * of each state and the presentation settings, tells its look of every change and paints through
 * that look.
 */
public class HVisible extends HComponent implements HState {
    private static final long serialVersionUID = 4412838440924385346L;

    // hints passed to HLook.widgetChanged
    public static final int TEXT_CONTENT_CHANGE = 0;

    public static final int GRAPHIC_CONTENT_CHANGE = 1;

    public static final int ANIMATE_CONTENT_CHANGE = 2;

    public static final int STATE_CHANGE = 4;

    /**
     * The alignment, resize and background setters below all report UNKNOWN_CHANGE; only
     * setBordersEnabled reports BORDER_CHANGE.
     */
    public static final int BORDER_CHANGE = 20;

    public static final int UNKNOWN_CHANGE = 24;

    // content alignment
    public static final int HALIGN_LEFT = 0;

    public static final int HALIGN_CENTER = 1;

    public static final int HALIGN_RIGHT = 2;

    public static final int HALIGN_JUSTIFY = 3;

    public static final int VALIGN_TOP = 0;

    /**
     * The vertical values use bits 2 and 3 and the horizontal values bits 0 and 1, so the two sets
     * never overlap.
     */
    public static final int VALIGN_CENTER = 4;

    public static final int VALIGN_BOTTOM = 8;

    public static final int VALIGN_JUSTIFY = 12;

    // content scaling
    public static final int RESIZE_NONE = 0;

    // background painting
    public static final int NO_BACKGROUND_FILL = 0;

    public static final int BACKGROUND_FILL = 1;

    public static final int NO_DEFAULT_WIDTH = -1;

    public static final int NO_DEFAULT_HEIGHT = -1;

    /**
     * Returned by getDefaultSize itself while no default size is set; looks compare by identity.
     */
    public static final Dimension NO_DEFAULT_SIZE = new Dimension(NO_DEFAULT_WIDTH, NO_DEFAULT_HEIGHT);

    /**
     * One array slot per state from FIRST_STATE to LAST_STATE inclusive.
     */
    private static final int STATE_COUNT = LAST_STATE - FIRST_STATE + 1;

    private HLook m_look;

    private int m_interactionState = NORMAL_STATE;

    /**
     * Content of each state, indexed by state - FIRST_STATE.
     */
    private String[] m_textContent = new String[STATE_COUNT];

    private Image[] m_graphicContent = new Image[STATE_COUNT];

    private Image[][] m_animateContent = new Image[STATE_COUNT][];

    /**
     * Each component gets its own default manager instance.
     */
    private HTextLayoutManager m_textLayoutManager = new HDefaultTextLayoutManager();

    private int m_horizontalAlignment = HALIGN_CENTER;

    private int m_verticalAlignment = VALIGN_CENTER;

    private int m_resizeMode = RESIZE_NONE;

    private int m_backgroundMode = NO_BACKGROUND_FILL;

    private boolean m_bordersEnabled = true;

    /**
     * Creates an HVisible with no look, at (0,0) with size 0.
     */
    public HVisible() {
        this(null, 0, 0, 0, 0);
    }

    /**
     * Creates an HVisible with the given look, position and size, in NORMAL_STATE.
     */
    public HVisible(HLook look, int x, int y, int width, int height) {
        super(x, y, width, height);
        // Assigned directly, so the subclass checks of setLook do not run during construction.
        m_look = look;
    }

    /**
     * Paints the component through its look; with no look nothing is drawn.
     */
    public void paint(Graphics g) {
        // The look is read once into a local, so a setLook between the null test and the call
        // cannot change which look paints.
        HLook look = m_look;
        if (look != null) {
            look.showLook(g, this, m_interactionState);
        }
    }

    /**
     * Sets the look; null is accepted and leaves the component unpainted.
     */
    public void setLook(HLook look) throws HInvalidLookException {
        m_look = look;
        // Neither the old look nor the new one gets widgetChanged here; the repaint is what makes
        // the new look take effect.
        repaint();
    }

    public HLook getLook() {
        return m_look;
    }

    /**
     * Tells the look of one change: hint is one of the _CHANGE values, data the value before the
     * change.
     */
    void callWidgetChanged(int hint, Object data) {
        HLook look = m_look;
        if (look != null) {
            // The single change is wrapped in a one-element array.
            look.widgetChanged(this, new HChangeData[] { new HChangeData(hint, data) });
        }
    }

    // interaction state

    public int getInteractionState() {
        return m_interactionState;
    }

    /**
     * Sets the interaction state, one of the _STATE values of HState.
     */
    protected void setInteractionState(int state) {
        checkState(state);
        int oldState = m_interactionState;
        // Setting the same state again returns before the look is told, so no empty change is
        // reported.
        if (oldState == state) {
            return;
        }
        m_interactionState = state;
        callWidgetChanged(STATE_CHANGE, new Integer(oldState));
    }

    /**
     * Keeps DISABLED_STATE_BIT of the interaction state in step with the enabled flag.
     */
    public void setEnabled(boolean enabled) {
        // The AWT flag is updated first, so it has already changed when the look hears of the
        // state change. Clearing a bit that is already clear, or setting one that is already set,
        // yields the same state, and setInteractionState then sends nothing.
        super.setEnabled(enabled);
        if (enabled) {
            setInteractionState(m_interactionState & ~DISABLED_STATE_BIT);
        } else {
            setInteractionState(m_interactionState | DISABLED_STATE_BIT);
        }
    }

    private static void checkState(int state) {
        if (state < FIRST_STATE || state > LAST_STATE) {
            throw new IllegalArgumentException("invalid state: " + state);
        }
    }

    // content of each state; ALL_STATES sets every state at once

    public void setTextContent(String text, int state) {
        // The copy is taken before any slot changes, so the look receives the old text of every
        // state, not just the one that changed.
        String[] old = (String[]) m_textContent.clone();
        // ALL_STATES is tested first, so it never reaches checkState.
        if (state == ALL_STATES) {
            for (int i = 0; i < STATE_COUNT; i++) {
                m_textContent[i] = text;
            }
        } else {
            checkState(state);
            m_textContent[state - FIRST_STATE] = text;
        }
        callWidgetChanged(TEXT_CONTENT_CHANGE, old);
    }

    public String getTextContent(int state) {
        checkState(state);
        return m_textContent[state - FIRST_STATE];
    }

    public void setGraphicContent(Image image, int state) {
        Image[] old = (Image[]) m_graphicContent.clone();
        if (state == ALL_STATES) {
            for (int i = 0; i < STATE_COUNT; i++) {
                m_graphicContent[i] = image;
            }
        } else {
            checkState(state);
            m_graphicContent[state - FIRST_STATE] = image;
        }
        callWidgetChanged(GRAPHIC_CONTENT_CHANGE, old);
    }

    public Image getGraphicContent(int state) {
        checkState(state);
        return m_graphicContent[state - FIRST_STATE];
    }

    public void setAnimateContent(Image[] images, int state) {
        // The copy is shallow: its inner Image arrays are the same objects that callers passed in.
        Image[][] old = (Image[][]) m_animateContent.clone();
        if (state == ALL_STATES) {
            for (int i = 0; i < STATE_COUNT; i++) {
                m_animateContent[i] = images;
            }
        } else {
            checkState(state);
            m_animateContent[state - FIRST_STATE] = images;
        }
        callWidgetChanged(ANIMATE_CONTENT_CHANGE, old);
    }

    public Image[] getAnimateContent(int state) {
        checkState(state);
        return m_animateContent[state - FIRST_STATE];
    }

    /**
     * The content shown in the state, whatever its kind: the text, else the image, else the
     * image array; null when the state has none.
     */
    public Object getContent(int state) {
        // Text wins over images. A state holding both the text "OK" and an image returns "OK", and
        // the image is reached only when the text is null.
        checkState(state);
        int i = state - FIRST_STATE;
        if (m_textContent[i] != null) {
            return m_textContent[i];
        }
        if (m_graphicContent[i] != null) {
            return m_graphicContent[i];
        }
        return m_animateContent[i];
    }

    // presentation

    public void setTextLayoutManager(HTextLayoutManager manager) {
        // null is stored as given, and the look receives no widgetChanged for this change.
        m_textLayoutManager = manager;
        repaint();
    }

    public HTextLayoutManager getTextLayoutManager() {
        return m_textLayoutManager;
    }

    public void setHorizontalAlignment(int halign) {
        int old = m_horizontalAlignment;
        // The value is not range-checked; any int is stored and reported.
        m_horizontalAlignment = halign;
        callWidgetChanged(UNKNOWN_CHANGE, new Integer(old));
    }

    public int getHorizontalAlignment() {
        return m_horizontalAlignment;
    }

    public void setVerticalAlignment(int valign) {
        int old = m_verticalAlignment;
        m_verticalAlignment = valign;
        callWidgetChanged(UNKNOWN_CHANGE, new Integer(old));
    }

    public int getVerticalAlignment() {
        return m_verticalAlignment;
    }

    public void setResizeMode(int resize) {
        int old = m_resizeMode;
        m_resizeMode = resize;
        callWidgetChanged(UNKNOWN_CHANGE, new Integer(old));
    }

    public int getResizeMode() {
        return m_resizeMode;
    }

    public void setBackgroundMode(int mode) {
        int old = m_backgroundMode;
        m_backgroundMode = mode;
        callWidgetChanged(UNKNOWN_CHANGE, new Integer(old));
    }

    public int getBackgroundMode() {
        return m_backgroundMode;
    }

    public void setBordersEnabled(boolean enable) {
        boolean old = m_bordersEnabled;
        m_bordersEnabled = enable;
        // The old flag is boxed because the change data is an Object.
        callWidgetChanged(BORDER_CHANGE, new Boolean(old));
    }

    public boolean getBordersEnabled() {
        return m_bordersEnabled;
    }

    /** No widget of the platform is given a default size. */
    public Dimension getDefaultSize() {
        return NO_DEFAULT_SIZE;
    }
}
