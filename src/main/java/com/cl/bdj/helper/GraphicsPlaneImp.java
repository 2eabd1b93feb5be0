/*
 * Bridges AWT images to native frame routines. For a BufferedImage it reads the peer field; any
 * other image is used as is. It then reads that object's psd field and passes it to reflected
 * static methods of java.awt.QtImage to get the bit depth (bits) and bytes per line (bpl). Those
 * values, with coordinates and pixel arrays, go to native add and clear calls made while holding
 * MainXletContext's native lock. initialReflections fills the static reflection handles, and until
 * it runs, lookups return zero descriptors, null rectangles or false. Lookup errors are printed
 * and turned into these same fallbacks instead of being thrown.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.main.GraphicsPlaneManager;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GraphicsPlaneImp implements GraphicsPlaneManager {
    /**
     * Reflection handles set by initialReflections. A lookup that fails leaves its handle null,
     * and each Imp method checks the handles it needs and returns its fallback when one is null.
     */
    private static Field fieldPSD = null;
    /**
     * Handle on BufferedImage's peer field; while it is null, getQtImage returns null for every
     * BufferedImage.
     */
    private static Field fieldBufferedImagePeer = null;
    private static Method methodPGetDirtyRectangles = null;
    private static Method methodPGetContentRectangles = null;
    private static Method methodPEnableDirtyRectangles = null;
    private static Method methodPGetQImageBits = null;
    private static Method methodPGetQImageBytesPerLine = null;
    
    /**
     * Each native routine takes the context ID and the bits and bpl from getImageDesc, and is
     * called only while the native lock is held.
     */
    private static native int pAddGraphicsFrameImp(long nCtx, int bits, int drawX, int drawY, int bpl, int[] rgbData, int[] tranData);
    private static native int pClearFrameImp(long nCtx, int bits, int width, int height, int bpl);
    private static native int pClearPartialFrameImp(long nCtx, int bits, int drawX, int drawY, int clearWidth, int clearHeight, int bpl);
    
    /**
     * Returns 0 without calling native code when the descriptor is null, its bits are 0, or
     * rgbData is null or empty; otherwise it returns the native result. tranData is passed on as
     * given, even when null.
     */
    public int addGraphicFrame(BufferedImage image, int x, int y, int[] rgbData, int[] tranData) {
    	int ret = 0;
    	
    	int[] desc = getImageDesc(image);
    	if (null == desc)
    		return 0;
    	int bits = desc[0];
    	int bpl = desc[1];
    	if (0 == bits) 
    		return 0;
    		
    	if (rgbData == null || rgbData.length == 0)
    		return 0;
    	
		// Only the native call is serialized, against every other holder of the same lock such as
		// RegisterAccessHelper; the context ID is read before the lock is taken.
		long nCtx = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			ret = pAddGraphicsFrameImp(nCtx, bits, x, y, bpl, rgbData, tranData);
		}
		
        return ret;
    }
    
    
    public void clearFrame(BufferedImage image) 
    {    	
    	if ( null == image) 
    		return;

    	clearImage(image);
    	return;
    }

    /**
     * Clears the image's full width and height. A descriptor with 0 bits, such as the one returned
     * for a negative psd, skips the native call.
     */
    public static void clearImage(BufferedImage image) {
    	int[] desc = getImageDesc(image);
    	if (null == desc)
    		return;
    	int bits = desc[0];
    	int bpl = desc[1];
    	if (0 == bits) 
    		return;
    	
		long nCtx = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pClearFrameImp(nCtx, bits, image.getWidth(), image.getHeight(), bpl);
		}
    }
    
    public void clearFrame(BufferedImage image, int x, int y, int width, int height)
    {
    	// get qimage member (int format)
    	int[] desc = getImageDesc(image);
    	if (null == desc)
    		return;
    	int bits = desc[0];
    	int bpl = desc[1];
    	if (0 == bits) 
    		return;
    	
		// Clips the rectangle at the right and bottom edges. For an image 1920 wide, x = 1800 and
		// width = 200 gives min(200, 120) = 120. x and y themselves pass through unchanged.
		width = Math.min(width, image.getWidth() - x);
		height = Math.min(height, image.getHeight() - y);
		long nCtx = MainXletContext.getNativeContextID();
		synchronized (MainXletContext.getNativeLock()) {
			pClearPartialFrameImp(nCtx, bits, x, y, width, height, bpl);
		}
    }
    
    /**
     * Returns {bits, bpl, psd}, or {0, 0, 0} when a handle is missing, psd is negative or a
     * reflective call fails; callers treat 0 bits as failure.
     */
    private static int[] getImageDescImp(Object qtImage) {
    	int[] desc = { 0, 0, 0 };
    	
    	if (fieldPSD == null || methodPGetQImageBits == null || methodPGetQImageBytesPerLine == null)
    		return desc;

    	// Paired with leaveMiddleWare in the finally block, so the early return for a negative psd
    	// also leaves.
    	BDJSecurityManager.getInstance().enterMiddleWare();
    	// get qimage member (int format)
    	try {
    		Object psd = fieldPSD.get(qtImage);
			// psd is parsed from its string form. A non-numeric value throws
			// NumberFormatException, which is an IllegalArgumentException, so it lands in the
			// first catch and the zero descriptor is returned.
			if (0 > Integer.parseInt(psd.toString())) 
				return desc;
			
			// get bits
	    	Object[] arguments = new Object[]{ psd };
	    	// Invoked with a null receiver, so the reflected methods run as static methods that
	    	// take psd as their int argument.
	    	Integer v = (Integer)methodPGetQImageBits.invoke(null, arguments);
	    	int bits = v.intValue();
	    	
	    	// get Bpl
	    	v = (Integer)methodPGetQImageBytesPerLine.invoke(null, arguments);
	    	int bpl = v.intValue();
	    	
	    	// desc is written only after both calls succeed, so a failure in the second call still
	    	// returns all zeros.
	    	desc[0] = bits;
	    	desc[1] = bpl;
	    	desc[2] = Integer.parseInt(psd.toString());
    	} catch (IllegalArgumentException e) {
			e.printStackTrace();
    	} catch (IllegalAccessException e) {
			e.printStackTrace();
    	} catch (InvocationTargetException e) {
			e.printStackTrace();
    	}finally{
    		BDJSecurityManager.getInstance().leaveMiddleWare();
    	}
    	
    	return desc;
    	
    }
    
    /**
     * Any exception that escapes getImageDescImp is printed and turned into null. This includes a
     * NullPointerException when the image object is null and the psd handle is set.
     */
    public static int[] getImageDesc(Image image) {
    	// The middleware mode is entered here and again inside the Imp method, so each level's
    	// finally must leave once to unwind it.
    	BDJSecurityManager.getInstance().enterMiddleWare();
    	try {
    		return getImageDescImp(getQtImage(image));
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		BDJSecurityManager.getInstance().leaveMiddleWare();
    	}
    	
    	return null;
    }
    
	/**
	 * A BufferedImage is unwrapped to its peer object; any other Image, including null, is
	 * returned unchanged.
	 */
	private static Object getQtImage(Image image)
			throws SecurityException, NoSuchFieldException,
			IllegalArgumentException, IllegalAccessException {
		
		Object qtImage = null;
		if (image instanceof BufferedImage) {
			if (fieldBufferedImagePeer == null)
				return null;
			qtImage = fieldBufferedImagePeer.get(image);
		} else {
			qtImage = image;
		}
		
		return qtImage;
	}
    
    /**
     * Returns the array from pGetDirtyRectangles, {0, 0, 0, 0} for a negative psd, or null when a
     * handle is missing or a call fails.
     */
    private static int[] getDirtyRectanglesImp(Object qtImage) {
    	if (fieldPSD == null || methodPGetDirtyRectangles == null)
    		return null;

    	BDJSecurityManager.getInstance().enterMiddleWare();
    	// get qimage member (int format)
    	try {
    		Object psd = fieldPSD.get(qtImage);
			if (0 > Integer.parseInt(psd.toString())) 
				return new int[]{0,0,0,0};
			
	    	Object[] arguments = new Object[]{ psd };
	    	return (int[])methodPGetDirtyRectangles.invoke(null, arguments);
    	} catch (IllegalArgumentException e) {
			e.printStackTrace();
    	} catch (IllegalAccessException e) {
			e.printStackTrace();
    	} catch (InvocationTargetException e) {
			e.printStackTrace();
    	}finally{
    		BDJSecurityManager.getInstance().leaveMiddleWare();
    	}
    	
    	return null;
    }

    /**
     * Must run before the lookups can give real results. Each member is looked up in its own try
     * block, so a missing member leaves only its own handle null. If java.awt.QtImage cannot be
     * loaded, the method returns before the BufferedImage peer lookup, so that handle stays null
     * too.
     */
    public static void initialReflections() {
		Class<?> qtImageClass = null;
		try {
			qtImageClass = Class.forName("java.awt.QtImage");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// get psd member for qt image
		try {
			fieldPSD = qtImageClass.getDeclaredField("psd");
			// If setAccessible throws, the handle is already assigned, so later get calls can fail
			// with IllegalAccessException and fall back to the zero descriptor.
			fieldPSD.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		// get pGetDirtyRectangles for qt image
		try {
			methodPGetDirtyRectangles = qtImageClass.getDeclaredMethod(
					"pGetDirtyRectangles", new Class[] { int.class });
			methodPGetDirtyRectangles.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		// get pGetContentRectangles for qt image
		try {
			methodPGetContentRectangles = qtImageClass.getDeclaredMethod(
					"pGetContentRectangles", new Class[] { int.class });
			methodPGetContentRectangles.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}		
		
		// get pEnableDirtyRectangles for qt image
		try {
			methodPEnableDirtyRectangles = qtImageClass.getDeclaredMethod(
					"pEnableDirtyRectangles", new Class[] { int.class });
			methodPEnableDirtyRectangles.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		// get pGetQImageBits for qt image
		try {
			methodPGetQImageBits = qtImageClass.getDeclaredMethod(
					"pGetQImageBits", new Class[] { int.class });
			methodPGetQImageBits.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		// get pGetQImageBytesPerLine for qt image
		try {
			methodPGetQImageBytesPerLine = qtImageClass.getDeclaredMethod(
					"pGetQImageBytesPerLine", new Class[] { int.class });
			methodPGetQImageBytesPerLine.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		
		Class<?> bufferImageClass = null;
		try {
			bufferImageClass = Class.forName("java.awt.image.BufferedImage");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		}

		// get peer member for buffered image
		try {
			fieldBufferedImagePeer = bufferImageClass.getDeclaredField("peer");
			fieldBufferedImagePeer.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

    }
    
	/**
	 * Unwraps the image the same way as getImageDesc, and returns null if that step or the lookup
	 * throws.
	 */
	public static int[] getDirtyRectangles(Image image) {
		BDJSecurityManager.getInstance().enterMiddleWare();
		try {
			return getDirtyRectanglesImp(getQtImage(image));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BDJSecurityManager.getInstance().leaveMiddleWare();
		}

		return null;
	}
    
    /**
     * Same flow as getDirtyRectanglesImp, but through pGetContentRectangles.
     */
    private static int[] getContentRectanglesImp(Object qtImage) {
    	if (fieldPSD == null || methodPGetContentRectangles == null)
    		return null;

    	BDJSecurityManager.getInstance().enterMiddleWare();
    	// get qimage member (int format)
    	try {
    		Object psd = fieldPSD.get(qtImage);
			if (0 > Integer.parseInt(psd.toString())) 
				return new int[]{0,0,0,0};
			
	    	Object[] arguments = new Object[]{ psd };
	    	return (int[])methodPGetContentRectangles.invoke(null, arguments);
    	} catch (IllegalArgumentException e) {
			e.printStackTrace();
    	} catch (IllegalAccessException e) {
			e.printStackTrace();
    	} catch (InvocationTargetException e) {
			e.printStackTrace();
    	}finally{
    		BDJSecurityManager.getInstance().leaveMiddleWare();
    	}
    	
    	return null;
    }

    public static int[] getContentRectangles(Image image) { 
    	BDJSecurityManager.getInstance().enterMiddleWare();
    	try {
    		return getContentRectanglesImp(getQtImage(image));
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		BDJSecurityManager.getInstance().leaveMiddleWare();
    	}
    	
    	return null;
    } 
    
    /**
     * Returns true once pEnableDirtyRectangles has been invoked, whatever that call returns. It
     * returns false for a missing handle, a negative psd or a failed call.
     */
    private static boolean enableDirtyRectanglesImp(Object qtImage) {
    	if (fieldPSD == null || methodPEnableDirtyRectangles == null)
    		return false;

    	BDJSecurityManager.getInstance().enterMiddleWare();
    	// get qimage member (int format)
    	try {
    		Object psd = fieldPSD.get(qtImage);
			if (0 > Integer.parseInt(psd.toString())) 
				return false;
			
	    	Object[] arguments = new Object[]{ psd };
	    	methodPEnableDirtyRectangles.invoke(null, arguments);
	    	
	    	return true;
    	} catch (IllegalArgumentException e) {
			e.printStackTrace();
    	} catch (IllegalAccessException e) {
			e.printStackTrace();
    	} catch (InvocationTargetException e) {
			e.printStackTrace();
    	}finally{
    		BDJSecurityManager.getInstance().leaveMiddleWare();
    	}
    	
    	return false;
    }
    
    public static boolean enableDirtyRectangles(Image image) {
    	BDJSecurityManager.getInstance().enterMiddleWare();
    	try {
    		return enableDirtyRectanglesImp(getQtImage(image));
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		BDJSecurityManager.getInstance().leaveMiddleWare();
    	}
    	
    	return false;
    }
}
