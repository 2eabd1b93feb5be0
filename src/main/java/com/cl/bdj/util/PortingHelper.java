package com.cl.bdj.util;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * This class defines interface for classes which help with porting
 */
public abstract class PortingHelper
{
   /**
    * @return Get an instance of this class
    */
   public static PortingHelper getInstance()
   {
      // Always returns the one PortingHelperME created when that class is loaded, so every caller
      // shares it. This method offers no way to choose another implementation.
      return PortingHelperME.s_instance;
   }


   /**
    * @return Render target closest to the default graphic device.
    */
   public abstract BufferedImage getImageFromDefaultGraphicDevice();


   /**
    * Create and return compatible image for the default graphics device
    *
    * @param width  Image width
    * @param height Image height
    * @return       Image
    */
   public abstract BufferedImage createBufferedImage(int width, int height);


   /**
    * Force a thread to end.
    * 
    * @param thread Thread to be stopped
    */
   public abstract void stopThread(Thread thread);


   /**
    * Force a thread to suspend.
    * 
    * @param thread Thread to be suspended
    */
   public abstract void suspendThread(Thread thread);


   /**
    * Force a thread to resume.
    * 
    * @param thread Thread to be resumed
    */
   public abstract void resumeThread(Thread thread);


   /**
    * Map font name.
    * 
    * @param fontName Existing font name.
    * @param mappedFontName Font name to which the original font should be mapped to.
    */
   public abstract void mapFontName(String fontName, String mappedFontName);


   /**
    * Set font name to use to draw titles inside the menus.
    * 
    * @param fontName Font name.
    */
   public abstract void setDefaultTitleFontName(String fontName);


   /**
    * This method is specific to the QT AWT implementation and allows
    * drawing of a string with style markup information.
    * 
    * @param g Graphic.
    * @param str String.
    * @param x X coordinate.
    * @param y Y coordinate.
    * @param flags Flags.
    * @param attrContinuations An array of offsets into the string's StyleAttribute Array
    *                          for each StyleAttribute.
    * @param attrValues        An array of attribute values.
    */
   public abstract void drawStringWithMarkup(Graphics g, String str,
                                             int x, int y, int flags,
                                             int[] attrContinuations,
                                             byte[] attrValues );
}
