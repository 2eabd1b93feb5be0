/*
 * Shows a single image as a non-interactive component drawn by an HGraphicLook. The default look
 * is kept per running xlet in the current MainXletContext and is read when each instance is built;
 * setLook refuses looks of other types.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Image;

public class HStaticIcon extends HVisible implements HNoInputPreferred
{
    private static final long serialVersionUID = 8153945198431852583L;

    public HStaticIcon()
    {
    	this(null,0,0,0,0);
    }
    
    public HStaticIcon(Image image, int x, int y, int width, int height)
    {
    	 super(getDefaultLook(), x, y, width, height);
    	 // A null image leaves every state without graphic content set here; a non-null image is
    	 // set for the normal state only.
    	 if(image != null)
    	 	setGraphicContent(image, HState.NORMAL_STATE);
    }

    public HStaticIcon(Image image)
    {
		this(image,0,0,0,0);
    }

    public void setLook(HLook newLook)
   		throws HInvalidLookException
    {
    	// null is forwarded to HVisible; any other look must be an HGraphicLook.
    	if(newLook != null && (newLook instanceof HGraphicLook) == false)
    	{
    		throw new HInvalidLookException("invalid look for HStaticIcon.setLook()");
    	}
        super.setLook(newLook);
    }

    public static void setDefaultLook(HGraphicLook newDefaultLook)
    {
    	MainXletContext.getCurrentContext().m_defaultLookStore.setHStaticIconDefaultLook(newDefaultLook);
	}
    
    public static HGraphicLook getDefaultLook()
    {
    	return MainXletContext.getCurrentContext().m_defaultLookStore.getHStaticIconDefaultLook();
    }
}
