package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HActionableHelper;
import com.cl.bdj.ui.helper.HActionablePrivateInterface;
import com.cl.bdj.util.BDJAssert;

import java.awt.Color;
import java.awt.Font;

import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;

/** The HTextButton implements a button that contains a text label
 * 
 * @see HTextLabel
 * @see HActionable
 *  */
public class HTextButton extends HText implements HActionable, HActionablePrivateInterface {
	private static final long serialVersionUID = -3410278469715162650L;
	private HActionableHelper m_actionHelper;

    /**
     * create an HTextButton without label text
     */
    public HTextButton(){
        // No label and zero bounds. The null label also becomes the initial action command.
        this(null, 0, 0, 0, 0);
    }
    /**
     * Create an HTextButton with a defined dimension, position, and label 
     * @param text - the text label 
     * @param x x coordinate of the button
     * @param y y coordinate of the button
     * @param w the width
     * @param h the height
     */
    public HTextButton(String text, int x, int y, int w, int h) {
        // Bounds and text go to HText before any look or action state exists here.
        super(text, x, y, w, h);
        try {
            // The default look is read once from the current context's store. A later
            // setDefaultLook does not change buttons already built.
            setLook(getDefaultLook());
        } catch (HInvalidLookException e) {
            // A rejected default look is only reported through the assertion. Construction
            // continues with the look HText left in place.
            BDJAssert.doAssert(false, "default look can't be set");
        }
        // Every action method below delegates to this helper, so it must exist before
        // setActionCommand on the next line.
        m_actionHelper = new HActionableHelper(this);
        // The label text doubles as the initial action command.
        setActionCommand(text);
    }

    /**
     * Creates a new HTextButton with <code>String</code>, position, size, font, foreground, background and text layout
     * manager.
     * @param text the label text
     * @param x x coordinate of the button
     * @param y y coordinate of the button
     * @param w the width
     * @param h the height
     * @param font the label font
     * @param foreground the text color
     * @param background the background color
     * @param layout the TextLayoutManager
     */
    public HTextButton(String text, int x, int y, int w, int h, Font font, Color foreground, Color background, HTextLayoutManager layout) {
        // Delegating first means the default look and action helper exist before the font, colours
        // and layout manager are applied.
        this(text, x, y, w, h);
        setFont(font);
        setForeground(foreground);
        setBackground(background);
        setTextLayoutManager(layout);
    }

    /**
     * Create an HTextButton without defining its size, position
     * @param text
     */
    public HTextButton(String text) {
        this(text, 0, 0, 0, 0);
    }

    /**
     * Creates a new HTextButton with <code>String</code>,font, foreground, background and text layout
     * manager - x, y, w and h all set to 0.
     * @param text the label text
     * @param font the label font
     * @param foreground the text color
     * @param background the background color
     * @param LayoutTexte the TextLayoutManager
     */
    public HTextButton(String text, Font font, Color foreground, Color background, HTextLayoutManager LayoutTexte) {
        this(text, 0, 0, 0, 0, font, foreground, background, LayoutTexte);
    }
    /**
     * sets the default look for HTextButtons
     * @param look
     */
    public static void setDefaultLook(HTextLook look){
        // The default is kept per current xlet context, so each application has its own.
        MainXletContext.getCurrentContext().m_defaultLookStore.setHTextButtonDefaultLook(look);
    }
    /**
    * @return the default look for HTextButtons
    */
    public static HTextLook getDefaultLook()
    {
        return MainXletContext.getCurrentContext().m_defaultLookStore.getHTextButtonDefaultLook();
    }
    /**
     * add an action listener to the object
     * @param l the added listener
     */
    public void addHActionListener(HActionListener l) {
        m_actionHelper.addHActionListener(l);
    }
    /**
     * remove an action listener from the object
     * @param l the removed listener
     */
    public void removeHActionListener(HActionListener l) {
        m_actionHelper.removeHActionListener(l);
    }
    /**
    * @param Command set the command for the action
    */
    public void setActionCommand(String Command) {
        m_actionHelper.setActionCommand(Command);
    }
    /**
     * sets the action sound for the button
     * @param sound the new sound value
     */
    public void setActionSound(HSound sound) {
        m_actionHelper.setActionSound(sound);
    }
    /**
     * @return the sound actionned when the button is pushed
     */
    public HSound getActionSound() {
        return m_actionHelper.getActionSound();
    }

    /**
     * process the actionevent
     * @param event
     */
    public void processHActionEvent(HActionEvent event) {
        // A disabled button drops action events entirely, and the helper is never called.
        if (!isEnabled()) {
            return;
        }
        m_actionHelper.processHActionEvent(event, this);
    }
    /**
    * @return the command associated with the action
    */
    public String getActionCommand() {
        return m_actionHelper.getActionCommand();
    }
    /**
     * sets the interaction state
     */
    public void privateSetInteractionState(int state) {
        // Gives the helper package access to the protected setInteractionState.
        setInteractionState(state);
    }

}
