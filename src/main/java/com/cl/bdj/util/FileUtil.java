/*
 * Deletes a file tree depth first, emptying each directory before deleting it and logging anything
 * left behind.
 */
package com.cl.bdj.util;

import java.io.File;

/**
 * File system helpers.
 */
public final class FileUtil
{
	private FileUtil()
	{
	}

	/**
	 * Deletes a directory with everything in it; a plain file is deleted as well.
	 * @param path the directory to delete
	 * @return true if the directory is gone afterwards
	 */
	public static boolean deleteDirectory(String path)
	{
		return deleteTree(new File(path));
	}

	private static boolean deleteTree(File file)
	{
		// Null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if(children != null)
		{
			for(int i = 0; i < children.length; i++)
			{
				deleteTree(children[i]);
			}
		}

		// A missing path counts as deleted: delete fails, but exists is false, so true is
		// returned.
		if(!file.delete() && file.exists())
		{
			BDJTrace.warning("can not delete " + file.getPath());
			return false;
		}
		return true;
	}
}
