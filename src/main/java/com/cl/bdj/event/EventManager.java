/*
 * Parses a player event given as a type string, a key or button name and a position. It picks the
 * target from the focus or from the pointer and the scenes of the root scene, converts the
 * position into the target's coordinates, and wraps the event in a DispatchEvent. That wrapper
 * goes to the AWT event queue of the target's xlet, so listeners run on the xlet's own thread.
 * Like AWT, it adds a KEY_TYPED after a key press with a character and a MOUSE_CLICKED after a
 * press and release on the same component.
 */
package com.cl.bdj.event;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.main.BDJCFacade;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.util.BDJTrace;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.HComponent;
import org.havi.ui.HContainer;
import org.havi.ui.HPrivateInterface;
import org.havi.ui.HScene;
import org.havi.ui.event.HKeyEvent;

/**
 * Turns the player's key and mouse events into AWT and HAVi events and delivers them, on the AWT
 * event queue of the xlet that owns the target, to the focused component of the active scene
 * (key events) or to the component under the pointer (mouse events). It also keeps the focused
 * component and records the applications' mouse listeners.
 */
public final class EventManager {

    /**
     * Created lazily by getInstance under InstanceLock.
     */
    private static EventManager s_instance = null;
    private static Object InstanceLock = new Object();

    /**
     * Guarded by this object's monitor, like m_pressedComponent.
     */
    private Component m_focusedComponent = null;

    /**
     * Target of the last mouse press, which a release on the same target turns into a click.
     */
    private Component m_pressedComponent = null;

    private EventManager() {
    }

    public static EventManager getInstance() {
        synchronized (InstanceLock) {
            if (null == s_instance) {
                s_instance = new EventManager();
            }
            return s_instance;
        }
    }

    /**
     * @param strType the event type: "KEY PRESSED", "KEY RELEASED", "KEY TYPED", "MOUSE PRESSED",
     *            "MOUSE RELEASED", "MOUSE CLICKED", "MOUSE MOVE" or "MOUSE DRAGGED"
     * @param strName for a key, its HRcEvent key code name ("VK_ENTER", "ENTER",
     *            "VK_COLORED_KEY_0"...) or number; for the mouse, the button ("BUTTON1"...)
     * @param posX pointer position on the graphics plane
     * @param posY pointer position on the graphics plane
     * @return 0 when the event was handed to a component, -1 when there was none to take it or
     *         the event is not understood
     */
    public int sendMessageHelper(String strType, String strName, int posX, int posY) {
        String type = strType.toUpperCase();
        // Types are matched by substring after upper-casing, so "mouse pressed" and "MOUSE
        // PRESSED" both work. "MOUSE" is tested first.
        if (-1 != type.indexOf("MOUSE")) {
            return sendMouseEvent(type, strName, posX, posY);
        }
        if (-1 != type.indexOf("KEY")) {
            return sendKeyEvent(type, strName);
        }
        BDJTrace.error("unknown event type: " + strType);
        return -1;
    }

    /**
     * Called when a component asks for the focus; key events go to it while it stays in a scene of
     * the root scene.
     */
    public synchronized void setFocusedComponent(Component component) {
        m_focusedComponent = component;
    }

    public synchronized Component getFocusedComponent() {
        return m_focusedComponent;
    }

    /**
     * Called when an application adds a mouse listener: mouse events are sent to the applications
     * only once one has.
     */
    public void notifyAddMouseListener() {
        // The stack captured here belongs to the thread adding the listener, so the facade
        // receives that caller's frames.
        BDJCFacade.notifyAddMouseListener(new Throwable().getStackTrace());
    }

    private int sendKeyEvent(String type, String strName) {
        int id;
        // Example: "KEY PRESSED" contains "PRESS" and becomes KEY_PRESSED. The tests run in this
        // order, and the first match wins.
        if (-1 != type.indexOf("PRESS")) {
            id = KeyEvent.KEY_PRESSED;
        } else if (-1 != type.indexOf("RELEASE")) {
            id = KeyEvent.KEY_RELEASED;
        } else if (-1 != type.indexOf("TYPE")) {
            id = KeyEvent.KEY_TYPED;
        } else {
            BDJTrace.error("unknown key event type: " + type);
            return -1;
        }

        int keyCode = getKeyCode(strName);
        // VK_UNDEFINED is 0, so a numeric name of "0" is refused here as well.
        if (KeyEvent.VK_UNDEFINED == keyCode) {
            BDJTrace.error("unknown key: " + strName);
            return -1;
        }

        Component target = getKeyTarget();
        if (null == target) {
            if (RegistryHelper.isTraceKeyEvent()) {
                BDJTrace.info("no focused component, key ignored: " + strName);
            }
            return -1;
        }

        char keyChar = getKeyChar(keyCode);
        long when = System.currentTimeMillis();
        // A typed event carries only the character, with VK_UNDEFINED as its key code, and it is
        // dropped when the key has no character.
        if (KeyEvent.KEY_TYPED == id) {
            if (KeyEvent.CHAR_UNDEFINED == keyChar) {
                return -1;
            }
            deliver(target, new HKeyEvent(target, id, when, 0, KeyEvent.VK_UNDEFINED, keyChar));
            return 0;
        }

        // Example: pressing "VK_A" delivers KEY_PRESSED with keyChar 'a' and then KEY_TYPED 'a'.
        // Both go to the same queue in that order, with the same time.
        deliver(target, new HKeyEvent(target, id, when, 0, keyCode, keyChar));
        // as AWT does, a key press with a character is followed by the character
        if (KeyEvent.KEY_PRESSED == id && KeyEvent.CHAR_UNDEFINED != keyChar) {
            deliver(target, new HKeyEvent(target, KeyEvent.KEY_TYPED, when, 0,
                    KeyEvent.VK_UNDEFINED, keyChar));
        }
        return 0;
    }

    private int sendMouseEvent(String type, String strName, int posX, int posY) {
        int id;
        if (-1 != type.indexOf("PRESS")) {
            id = MouseEvent.MOUSE_PRESSED;
        } else if (-1 != type.indexOf("RELEASE")) {
            id = MouseEvent.MOUSE_RELEASED;
        } else if (-1 != type.indexOf("CLICK")) {
            id = MouseEvent.MOUSE_CLICKED;
        } else if (-1 != type.indexOf("DRAG")) {
            id = MouseEvent.MOUSE_DRAGGED;
        } else if (-1 != type.indexOf("MOVE")) {
            id = MouseEvent.MOUSE_MOVED;
        } else {
            BDJTrace.error("unknown mouse event type: " + type);
            return -1;
        }

        Component target = getMouseTarget(posX, posY, id);
        if (null == target) {
            return -1;
        }

        int button = MouseEvent.NOBUTTON;
        int modifiers = 0;
        // A move has no button. Press and drag carry the button's down mask, while release and
        // click carry none.
        if (MouseEvent.MOUSE_MOVED != id) {
            button = getButton(strName);
            if (MouseEvent.MOUSE_PRESSED == id || MouseEvent.MOUSE_DRAGGED == id) {
                modifiers = getButtonDownMask(button);
            }
        }

        int x = posX;
        int y = posY;
        // Turns the graphics-plane position into the target's coordinates by subtracting the
        // offset of each ancestor below the root scene. Example: a scene at (100, 50) holds a
        // button at (20, 10), and the pointer is at (130, 70); then x = 130 - 20 - 100 = 10 and y
        // = 70 - 10 - 50 = 10.
        for (Component c = target; null != c && !(c instanceof BDRootScene); c = c.getParent()) {
            x -= c.getX();
            y -= c.getY();
        }

        long when = System.currentTimeMillis();
        deliver(target, new MouseEvent(target, id, when, modifiers, x, y, 1, false, button));

        // The press/release pairing is checked under this object's lock because the method itself
        // is not synchronized.
        synchronized (this) {
            if (MouseEvent.MOUSE_PRESSED == id) {
                m_pressedComponent = target;
                return 0;
            }
            // A release on another component leaves m_pressedComponent as it was. A click sent by
            // the player is delivered as it is.
            if (MouseEvent.MOUSE_RELEASED != id || m_pressedComponent != target) {
                return 0;
            }
            m_pressedComponent = null;
        }
        // as AWT does, a release on the pressed component is followed by a click
        deliver(target, new MouseEvent(target, MouseEvent.MOUSE_CLICKED, when, 0, x, y, 1, false,
                button));
        return 0;
    }

    /**
     * The focused component while it is in a scene of the root scene; otherwise the active scene,
     * the topmost visible one.
     */
    private Component getKeyTarget() {
        Component focused = getFocusedComponent();
        // A focused component counts only while it and its parents are visible, up to a scene that
        // sits on the root scene.
        if (null != focused && isInRootScene(focused)) {
            return focused;
        }

        BDRootScene root = BDRootScene.getRootScene();
        if (null == root) {
            return null;
        }
        // Index 0 of a container is the top of AWT's stacking order, so the first visible scene is
        // the topmost one.
        Component[] scenes = root.getComponents();
        for (int i = 0; i < scenes.length; i++) {
            if (scenes[i].isVisible()) {
                return scenes[i];
            }
        }
        return null;
    }

    /**
     * The deepest component under the point in the topmost visible scene that has it, or, up from
     * there, the first one that listens to that kind of mouse event or is a HAVi component.
     */
    private Component getMouseTarget(int x, int y, int id) {
        BDRootScene root = BDRootScene.getRootScene();
        if (null == root) {
            return null;
        }
        Component[] scenes = root.getComponents();
        for (int i = 0; i < scenes.length; i++) {
            Component scene = scenes[i];
            // Scene bounds are in root-scene coordinates, like the pointer. Only the first visible
            // scene containing the point is tried.
            if (!scene.isVisible() || !scene.getBounds().contains(x, y)) {
                continue;
            }
            Component c = scene;
            if (scene instanceof Container) {
                // findComponentAt takes coordinates relative to the scene and returns the deepest
                // visible component there, possibly the scene itself.
                c = ((Container) scene).findComponentAt(x - scene.getX(), y - scene.getY());
            }
            // The walk stops below the scene. If nothing on the way qualifies, or findComponentAt
            // gave null, the scene itself is the target.
            for (; null != c && c != scene; c = c.getParent()) {
                if (c instanceof HComponent || c instanceof HContainer || hasListener(c, id)) {
                    return c;
                }
            }
            return scene;
        }
        return null;
    }

    private static boolean hasListener(Component c, int id) {
        // Moves and drags need a motion listener; the other kinds need a plain mouse listener.
        if (MouseEvent.MOUSE_MOVED == id || MouseEvent.MOUSE_DRAGGED == id) {
            return c.getMouseMotionListeners().length > 0;
        }
        return c.getMouseListeners().length > 0;
    }

    /**
     * True when the component and all its parents are visible, up to a scene placed on the root
     * scene.
     */
    private static boolean isInRootScene(Component c) {
        BDRootScene root = BDRootScene.getRootScene();
        for (; null != c; c = c.getParent()) {
            if (!c.isVisible()) {
                return false;
            }
            // The first scene met decides the result: it must sit directly on the root scene. A
            // component in no scene is not counted.
            if (c instanceof HScene) {
                return null != root && c.getParent() == root;
            }
        }
        return false;
    }

    /**
     * Posts the event to the AWT event queue of the xlet that owns the target, so that the
     * listeners run in that xlet; without a live xlet it is delivered at once.
     */
    private static void deliver(Component target, AWTEvent event) {
        DispatchEvent dispatch = new DispatchEvent(target, event);
        // The wrapper is built first, so the same object is either queued or run here.
        MainXletContext context = HPrivateInterface.getComponentXletContext(target);
        if (null != context && !context.isDisposed()) {
            BDJEventQueue queue = context.getAWTEventQueue();
            if (null != queue) {
                queue.postEvent(dispatch);
                return;
            }
        }
        // Without a live xlet or an AWT queue, the event runs on the calling thread and is
        // released at once.
        dispatch.callEvent();
        dispatch.release();
    }

    /**
     * A key code by its HRcEvent name, with or without "VK_", or by its number.
     */
    private static int getKeyCode(String name) {
        try {
            // Example: "10" parses to 10 and is used as it is, while "enter" becomes "VK_ENTER"
            // below.
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
        }
        String field = name.toUpperCase();
        if (!field.startsWith("VK_")) {
            field = "VK_" + field;
        }
        try {
            // getField also finds public fields that HRcEvent inherits, and getInt(null) reads a
            // static one. A missing or non-int field ends in VK_UNDEFINED.
            return org.bluray.ui.event.HRcEvent.class.getField(field).getInt(null);
        } catch (Exception e) {
            return KeyEvent.VK_UNDEFINED;
        }
    }

    /**
     * The character of the digit and letter keys; none for the others.
     */
    private static char getKeyChar(int keyCode) {
        if (keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) {
            // Example: VK_7 gives '7', and VK_C gives 'c'. Letters are lower case because no shift
            // modifier is ever sent.
            return (char) ('0' + keyCode - KeyEvent.VK_0);
        }
        if (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z) {
            return (char) ('a' + keyCode - KeyEvent.VK_A);
        }
        return KeyEvent.CHAR_UNDEFINED;
    }

    private static int getButton(String name) {
        // '3' is tested before '2', and any other name, or null, means BUTTON1. Example: "BUTTON2"
        // gives BUTTON2.
        if (null != name && -1 != name.indexOf('3')) {
            return MouseEvent.BUTTON3;
        }
        if (null != name && -1 != name.indexOf('2')) {
            return MouseEvent.BUTTON2;
        }
        return MouseEvent.BUTTON1;
    }

    private static int getButtonDownMask(int button) {
        switch (button) {
            case MouseEvent.BUTTON2:
                return MouseEvent.BUTTON2_DOWN_MASK;
            case MouseEvent.BUTTON3:
                return MouseEvent.BUTTON3_DOWN_MASK;
            default:
                return MouseEvent.BUTTON1_DOWN_MASK;
        }
    }

    /**
     * Hands an event to its component: HAVi components and scenes process it themselves (that is
     * where HAVi navigation and actions happen); other components get it through AWT.
     */
    private static final class DispatchEvent implements BDJUserEventObject {
        private Component m_target;
        private AWTEvent m_event;

        DispatchEvent(Component target, AWTEvent event) {
            m_target = target;
            m_event = event;
        }

        public void callEvent() {
            // The first matching type wins. Only a component of none of the three types goes
            // through AWT's dispatchEvent.
            if (m_target instanceof HComponent) {
                ((HComponent) m_target).processHEvent(m_event);
            } else if (m_target instanceof HContainer) {
                ((HContainer) m_target).processHEvent(m_event);
            } else if (m_target instanceof HScene) {
                ((HScene) m_target).processHEvent(m_event);
            } else {
                m_target.dispatchEvent(m_event);
            }
        }

        public void release() {
            // Called after delivery or when the event is dropped; the wrapper then holds no
            // reference to the component or the event.
            m_target = null;
            m_event = null;
        }

        public String toString() {
            // Outside debug logging the wrapper prints as empty, which keeps the event out of
            // traces such as the queue's error messages.
            if (RegistryHelper.isDebugLogEnabled()) {
                return "DispatchEvent(" + m_event + ")";
            }
            return "";
        }
    }
}
