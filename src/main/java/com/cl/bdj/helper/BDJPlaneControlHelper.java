/*
 * Converts between the Java types of the JavaTV, DVB and HAVi APIs and the flat int and float
 * arrays of the player's native plane calls. Every method fetches the native context id first,
 * then holds the lock MainXletContext shares with the other helpers only for the native call, and
 * builds or unpacks the Java objects outside it. The class keeps no state: each getter reads the
 * player afresh, and a setter's effect is seen through the matching getter.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import java.awt.Rectangle;

import javax.tv.media.AWTVideoSize;

import org.dvb.media.VideoTransformation;
import org.havi.ui.HScreenPoint;

/**
 * Static wrappers for the player's plane calls: plane and screen sizes, video size, position and
 * scaling. Planes are 1 graphics, 2 primary video, 3 secondary video and 4 background. Sizes come
 * as {width, height}, rectangles as {x, y, width, height}.
 */
public final class BDJPlaneControlHelper {

    /**
     * Holds only static methods; the private constructor keeps it from being instantiated.
     */
    private BDJPlaneControlHelper() {
    }

    /**
     * {width, height} of the plane as the player has set it up.
     */
    public static int[] getOriginalPlaneSize(int plane) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetOriginalPlaneSize(nCtx, plane);
        }
    }

    /**
     * {width, height, aspect ratio width, aspect ratio height} of the screen (the HAVi
     * resolution).
     */
    public static int[] getScreenSize() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetScreenSize(nCtx);
        }
    }

    public static void setScreenSize(int width, int height, int aspectRatioX, int aspectRatioY) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The four values go to the player unchecked. getScreenSize returns them in the same
            // order: width, height, then the aspect ratio pair.
            pSetScreenSize(nCtx, width, height, aspectRatioX, aspectRatioY);
        }
    }

    /**
     * Whether the video keeps its own resolution rather than following the screen's.
     */
    public static boolean getScreenKeepResolution() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetScreenKeepResolution(nCtx);
        }
    }

    public static void setScreenKeepResolution(boolean keepResolution) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            pSetScreenKeepResolution(nCtx, keepResolution);
        }
    }

    /**
     * Where, in screen pixels, the plane is shown now.
     */
    public static Rectangle getCurrentDisplayPosition(int plane) {
        int[] r;
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            r = pGetCurrentDisplayPosition(nCtx, plane);
        }
        // The native answer must hold at least four ints, {x, y, width, height}. A shorter array
        // throws ArrayIndexOutOfBoundsException, and null throws NullPointerException.
        return new Rectangle(r[0], r[1], r[2], r[3]);
    }

    /**
     * The player answers {clip x, clip y, clip width, clip height, x scale, y scale, x position,
     * y position}; a clip without width or height means no clip region.
     */
    public static VideoTransformation getVideoTransformation(int plane) {
        float[] t;
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            t = pGetVideoTransformation(nCtx, plane);
        }
        Rectangle clip = null;
        // Both sizes must be positive for a clip. For example, {10, 20, 640, 360, 0.5, 0.5, 0.25,
        // 0.25} gives a 640 by 360 clip at (10, 20), half scale and position (0.25, 0.25), while a
        // width or height of 0 leaves clip null. The float fields are cast to int, so 10.7 becomes
        // 10.
        if (t[2] > 0 && t[3] > 0) {
            clip = new Rectangle((int) t[0], (int) t[1], (int) t[2], (int) t[3]);
        }
        return new VideoTransformation(clip, t[4], t[5], new HScreenPoint(t[6], t[7]));
    }

    /**
     * A null clip region is passed as an empty rectangle; the position is in normalised screen
     * coordinates.
     */
    public static boolean setVideoTransformation(VideoTransformation transformation, int plane) {
        Rectangle clip = transformation.getClipRegion();
        if (null == clip) {
            // An empty Rectangle is all zeros, which getVideoTransformation reads back as no clip,
            // so a null clip survives a set and get round trip.
            clip = new Rectangle();
        }
        // Only the first two scaling factors, x then y, are passed on.
        float[] scale = transformation.getScalingFactors();
        HScreenPoint position = transformation.getVideoPosition();
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The player's boolean answer is returned as is; nothing here checks the clip, scale
            // or position values before they are sent.
            return pSetVideoTransformation(nCtx, plane, clip.x, clip.y, clip.width, clip.height,
                    scale[0], scale[1], position.x, position.y);
        }
    }

    public static AWTVideoSize getAWTVideoSize(int plane) {
        int[] s;
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            s = pGetAWTVideoSize(nCtx, plane);
        }
        // The native array holds eight ints: the source rectangle {x, y, width, height} at indexes
        // 0 to 3 and the destination rectangle at 4 to 7. This matches the argument order
        // setAWTVideoSize sends.
        return new AWTVideoSize(new Rectangle(s[0], s[1], s[2], s[3]),
                new Rectangle(s[4], s[5], s[6], s[7]));
    }

    /**
     * Scales the source rectangle of the video to the destination rectangle of the screen.
     */
    public static boolean setAWTVideoSize(AWTVideoSize size, int plane) {
        // If size is null this throws NullPointerException before any native call.
        Rectangle src = size.getSource();
        Rectangle dst = size.getDestination();
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetAWTVideoSize(nCtx, plane, src.x, src.y, src.width, src.height, dst.x,
                    dst.y, dst.width, dst.height);
        }
    }

    /**
     * Back to the plane's full size, unscaled and unclipped.
     */
    public static void resetPlaneSetting(int plane) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            pResetPlaneSetting(nCtx, plane);
        }
    }

    public static boolean isPlaneScaling(int plane) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Like isPlaneFullScreen, this reads the player's state at call time. Nothing is
            // cached, so the next query sees the result of a later set call.
            return pIsPlaneScaling(nCtx, plane);
        }
    }

    public static boolean isPlaneFullScreen(int plane) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsPlaneFullScreen(nCtx, plane);
        }
    }

    /**
     * {width, height} of the video of a play item (at a mark or a media time) before it plays.
     */
    public static int[] getSourceVideoSize(int playListId, int playItemId, int markId,
            int videoStreamNumber, long startTime) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // All five values are passed to the player unchanged, and the returned array is handed
            // straight back, so callers read width at index 0 and height at index 1.
            return pGetSourceVideoSize(nCtx, playListId, playItemId, markId, videoStreamNumber,
                    startTime);
        }
    }

    private static native int[] pGetOriginalPlaneSize(long nCtx, int plane);

    private static native int[] pGetScreenSize(long nCtx);

    private static native void pSetScreenSize(long nCtx, int width, int height, int aspectRatioX,
            int aspectRatioY);

    private static native boolean pGetScreenKeepResolution(long nCtx);

    private static native void pSetScreenKeepResolution(long nCtx, boolean keepResolution);

    private static native int[] pGetCurrentDisplayPosition(long nCtx, int plane);

    private static native float[] pGetVideoTransformation(long nCtx, int plane);

    private static native boolean pSetVideoTransformation(long nCtx, int plane, int clipX,
            int clipY, int clipWidth, int clipHeight, float scaleX, float scaleY, float positionX,
            float positionY);

    private static native int[] pGetAWTVideoSize(long nCtx, int plane);

    private static native boolean pSetAWTVideoSize(long nCtx, int plane, int srcX, int srcY,
            int srcWidth, int srcHeight, int dstX, int dstY, int dstWidth, int dstHeight);

    private static native void pResetPlaneSetting(long nCtx, int plane);

    private static native boolean pIsPlaneScaling(long nCtx, int plane);

    private static native boolean pIsPlaneFullScreen(long nCtx, int plane);

    private static native int[] pGetSourceVideoSize(long nCtx, int playListId, int playItemId,
            int markId, int videoStreamNumber, long startTime);
}
