/*
 * Forwards every frame accurate animation request to native code, where the animations live; Java
 * keeps nothing but the singleton. A caller first gets an id from createImageFAAObject or
 * createSyncFAAObject and uses that id for setup, startFAA, stopFAA and the image or sync frame
 * calls, ending with destroyFAAObject. For a sync animation the drawing loop alternates
 * syncWaitFAA, drawing the frame, then syncSetNextFrameData. All methods except syncWaitFAA fetch
 * the context id and then hold the lock MainXletContext shares with the other helpers for the
 * native call.
 */
package com.cl.bdj.helper;

import com.cl.bdj.appmanager.MainXletContext;

import org.bluray.ui.ImageFrameAccurateAnimation;

/**
 * Frame accurate animation helper class: the native player keeps the animations, each named by
 * the id it returns when the animation is created. Every call but the wait for a frame holds the
 * shared native lock.
 */
public final class FAAManager {

    private static FAAManager s_instance = null;

    /**
     * Guards only the creation of s_instance; the native calls use MainXletContext's lock instead.
     */
    private static Object InstanceLock = new Object();

    private FAAManager() {
    }

    /**
     * Gets the single instance of FAAManager, creating it on first use.
     * 
     * @return the FAAManager instance.
     */
    public static FAAManager getInstance() {
        synchronized (InstanceLock) {
            // Checked inside the lock so that two first callers at once still share one instance.
            if (s_instance == null) {
                s_instance = new FAAManager();
            }
        }
        return s_instance;
    }

    public float getDefaultFrameRate() {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetDefaultFrameRate(nCtx);
        }
    }

    /**
     * The default frame rate is not tied to an animation: neither this call nor
     * getDefaultFrameRate takes an id.
     */
    public boolean setDefaultFrameRate(float frameRate) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetDefaultFrameRate(nCtx, frameRate);
        }
    }

    /**
     * Creates the native object of an ImageFrameAccurateAnimation.
     * 
     * @return the id of the animation, or -1 if it could not be created.
     */
    public int createImageFAAObject(int dynBufSize, int bufCount, int width, int height, int mode,
            boolean lockedToVideo) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // All six values go to native code unchecked. A -1 result must be tested before the id
            // is used, since every other method here takes the id as given.
            return pCreateImageFAAObject(nCtx, dynBufSize, bufCount, width, height, mode, lockedToVideo);
        }
    }

    /**
     * Creates the native object of a SyncFrameAccurateAnimation.
     * 
     * @return the id of the animation, or -1 if it could not be created.
     */
    public int createSyncFAAObject(int dynBufSize, int bufCount, int width, int height) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Unlike createImageFAAObject, no play mode or video lock is passed. The other four
            // values go to native code unchecked, and -1 again means failure.
            return pCreateSyncFAAObject(nCtx, dynBufSize, bufCount, width, height);
        }
    }

    public boolean destroyFAAObject(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The boolean is the player's answer; nothing on the Java side records that the id was
            // destroyed.
            return pDestroyFAAObject(nCtx, id);
        }
    }

    /**
     * Forwards the id only; whether the animation then runs can be read back with isAnimated.
     */
    public boolean startFAA(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pStartFAA(nCtx, id);
        }
    }

    public boolean stopFAA(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pStopFAA(nCtx, id);
        }
    }

    public boolean isAnimated(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pIsAnimated(nCtx, id);
        }
    }

    /**
     * The count comes back from the player as a long and is not cached, so each call reads the
     * current value.
     */
    public long getCompletedFrameCount(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetCompletedFrameCount(nCtx, id);
        }
    }

    /**
     * Sets the media times, in nanoseconds, between which the animation plays; 0 and 0 clear them.
     */
    public boolean setStartStopTime(int id, long startTime, long stopTime) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Both times are passed unchanged; no check is made here that startTime comes before
            // stopTime.
            return pSetStartStopTime(nCtx, id, startTime, stopTime);
        }
    }

    /**
     * Sends position and size together, whereas setFAAPosition below sends only x and y.
     */
    public boolean setFAABounds(int id, int x, int y, int width, int height) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetFAABounds(nCtx, id, x, y, width, height);
        }
    }

    public boolean setFAAPosition(int id, int x, int y) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pSetFAAPosition(nCtx, id, x, y);
        }
    }

    public boolean setRepeatCount(int id, int[] repeatCount) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // The array reference goes to native code unchanged. Its length and values are not
            // checked here, and a null array is passed on as null.
            return pSetRepeatCount(nCtx, id, repeatCount);
        }
    }

    public int getBufferCount(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pGetBufferCount(nCtx, id);
        }
    }

    public int imageGetPlayMode(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pImageGetPlayMode(nCtx, id);
        }
    }

    /**
     * @throws IllegalArgumentException
     *             if mode is not one of the play modes of ImageFrameAccurateAnimation.
     */
    public boolean imageSetPlayMode(int id, int mode) throws IllegalArgumentException {
        // The mode is checked before the context id is fetched or the lock taken, so a value
        // matching none of the three play mode constants never reaches native code.
        // imageGetPlayMode returns the player's value without such a check.
        if (mode != ImageFrameAccurateAnimation.PLAY_REPEATING
                && mode != ImageFrameAccurateAnimation.PLAY_ALTERNATING
                && mode != ImageFrameAccurateAnimation.PLAY_ONCE) {
            throw new IllegalArgumentException("unsupported playmode");
        }
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pImageSetPlayMode(nCtx, id, mode);
        }
    }

    public int imageGetPosition(int id) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pImageGetPosition(nCtx, id);
        }
    }

    /**
     * index is sent without a range check against getBufferCount. imageGetPosition reads the
     * player's current index rather than a value kept here.
     */
    public boolean imageSetPosition(int id, int index) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            return pImageSetPosition(nCtx, id, index);
        }
    }

    /**
     * Hands the pixels of one frame (at offset, with stride bytes per line) to buffer index.
     */
    public boolean imageSetFrameData(int id, int index, int offset, int width, int height, int stride) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // offset, width, height and stride are sent as given. With stride bytes per line, line
            // k starts at offset plus k times stride; for example, offset 0, height 4 and stride
            // 1280 put the last line at 3840.
            return pImageSetFrameData(nCtx, id, index, offset, width, height, stride);
        }
    }

    /**
     * Hands the pixels of the frame just drawn to the next buffer of a sync animation.
     */
    public boolean syncSetNextFrameData(int id, int offset, int width, int height, int stride) {
        long nCtx = MainXletContext.getNativeContextID();
        synchronized (MainXletContext.getNativeLock()) {
            // Takes no buffer index, because the data goes to the next buffer; imageSetFrameData
            // instead names its buffer explicitly.
            return pSyncSetNextFrameData(nCtx, id, offset, width, height, stride);
        }
    }

    /**
     * Waits for a free buffer to draw frame frameNumber of a sync animation. The wait runs without
     * the native lock, so other native calls go on meanwhile.
     * 
     * @return 0 if the frame is not to be drawn, otherwise a non-zero value.
     */
    public int syncWaitFAA(int id, int frameNumber) {
        // The context id is read outside any lock and passed straight on. The int result comes
        // back unchanged, so callers must test it against 0 themselves.
        return pSyncWaitFAA(MainXletContext.getNativeContextID(), id, frameNumber);
    }

    private static native float pGetDefaultFrameRate(long nCtx);

    private static native boolean pSetDefaultFrameRate(long nCtx, float frameRate);

    private static native int pCreateImageFAAObject(long nCtx, int dynBufSize, int bufCount, int width,
            int height, int mode, boolean lockedToVideo);

    private static native int pCreateSyncFAAObject(long nCtx, int dynBufSize, int bufCount, int width,
            int height);

    private static native boolean pDestroyFAAObject(long nCtx, int id);

    private static native boolean pStartFAA(long nCtx, int id);

    private static native boolean pStopFAA(long nCtx, int id);

    private static native boolean pIsAnimated(long nCtx, int id);

    private static native long pGetCompletedFrameCount(long nCtx, int id);

    private static native boolean pSetStartStopTime(long nCtx, int id, long startTime, long stopTime);

    private static native boolean pSetFAABounds(long nCtx, int id, int x, int y, int width, int height);

    private static native boolean pSetFAAPosition(long nCtx, int id, int x, int y);

    private static native boolean pSetRepeatCount(long nCtx, int id, int[] repeatCount);

    private static native int pGetBufferCount(long nCtx, int id);

    private static native int pImageGetPlayMode(long nCtx, int id);

    private static native boolean pImageSetPlayMode(long nCtx, int id, int mode);

    private static native int pImageGetPosition(long nCtx, int id);

    private static native boolean pImageSetPosition(long nCtx, int id, int index);

    private static native boolean pImageSetFrameData(long nCtx, int id, int index, int offset, int width,
            int height, int stride);

    private static native boolean pSyncSetNextFrameData(long nCtx, int id, int offset, int width,
            int height, int stride);

    private static native int pSyncWaitFAA(long nCtx, int id, int frameNumber);
}
