/*
 * Stand-in for a class of the player's own Java runtime, which the standard JDK lacks: the hooks
 * that runtime calls on the platform's plug-in (com.cl.bdj.appmanager.BDJPluginImp). Compiled into
 * java.base with --patch-module; nothing of the standard JDK calls these hooks.
 */
package sun.util;

import java.io.File;

public abstract class BDJPlugin
{
	/** Base directory of the current xlet, or "" when there is none. */
	public abstract String getBaseDirectory();

	/** Font stretch, in percent, for the current screen resolution. */
	public abstract int getFontStretch();

	/** Width and height of the screen. */
	public abstract int[] getScreenSize();

	/** The path that a java.io.File of the given path is remapped to, or null for none. */
	public abstract String remapPath(File file, String path);

	/** Syncs the toolkit's graphics to the screen; false when there is nothing to sync. */
	public abstract boolean toolkitSync();
}
