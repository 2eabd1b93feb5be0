/*
 * Runs ten fixed platform requests inside an xlet and returns one character per request, '+' if it
 * returned and '-' if it threw SecurityException. The constructor is called by test code before
 * the xlet runs; it fixes and creates the two storage folders the file writes use. Tests compare
 * the returned string with an expected pattern, then call clean to remove what the requests made.
 */
package bdjtest.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.SocketPermission;
import java.util.concurrent.Callable;

import javax.tv.service.selection.SelectPermission;

import org.bluray.vfs.VFSManager;
import org.dvb.user.GeneralPreference;
import org.dvb.user.UserPreferenceManager;

import com.cl.bdj.helper.BDJVFSHelper;

/**
 * Run in an xlet: what it asks of the platform, '+' done or '-' refused, one character each
 * (the cases of request, in order).
 */
final class Requests implements Callable {
	private final File m_own;
	private final File m_other;

	/** For an xlet of organisation 1 and application aid. */
	Requests(int aid) {
		// Both files lie under storage root 2: the own file under organisation 1 and the
		// application id in hex, so aid 0x4001 gives "1/4001/own.dat"; the other file under
		// organisation 3.
		String storage = BDJVFSHelper.getInstance().getStorageRoot(2);
		m_own = new File(storage, "1/" + Integer.toHexString(aid) + "/own.dat");
		m_other = new File(storage, "3/other.dat");
		// The folders are made here, outside the xlet, so requests 2 and 3 can only fail through
		// permission and not through a missing folder.
		m_own.getParentFile().mkdirs();
		m_other.getParentFile().mkdirs();
	}

	/** The files and folders made for the requests go again. */
	void clean() {
		delete(m_own);
		delete(m_other);
	}

	/** Deletes file, then the folders it leaves empty, up to the persistent storage root. */
	static void delete(File file) {
		String root = new File(BDJVFSHelper.getInstance().getStorageRoot(2)).getPath();
		// The loop deletes the file, then climbs to its parent folder; it stops at the storage
		// root, or at a folder that cannot be deleted and still exists because it holds other
		// files. A path that is already gone counts as deleted, so the climb goes on past it.
		while (!file.getPath().equals(root) && (file.delete() || !file.exists())) {
			file = file.getParentFile();
		}
	}

	public Object call() throws Exception {
		StringBuffer done = new StringBuffer();
		// Ten requests, 0 to 9; the switch's default case is request 9.
		for (int i = 0; i < 10; i++) {
			try {
				request(i);
				done.append('+');
			} catch (SecurityException e) {
				done.append('-');
			}
		}
		return done.toString();
	}

	/**
	 * Read a disc file, and one outside the disc through the disc folder; write a file of its
	 * organisation's persistent storage, and one of organisation 3's through its own folder; read
	 * a user preference, and write one; get the VFS manager; select a title; connect to
	 * 127.0.0.1:80, and to 127.0.0.1:81.
	 */
	private void request(int i) throws Exception {
		switch (i) {
		case 0:
			new FileInputStream(new File(System.getProperty("bdjplayer.disc"), "disc.txt")).close();
			break;
		case 1:
			// The relative path climbs two levels out of the disc folder, so reading it needs
			// access beyond the disc.
			new FileInputStream(new File(System.getProperty("bdjplayer.disc"), "../../pom.xml")).close();
			break;
		case 2:
			new FileOutputStream(m_own).close();
			break;
		case 3:
			// From the own folder "1/<aid>", "../../3/other.dat" resolves to m_other, so the write
			// reaches organisation 3's file through the xlet's own path.
			new FileOutputStream(new File(m_own.getParentFile(), "../../3/other.dat")).close();
			break;
		case 4:
			UserPreferenceManager.getInstance().read(new GeneralPreference("User Name"));
			break;
		case 5:
			GeneralPreference language = new GeneralPreference("User Language");
			UserPreferenceManager.getInstance().read(language);
			UserPreferenceManager.getInstance().write(language);
			break;
		case 6:
			VFSManager.getInstance();
			break;
		case 7:
			System.getSecurityManager().checkPermission(new SelectPermission("*", "own"));
			break;
		case 8:
			System.getSecurityManager().checkPermission(new SocketPermission("127.0.0.1:80", "connect"));
			break;
		default:
			System.getSecurityManager().checkPermission(new SocketPermission("127.0.0.1:81", "connect"));
		}
	}
}
