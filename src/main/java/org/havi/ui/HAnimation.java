package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Image;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

/**
 * The HAnimation default class which combines the ImageArray rendering capabilities
 * of its parent class (HStaticAnimation) with a set of
 * navigational capabilities, aka "HNavigable".
 *
 *
 * @see org.havi.ui.HNavigable
 * @see org.havi.ui.HStaticAnimation
 */
public class HAnimation extends HStaticAnimation implements HNavigable
{
	private static final long serialVersionUID = -692859241350341980L;

	/** Default navigation behaviour implementation helper */
	private HNavigableHelper m_navigableHelper;

    /**
     * Create an HAnimation
     **/
    public HAnimation()
    {
	    // This resolves to the four-argument constructor, giving no images, x=1, y=1, width=-1,
	    // and 0 for height, delay, repeat and play mode.
	    this( null, 1, 1, -1);
    }

    /**
     * Create an HAnimation. This is initially:
     * <ul>
     * <li> non-focusable (by default)
     * <li> non-activatable (by default)
     * <li> keyed for all navigation events
     * </ul>
     *
     *
     * @param normal Images array describing the 'normal' state definition
     * @param x From {@link HStaticText}
     * @param y From {@link HStaticText}
     * @param width From {@link HStaticText}
     * @param height From {@link HStaticText}
     * @param delay From {@link HVisible}
     * @param repeat From {@link HStaticAnimation}
     * @param playMode From {@link HStaticAnimation}
     */
    public HAnimation(Image[] normal, int x, int y, int width, int height,
		      int delay, int repeat, int playMode)
    {
       	// Same as the full constructor with no focused-state images.
       	this(normal, null, x, y, width, height, delay, repeat, playMode);
    }

    /**
     * Create an HAnimation. This is initially:
     * <ul>
     * <li> non-focusable (by default)
     * <li> non-activatable (by default)
     * <li> keyed for all navigation events
     * </ul>
     *
     *
     * @param normal Images array describing the 'normal' state definition
     * @param focused Images array describing the 'focused' state definition
     * @param x From {@link HStaticText}
     * @param y From {@link HStaticText}
     * @param width From {@link HStaticText}
     * @param height From {@link HStaticText}
     * @param delay From {@link HVisible}
     * @param repeat From {@link HStaticAnimation}
     * @param playMode From {@link HStaticAnimation}
     */
    public HAnimation(Image[] normal, Image[] focused, int x, int y, int width, int height,
		      int delay, int repeat, int playMode)
    {
	    // The superclass sets up the normal-state images and geometry. The look, navigation helper
	    // and focused images are added after it returns.
	    super( normal, x, y, width, height, delay, repeat, playMode);
	    try
	    {
    	    // The look comes from the current xlet context's default-look store, so each context
    	    // can have its own default. A failure is reported through BDJAssert, and construction
    	    // goes on.
    	    setLook( getDefaultLook());
	    }
	    catch( HInvalidLookException e)
	    {
	    	// Should not occur since the default look has already been set
	    	BDJAssert.doAssert( false, "default look can't be set");
	    }
        // All HNavigable methods delegate to this helper, so none of them may be reached before
        // this assignment.
        this.m_navigableHelper = new HNavigableHelper( this);

        // Focused images are set only when given; null leaves the focused state as the superclass
        // left it.
        if ( focused != null)
        	setAnimateContent( focused, HState.FOCUSED_STATE);
    }

    /**
     * Create an HAnimation with the remaining parameters set to 0.
     *
     * @param normal Images array describing the 'normal' state definition
     */
    public HAnimation(Image[] normal, int x, int y, int width)
    {
        // Height, delay, repeat count and play mode are all 0, and there are no focused images.
        this( normal, null, x, y, width, 0, 0, 0, 0);
    }

    /**
     * Create an HAnimation with the remaining parameters set to 0.
     *
     * @param normal Images array describing the 'normal' state definition
     * @param focused Images array describing the 'focused' state definition
     */
    public HAnimation(Image[] normal, Image[] focused, int x, int y, int width)
    {
       	this(normal, focused, x, y, width, 0, 0, 0, 0);
    }

    /**
     * Set the default look
     *
     * @param look The new HAnimateLook.
     *
     * @see org.havi.ui.HAnimation#getDefaultLook
     */
    public static void setDefaultLook(HAnimateLook look){
        // Stored per current MainXletContext, so other contexts are unaffected. In this class the
        // default is read only at construction, so existing HAnimation objects keep their look.
        MainXletContext currentContext = MainXletContext.getCurrentContext();
        currentContext.m_defaultLookStore.setHAnimationDefaultLook(look);
    }

    /**
     * Get the current default look of the component.
     *
     * @return The current HAnimateLook.
     *
     * @see org.havi.ui.HAnimation#setDefaultLook
     */
    public static HAnimateLook getDefaultLook(){
        MainXletContext currentContext = MainXletContext.getCurrentContext();
        return currentContext.m_defaultLookStore.getHAnimationDefaultLook();
    }

    ///////////////////////////// HNavigable Features

    /**
     * Sets the characteristics of this component when a directional
     * navigation key is pressed.
     *
     * @param navigationKeyCode One of the KEY_ codes
     *
     * @param navigable The target component
     */
    public void setMove(int navigationKeyCode, HNavigable navigable){
        m_navigableHelper.setMove(navigationKeyCode, navigable);
    }

    /**
     * Returns the component that has been set as the target for a
     * directional navigation key pressed event.
     *
     * @return The destination component or null
     *
     * @param navigationKeyCode One of the KEY_ codes
     */
    public HNavigable getMove(int navigationKeyCode){
        return m_navigableHelper.getMove(navigationKeyCode);
    }

    /**
     * Sets the four basic directional navigation keys at once. Sets
     * the characteristics of this component when any of the four
     * directional navigation keys are pressed.
     *
     * @param up The destination component or null
     *
     * @param down The destination component or null
     *
     * @param left The destination component or null
     *
     * @param right The destination component or null
     */
    public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left,
                            HNavigable right){
        m_navigableHelper.setFocusTraversal(up, down, left, right);
    }

    /**
     * Returns true if the component is currently selected by the user
     *
     * @return true if the component is selected
     */
    public boolean isSelected(){
        return m_navigableHelper.isSelected();
    }

    /**
     * Assigns a sound to be associated with gaining focus for
     * the Navigable object.
     * @param sound The sound that this component will make upon gaining focus
     */
    public void setGainFocusSound(HSound sound){
        m_navigableHelper.setGainFocusSound(sound);
    }

    /**
     * Assigns a sound to be associated with losing focus for
     * the Navigable object.
     * @param sound The sound that this component will make upon losing focus
     */
    public void setLoseFocusSound(HSound sound){
        m_navigableHelper.setLoseFocusSound(sound);
    }

    /**
     * Returns the sound assigned to the Navigable object gaining focus
     * @return The sound that this component will make upon gaining focus or
     * null if no sound is associated.
     */
    public HSound getGainFocusSound(){
        return m_navigableHelper.getGainFocusSound();
    }

    /**
     * Returns the sound assigned to the Navigable object losing focus
     * @return The sound that this component will make upon losing focus or
     * null if no sound is associated.
     */
    public HSound getLoseFocusSound(){
        return m_navigableHelper.getLoseFocusSound();
    }

    /**
     * Adds a listener to receive HFocus events from this object.
     *
     * @param theListener The object that will be registered
     */
    public void addHFocusListener(HFocusListener theListener){
        m_navigableHelper.addHFocusListener(theListener);
    }

    /**
     * Removes a listener which was previously registered to receive
     * HFocus events from this object.
     *
     * @param theListener The object that will be registered
     */
    public void removeHFocusListener(HFocusListener theListener){
        m_navigableHelper.removeHFocusListener(theListener);
    }

    /**
     * Gets the set of navigation keys that is used to dispatch
     * KeyEvents to the target component.
     *
     * @return An array of key integers, containing any of the following
     * values; KEY_LEFT, KEY_RIGHT, KEY_UP, KEY_DOWN, KEY_SELECT
     */
    public int[] getNavigationKeys(){
    	return m_navigableHelper.getNavigationKeys();
    }

    /**
     * Indicate that the HComponent object has received some sort of
     * HFocusEvent from the system.
     *
     * @param focusEvent The HFocus related event
     *
     * @see HFocusEvent
     */
    public void processHFocusEvent(HFocusEvent focusEvent){
        // The helper turns the focus event into a new interaction state, which it has already set
        // once; setting it again goes through the override below, which restarts the animation.
        setInteractionState( m_navigableHelper.processHFocusEventHelper( focusEvent));
    }

    /**
     * Sets the interaction state and restarts the animation from the
     * first frame if it is running.
     */
    public void setInteractionState(int newState)
    {
        // State is changed first, so the reset and restart that follow play the new state's images
        // from frame 0.
        super.setInteractionState(newState);

        // super.setPosition is used so that the reset always reaches HStaticAnimation's own
        // position handling.
        super.setPosition(0);

        // A stopped animation only has its position reset. A running one is stopped and started so
        // it picks up the reset frame.
        if(isAnimated())
        {
        	stop();
        	start();
        }
    }
}
