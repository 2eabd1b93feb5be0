/*
 * Adds focus navigation to a static text component: every HNavigable method delegates to an
 * HNavigableHelper that holds the focus listeners, sounds and neighbor map. Two strings are kept,
 * one for the unfocused states and one copied into each of the four focused states. The shown text
 * therefore follows the interaction state that processHFocusEvent sets from the helper's result.
 * Every constructor funnels into the six-argument one, and the styled variants then apply font,
 * colors and layout manager.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Color;
import java.awt.Font;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

public class HText extends HStaticText implements HNavigable
{
    private static final long serialVersionUID = 2167379360887637769L;

    private HNavigableHelper m_navigableHelper;
    
    public HText(){
    	this(null, null, 0, 0, 0,0);
    }
    
    public HText(String text)
    {
    	this(text, text, 0,0,0,0);
    }
    
    public HText(String unselectedText, String selectedText)
    {
    	this(unselectedText, selectedText, 0,0,0,0);
    }
    
    public HText(String text, int x, int y, int width, int height)
    {
    	this(text, text, x, y, width, height);
    }
    
    /**
     * Single-text constructors pass the same string as both arguments, so the text does not change
     * on focus.
     */
    public HText(String unselectedText, String selectedText, int x, int y, int width, int height)
    {
    	// The parent constructor installs the HStaticText default look, which is replaced below
    	// with the HText one from the current xlet context.
    	super(unselectedText, x, y, width, height);
    	
    	try {
    		setLook(getDefaultLook());
    	} catch (HInvalidLookException e) {
    		// A refused look is reported through the platform assertion rather than thrown, and
    		// the component keeps the look set by the parent.
    		BDJAssert.doAssert(false, "default look can't be set");
    	}
    	
    	// Created after the look is set; every navigation method below depends on it.
    	m_navigableHelper = new HNavigableHelper(this);
    	
    	// With a null selected text, the focused states keep whatever the parent constructor set.
    	if(selectedText != null)
    	{
        	super.setTextContent(selectedText, HState.FOCUSED_STATE);
        	super.setTextContent(selectedText, HState.ACTIONED_FOCUSED_STATE);
        	super.setTextContent(selectedText, HState.DISABLED_FOCUSED_STATE);
        	super.setTextContent(selectedText, HState.DISABLED_ACTIONED_FOCUSED_STATE);
    	}
    }

    public HText(String text, Font font, Color foreground, Color background, HTextLayoutManager layoutManager)
    {
    	this(text,text,0,0,0,0,font,foreground,background,layoutManager);
    }
    
    public HText(String unselectedText, String selectedText, Font font, Color foreground, Color background, HTextLayoutManager layoutManager)
    {
    	this(unselectedText,selectedText,0,0,0,0,font,foreground,background,layoutManager);
    }

    public HText(String text, int x, int y, int width, int height, Font font, Color foreground, Color background, HTextLayoutManager layoutManager)
    {
    	this(text,text,x,y,width,height,font,foreground,background,layoutManager);
    }


    public HText(String unselectedText, String selectedText, int x, int y, int width, int height, Font font, Color foreground, Color background, HTextLayoutManager layoutManager)
    {
    	this(unselectedText,selectedText,x,y,width,height);
    	setFont(font);
    	setForeground(foreground);
    	setBackground(background);
    	setTextLayoutManager(layoutManager);
    }
    
    
    public static void setDefaultLook(HTextLook newLook)
    {
    	MainXletContext.getCurrentContext().m_defaultLookStore.setHTextDefaultLook(newLook);
    }
    
    public static HTextLook getDefaultLook()
    {
    	return MainXletContext.getCurrentContext().m_defaultLookStore.getHTextDefaultLook();
    }
    
    
	public int[] getNavigationKeys()
	{
		return m_navigableHelper.getNavigationKeys();
	}

	/**
	 * The helper turns the focus event into a new interaction state, which decides whether the
	 * focused or unfocused text content applies.
	 */
	public void processHFocusEvent(HFocusEvent focusEvent)
	{
		this.setInteractionState(m_navigableHelper.processHFocusEventHelper(focusEvent));
	}
	public void addHFocusListener(HFocusListener hfocusListener)
	{
		m_navigableHelper.addHFocusListener(hfocusListener);
	}

	public void removeHFocusListener(HFocusListener hfocusListener)
	{
		m_navigableHelper.removeHFocusListener(hfocusListener);
	}
	
	public HSound getGainFocusSound()
	{
		return m_navigableHelper.getGainFocusSound();
	}

	public HSound getLoseFocusSound()
	{
		return m_navigableHelper.getLoseFocusSound();
	}

	public void setGainFocusSound(HSound gainFocusSound)
	{
		m_navigableHelper.setGainFocusSound(gainFocusSound);
	}
	public void setLoseFocusSound(HSound loseFocusSound)
	{
		m_navigableHelper.setLoseFocusSound(loseFocusSound);
	}

	public HNavigable getMove(int NavigationKey)
	{
		return m_navigableHelper.getMove(NavigationKey);
	}
	public void setMove(int NavigationKey, HNavigable other)
	{
		m_navigableHelper.setMove(NavigationKey, other);
	}

	public void setFocusTraversal(HNavigable up, HNavigable down, HNavigable left, HNavigable right)
	{
		m_navigableHelper.setFocusTraversal(up, down, left, right);
	}

	public boolean isSelected()
	{
		return m_navigableHelper.isSelected();
	}
		
	/**
	 * Always focusable, even when no navigation targets are set.
	 */
	public boolean isFocusable() 
	{
		return true;
	}
		
}
