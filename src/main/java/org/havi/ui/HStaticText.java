/*
 * Displays a text string as a non-interactive component drawn by an HTextLook, which is taken from
 * the current xlet's default look store at construction. The styled constructors first build the
 * plain text component and then apply font, colors and text layout manager in turn.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Color;
import java.awt.Font;

public class HStaticText extends HVisible implements HNoInputPreferred
{
	private static final long serialVersionUID = 4174535601721606160L;

	public HStaticText()
    {
    	this(null,0,0,0,0);
    }
    
    public HStaticText(String text, int x, int y, int width, int height)
    {
    	super(getDefaultLook(), x, y, width, height);
    	super.setTextContent(text, 7);
    }

    public HStaticText(String text, int x, int y, int width, int height, Font font, Color foreground, Color background, HTextLayoutManager layoutManager)
    {
    	this(text,x,y,width,height);
    	setFont(font);
    	setForeground(foreground);
    	setBackground(background);
    	setTextLayoutManager(layoutManager);
    }

    public HStaticText(String text)
    {
    	this(text,0,0,0,0);
    }

    public HStaticText(String text, Font font, Color foreground, Color background, HTextLayoutManager layoutManager)
    {
    	this(text,0,0,0,0);
    	setFont(font);
    	setForeground(foreground);
    	setBackground(background);
    	setTextLayoutManager(layoutManager);
    }
    
    /**
     * Stored per current xlet context; constructors read it, so instances built afterwards pick it
     * up.
     */
    public static void setDefaultLook(HTextLook newDefaultLook)
    {
    	MainXletContext.getCurrentContext().m_defaultLookStore.setHStaticTextDefaultLook(newDefaultLook);
    }

    public void setLook(org.havi.ui.HLook newLook)
        throws org.havi.ui.HInvalidLookException
    {
    	// null is forwarded to HVisible; any other look must be an HTextLook, which also holds for
    	// subclasses such as HText that call this method.
    	if(newLook != null && (newLook instanceof HTextLook) == false)
    	{
    		throw new HInvalidLookException("invalid look for HStaticText.setLook()");
    	}
    	
        super.setLook(newLook);
    }
    
    
 	public static HTextLook getDefaultLook()
 	{
 		return MainXletContext.getCurrentContext().m_defaultLookStore.getHStaticTextDefaultLook();
 	}   
    
}
