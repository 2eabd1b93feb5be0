package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Implements the {@link HExtendedLook} to support the rendering
 * of "ImageArray" type content associated with the {@link HStaticAnimation}
 * entity.
 * Since the content is completely static no additional state is managed
 * in the {@link HExtendedLook} itself (other than what's managed
 * by the parent HBasicLook), as this is determined by the property
 * and interaction states of the "HStaticAnimation" being rendered by the
 * {@link HExtendedLook}.
 *
 *
 * @see HExtendedLook
 * @see HBasicLook
 * @see HStaticAnimation
 */
public class HAnimateLook extends HDefaultLookHelper implements HExtendedLook
{

    /**
     * Renders optic content for the specified component.  This
     * method call is made to a look when the look is part of an
     * "extended"-rendering activity.
     * <p>
     * This extended content may bear no direct relationship to the
     * visible content of the component being rendered, but it needs
     * to traverse in and out of focus and other interaction states
     * in sync with the visible state changes.
     * <p>
     * This method paints the contents of the component based on the
     * component's state.  However, for an HAnimation object,
     * the position of the animated image may be used to index into the
     * HImageArray associated with the component's
     * getAnimateContent(INTERACTION_STATE) in order to obtain the
     * next image to be rendered.
     *
     * @param g The graphics context to paint the image into, set up with:
     * <ul>
     *   <li>The font for the component
     *   <li>The clip path to render within
     * </ul>
     * @param visible The visible component
     * @param iInteractionState The current interaction state of "visible"
     *                          i.e it's present user/display related state.
     *
     * @see org.havi.ui.HStaticAnimation#paint(java.awt.Graphics)
     **/
    public void renderVisible(Graphics g, HVisible visible, int iInteractionState)
    {
    	// The cast requires an HStaticAnimation; any other HVisible throws ClassCastException.
    	HStaticAnimation staticAnimation = (HStaticAnimation)visible;
    	Image[] imgArr = staticAnimation.getStateContent( iInteractionState);

    	// No content for this interaction state or those it falls back to means nothing is drawn.
    	if (imgArr != null) {
    	    boolean done = false;
    	    // Draws from the current position and advances only past frames that could not be
    	    // drawn. It stops at the first frame drawImage reports done, or after trying as many
    	    // frames as the array holds; stepping the frames is left to the animation's timer.
    	    for (int i=0; (i<imgArr.length)&&(!done);i++) {
    		int position = staticAnimation.getPosition();
    		done = HGraphicLook.drawImage(g,imgArr[position],visible,
    					      getInsets(visible));
    		if (!done)
    		    staticAnimation.setPosition(position + 1);
    	    }
    	}
    }
}
