/*
 * Implements PortingHelper by reaching into a Qt-based AWT runtime through reflection: it fetches
 * the default-device image from QtGraphicsConfiguration, adds font aliases to QtFontMetrics'
 * fontNameMap and calls QtGraphics.drawStringWithMarkup. Thread stop, suspend and resume go to
 * sun.misc.ThreadControl inside doPrivileged blocks. Both image methods turn on dirty-rectangle
 * tracking through GraphicsPlaneImp for any non-null image they return. Font mapping and markup
 * drawing are bracketed by BDJSecurityManager enterMiddleWare and leaveMiddleWare.
 */
package com.cl.bdj.util;

import com.cl.bdj.helper.GraphicsPlaneImp;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.main.Graphics2DWrapper;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

import sun.misc.ThreadControl;

/**
 * This class implements interface defined in PortingHelper
 */
class PortingHelperME extends PortingHelper
{
   /** Single instance */
   public static PortingHelperME s_instance = new PortingHelperME();


   /**
    * @return Render target closest to the default graphic device.
    */
   public BufferedImage getImageFromDefaultGraphicDevice()
   {
      // The default configuration becomes the receiver of the reflective call, so at run time it
      // must be a QtGraphicsConfiguration or invoke fails.
      GraphicsEnvironment gEnv =
         GraphicsEnvironment.getLocalGraphicsEnvironment();

      GraphicsDevice gDev =
         gEnv.getDefaultScreenDevice();

      GraphicsConfiguration gConfig =
         gDev.getDefaultConfiguration();

      BufferedImage image = null;
      try {
         Class qtgc = Class.forName("java.awt.QtGraphicsConfiguration");
         Method m = qtgc.getDeclaredMethod("getImageFromDefaultGraphicDevice", null);
         // setAccessible lets the invoke succeed even when the declared method is not public.
         m.setAccessible(true);
         image = (BufferedImage)m.invoke(gConfig, null);
      }
      catch(Exception e) {
         e.printStackTrace();
      }

      // A null image is reported with a stack trace but still returned, so callers must handle
      // null.
      if (image == null)
      {
         BDJTrace.error ("createCompatibleImage() returned null");
         new Exception().printStackTrace();
      }

      if (image != null)
      {
         GraphicsPlaneImp.enableDirtyRectangles(image);
      }

      return image;
   }


   /**
    * Create and return a transparent image whose graphics are DVBGraphics
    *
    * @param width  Image width
    * @param height Image height
    * @return       Image
    */
   public BufferedImage createBufferedImage(int width, int height)
   {
      // The player's runtime gives transparent images whose graphics are DVBGraphics (as
      // DVBBufferedImage.createGraphics needs); this runtime's compatible images are opaque.
      BufferedImage image = DVBGraphicsImp.createImage(width, height);

      // The null result is handled the same way as in getImageFromDefaultGraphicDevice, so callers
      // must also handle null here.
      if (image == null)
      {
         BDJTrace.error ("DVBGraphicsImp.createImage() returned null");
         new Exception().printStackTrace();
      }
 
      if (image != null)
      {
         GraphicsPlaneImp.enableDirtyRectangles(image);
      }

      return image;
   }
   
   /**
    * Force a thread to end.
    * 
    * @param thread Thread to be stopped
    */
   public void stopThread(final Thread thread)
   {
      // doPrivileged runs the ThreadControl call with this class's permissions instead of those of
      // the callers further up the stack.
      AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
              ThreadControl.stop(thread);
              return null;
          }
      });
   }


   /**
    * Force a thread to suspend.
    * 
    * @param thread Thread to be suspended
    */
   public void suspendThread(final Thread thread)
   {
      AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
              ThreadControl.suspend(thread);
              return null;
          }
      });
   }


   /**
    * Force a thread to resume.
    * 
    * @param thread Thread to be resumed
    */
   public void resumeThread(final Thread thread)
   {
      AccessController.doPrivileged(new PrivilegedAction() {
          public Object run() {
              ThreadControl.resume(thread);
              return null;
          }
      });
   }


   public void mapFontName(String fontName, String mappedFontName)
   {
      // The leave call sits in finally so each enter is matched by exactly one leave, even when
      // reflection throws.
      BDJSecurityManager.getInstance().enterMiddleWare();
      try {
         // Hold a temporary reference to the font name map.
         Class             clazz = java.lang.Class.forName("java.awt.QtFontMetrics");
         // fontNameMap is a static field, which is why get is called with a null instance.
         Field fontNameMap = clazz.getDeclaredField("fontNameMap");
         fontNameMap.setAccessible(true);
         Object fontNameMapObject = fontNameMap.get(null); 

         // Add the font mapping.
         Class fontNameMapClass = fontNameMapObject.getClass();
         // getDeclaredMethod searches only the map's own runtime class, so put must be declared
         // there and not just inherited.
         Method fontNameMapPutMethod = fontNameMapClass.getDeclaredMethod("put", 
            new Class[] { Object.class, Object.class });
         // Keys are stored lowercase, e.g. "Tiresias" goes in as "tiresias". A null fontName
         // throws NullPointerException, which no catch clause handles, so it propagates once
         // finally has run.
         Object[] objects = new Object[] { fontName.toLowerCase(), mappedFontName };
         fontNameMapPutMethod.invoke(fontNameMapObject, objects);
      }
      catch (ClassNotFoundException e ) {
         e.printStackTrace();
      }
      catch (SecurityException e ) {
         e.printStackTrace();
      }
      catch (NoSuchFieldException e ) {
         e.printStackTrace();
      }
      catch (NoSuchMethodException e ) {
         e.printStackTrace();
      }
      catch (IllegalArgumentException e ) {
         e.printStackTrace();
      }
      catch (IllegalAccessException e ) {
         e.printStackTrace();
      }
      catch (InvocationTargetException e ) {
         e.printStackTrace();
      }
      finally {
         BDJSecurityManager.getInstance().leaveMiddleWare();
      }
   }

   public void setDefaultTitleFontName(String fontName)
   {
      // This registers fontName under the lowercase key "sansserif" through the same reflective
      // map insertion.
      mapFontName(new String("sansserif"), fontName);
   }

   public void drawStringWithMarkup(Graphics g, String str,
                                    int x, int y, int flags,
                                    int[] attrContinuations,
                                    byte[] attrValues)
   {
      BDJSecurityManager.getInstance().enterMiddleWare();
      try {
         Object privateQtGraphicObject = null;
         // The wrapper keeps the real graphics object in its m_graphics field, and the reflective
         // call needs that inner object as its receiver.
         if (g instanceof Graphics2DWrapper) {
            // Use the graphics instance wrapped by the Graphics2DWrapper.
            Field fld = Graphics2DWrapper.class.getDeclaredField("m_graphics");
            fld.setAccessible(true);
            privateQtGraphicObject = fld.get(g);
         }
         else {
            // Use the graphics object directly.
            privateQtGraphicObject = g;
         }
   
         Class    qtgraphicsClass = Class.forName("java.awt.QtGraphics");
         Class  stringWithMarkupClass = qtgraphicsClass;
         // The lookup is on QtGraphics, so a receiver that is not a QtGraphics makes invoke throw
         // and sends control to the fallback.
         Method stringWithMarkupMethod = stringWithMarkupClass.getDeclaredMethod("drawStringWithMarkup",
            new Class[] { String.class, Integer.TYPE, Integer.TYPE,
                          Integer.TYPE, int[].class, byte[].class });
   
         // The int arguments are boxed because Method.invoke takes an Object array.
         Object[] params = new Object[] { str, new Integer(x), new Integer (y), new Integer (flags),
                                          attrContinuations, attrValues};
   
         stringWithMarkupMethod.setAccessible(true);
         stringWithMarkupMethod.invoke(privateQtGraphicObject, params);
      }
      catch (Throwable e ) {
         // Any failure, including a graphics object that is not Qt, falls back to drawing the
         // plain string at the same position without markup.
         g.drawString(str, x,y);
      }
      finally {
         // This leaves middleware mode whether the markup call or the fallback ran.
         BDJSecurityManager.getInstance().leaveMiddleWare();
      }
   }
}
