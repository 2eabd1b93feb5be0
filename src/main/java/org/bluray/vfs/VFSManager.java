package org.bluray.vfs;

import com.cl.bdj.appmanager.BDJAppManager;
import com.cl.bdj.helper.BDJVFSHelper;
import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.jar.BDJSecurityManager;
import com.cl.bdj.jar.BDJSecurityUtil;
import com.cl.bdj.jar.DERReader;
import com.cl.bdj.jar.JarAuthenication;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

/**
 * <code>VFSManager</code> provides methods for Applications accessing VFS
 * cooperatively.
 * 
 * @see com.cl.bdj.helper.BDJVFSHelper
 * 
 */
public class VFSManager {
	/** Stable state */
	public static final int STABLE = 0x01;
	/** Preparing state */
	public static final int PREPARING = 0x02;
	/** Prepared state */
	public static final int PREPARED = 0x03;
	/** Updating state */
	public static final int UPDATING = 0x04;
	private static final String APDARoot = BDJVFSHelper.getInstance()
			.getStorageRoot(2);
	private static final String BUDARoot = BDJVFSHelper.getInstance()
			.getStorageRoot(3);
	private static final boolean DEBUG = RegistryHelper.isTraceVFSManager();

	private static Object InstanceLock = new Object();
	private BDJVFSHelper m_vfsHelper = null;
	private static final String VFSRoot = BDJVFSHelper.getInstance()
			.getStorageRoot(1);
	/** The only one of VFSManager class instance. */
	private static VFSManager s_instance;

	/**
	 * Returns the instance of this class
	 * 
	 * @return VFSManager
	 * @throws SecurityException
	 * @throws UnsupportedOperationException
	 * 
	 */
	public static VFSManager getInstance() throws SecurityException,
			UnsupportedOperationException {
		VFSPermission permission = new VFSPermission("VFSPermission");
		try {
			BDJSecurityManager.getInstance().checkPermission(permission);
		} catch (java.lang.SecurityException e) {
			throw e;
		}

		// Make sure only one instance.
		synchronized (InstanceLock) {
			if (s_instance == null) {
				s_instance = new VFSManager();
			}
		}

		return s_instance;
	}

	protected VFSManager() {
		m_vfsHelper = BDJVFSHelper.getInstance();
	}

	/**
	 * Disables the clip.
	 * 
	 * @param clipId
	 *            the ID of selected clip
	 * @return true is successful, otherwise false.
	 */
	public boolean disableClip(String clipId) {
		boolean bResult = this.setFileReadOnly(clipId, false);
		if (DEBUG) {
			BDJTrace.info(new StringBuffer().append("File(").append(clipId)
					.append("), result = ").append(bResult).toString());
		}
		return bResult;
	}

	/**
	 * Enables the clip.
	 * 
	 * @param clipId
	 *            the ID of selected clip
	 * @return true is successful, otherwise false.
	 */
	public boolean enableClip(String clipId) {
		boolean bResult = this.setFileReadOnly(clipId, true);
		if (DEBUG) {
			BDJTrace.info(new StringBuffer().append("File(").append(clipId)
					.append("), result = ").append(bResult).toString());
		}
		return bResult;
	}

	/**
	 * Retrieves the disabled clip IDs. The return value is an array instance of
	 * StringType. The contents of the returned disabled clip IDs are not
	 * ordered.
	 * 
	 * @return the array which has the disabled clip IDs, or null on error.
	 */
	public String[] getDisabledClipIDs() {
		String[] disabledClip = m_vfsHelper.getDisabledClips();
		if (!checkReturnValue()) {
			return null;
		}
		if (DEBUG) {
			BDJTrace.info(new StringBuffer().append("Disable clip[] length: ")
					.append(disabledClip.length).toString());
		}
		for (int i = 0; i < disabledClip.length; i++) {
			if (DEBUG) {
				BDJTrace.info(new StringBuffer().append("Clip ID: ").append(
						disabledClip[i]).toString());
			}
		}
		return disabledClip;
	}

	/**
	 * Retrieves the state of this VFS. The return value would be one of, at
	 * <code> STABLE </code> state, <code> PREPARING </code> state,
	 * <code> PREPARED </code> state or <code> UPDATING </code> state.
	 * 
	 * @return the state of VFS.
	 */
	public int getState() {
		int currentState = m_vfsHelper.getVFSState();
		if (DEBUG) {
			BDJTrace.info(new StringBuffer().append("Current State:").append(
					currentState).toString());
		}

		return currentState;
	}

	/**
	 * Retrieves whether the corresponding clip is enable or not. The return
	 * value is true if the corresponding clip is enable. If the clip is
	 * disable, the return value is false.
	 * 
	 * @param clipId
	 *            the ID of clip
	 * @return true if the clip is enabled; otherwise false.
	 */
	public boolean isEnabledClip(String clipId) {
		String file = new StringBuffer().append("\\VFS\\BDMV\\STREAM\\")
				.append(PadLeft(5, clipId)).append(".M2TS").toString();
		boolean bResult = m_vfsHelper.getFileReadOnly(file);

		if (DEBUG) {
			BDJTrace.info(new StringBuffer().append("bEnabled: ").append(
					bResult).toString());
		}

		if (!checkReturnValue()) {
			BDJTrace.info("Check Value false!!");
			return false;
		}
		return bResult;
	}

	/**
	 * Called by the application when the application requests Verify and Update
	 * VFS file set.
	 * 
	 * The specified stream files will be disabled after returning from this
	 * method; an application should confirm that the updating has been
	 * completed by getting the state of the VFS by calling
	 * <code> getState() </code> method prior to the end of current PlayLists
	 * playback, for example.
	 * <p>
	 * 
	 * After returning from this method, an application should exit and then
	 * restart the BD-ROM application manager using the exit() method in the
	 * <code> java.lang.System </code> class. Note that the number of VFS
	 * updates is limited, and if the number exceeds the limit, the BD-ROM
	 * player shall not accept Title playback.
	 * <p>
	 * 
	 * If the same manifest and signature pair is requested again while
	 * preparing or prepared, the preparation is cancelled.
	 * 
	 * @param busf
	 *            Binding Unit Signature File.
	 * @param bumf
	 *            Binding Unit Manifest File.
	 * @param createVFSMetafilesOnRestart
	 *            Indicates whether to create Bind file method option.
	 * @throws PreparingFailedException
	 *             If the requestVFSUpdating method is called in UPDATING state.
	 *             If the preparing is failed. If the requestVFSUpdating method
	 *             is called in UPDATING state(VFS preparation completion and
	 *             VFS test completion).
	 * 
	 */
	public void requestUpdating(String bumf, String busf,
			boolean createVFSMetafilesOnRestart)
			throws PreparingFailedException {
		String signer = null;
		X509Certificate BUCert = null;
		String originalBUMF = StringUtil.makePathPretty(bumf);
		String originalBUSF = StringUtil.makePathPretty(busf);
		boolean result = false;
		if (DEBUG) {
			BDJTrace.info(new StringBuffer().append(
					"Application calls <requestUpdating>:BUMF(").append(
					originalBUMF).append("), BUSF(").append(originalBUSF)
					.append(")").toString());
		}
		// Get the BU BURootCert file
		BUCert = getBURootCert();
		if (UPDATING == m_vfsHelper.getVFSState()) {
			throw new PreparingFailedException(
					"The application calls requestUpdating() in UPDATING state.");
		}

		if (null != originalBUSF && null != originalBUMF) {
			boolean bumf_exists = new File(originalBUMF).exists();
			if (true == bumf_exists) {
				signer = BDJSecurityUtil.getCredentialRootDigest(originalBUMF);

				String strBUMF = ConvertPath(originalBUMF, signer);
				String strBUSF = ConvertPath(originalBUSF, signer);
				if ((PREPARING == m_vfsHelper.getVFSState() || PREPARED == m_vfsHelper
						.getVFSState())
						&& (true == m_vfsHelper.isMatchCurrentBUMSF(strBUMF,
								strBUSF))) {
					// 1.If the application calls requestUpdating() with
					// the same BUMSF pair that given previously in the
					// same exection of the application
					m_vfsHelper.requestVFSUpdating(null, null, false); // cancel
					m_vfsHelper.setVFSState(STABLE);
					return;
				} else {
					// do preparing
					m_vfsHelper.setVFSState(PREPARING);
					if (DEBUG) {
						BDJTrace.info("Starting preparing...");
					}

					//Verify the bumf
					if (false == new File(originalBUSF).exists()) {
						m_vfsHelper.setVFSState(STABLE);
						throw new PreparingFailedException(
								"Binding Unit Signature doesn't exist.");
					}
					if (false == RegistryHelper.isIgnoreSecurity()) {
						verifyBUMF(originalBUMF, originalBUSF, BUCert);
						if (false == BDJSecurityUtil
								.BUMFFormatChecker(originalBUMF)) {
							m_vfsHelper.setVFSState(STABLE);
							throw new PreparingFailedException(
									"Binding Unit Manifest File Format Error!(Spec Part 3-1, Section 5.7)\n");
						}
					}
					originalBUMF = strBUMF;
					originalBUSF = strBUSF;
					result = checkReturnValue();
					boolean verify = m_vfsHelper.verifyBindingUnit(strBUMF,
							strBUSF);
					if (DEBUG) {
						BDJTrace.info(new StringBuffer().append(
								"Check BUDA download complete:").append(result)
								.append(", Verify:").append(verify).toString());
					}
					if (result && verify) {
						// Do nothing
					} else {
						m_vfsHelper.requestVFSUpdating(null, null, false);
						m_vfsHelper.setVFSState(STABLE);
						throw new PreparingFailedException("Verification Failed!");
					}

				}
			} else {
				throw new PreparingFailedException(
						"Binding Unit Manifest or Signature is not specified or doesn't exist.");
			}

		} else {
			throw new PreparingFailedException(
					"Binding Unit Manifest or Signature is not specified or doesn't exist.");
		}

		int state = m_vfsHelper.requestVFSUpdating(originalBUMF, originalBUSF,
				createVFSMetafilesOnRestart);

		if (0 <= state) {
			m_vfsHelper.setVFSState(PREPARED);
			if (DEBUG) {
				BDJTrace.info("VFSState changes from <PREPARING> to <PREPARED>");
			}
		} else {
			m_vfsHelper.requestVFSUpdating(null, null, false);
			m_vfsHelper.setVFSState(STABLE);
			throw new PreparingFailedException("requestVFSUpdating failed!");
		}
	}

	private boolean checkReturnValue() {
		int error = m_vfsHelper.getResult();
		if (0 > error) {
			errorHandling(error);
			return false;
		}
		return true;
	}

	// Inserts the signer directory after the APDA/BUDA root; VFS paths are returned unchanged.
	private String ConvertPath(String path, String signer) {
		int prefixIdx = 0;

		if (true == path.startsWith(VFSRoot)) {
			return path;
		}

		if (true == path.startsWith(APDARoot)) {
			prefixIdx = APDARoot.length();
		} else if (true == path.startsWith(BUDARoot)) {
			prefixIdx = BUDARoot.length();
		} else {
			BDJTrace.error("Path prefix error");
		}

		String rootPath = path.substring(0, prefixIdx);
		String pathSuffix = path.substring(prefixIdx);

		if (rootPath.endsWith(File.separator)) {
			rootPath = rootPath + signer;
		} else {
			rootPath = rootPath + File.separator + signer;
		}

		if (pathSuffix.startsWith(File.separator)) {
			path = rootPath + pathSuffix;
		} else {
			path = rootPath + File.separator + pathSuffix;
		}

		return path;
	}

	private void errorHandling(int errcode) {
		String errStr = Long.toString(errcode, 16);

		BDJTrace.error(new StringBuffer().append("BDJVFSError: ").append(errStr)
				.toString());

		if (DEBUG) {
			BDJTrace.info("Start printing stack trace");
			Thread.dumpStack();
		}
	}

	private X509Certificate getBURootCert() throws PreparingFailedException {
		byte[] buf = m_vfsHelper.getBURootCert();
		if (null != buf && 0 != buf.length) {
			return JarAuthenication.byteArrayToX509Cert(buf);
		} else {
			throw new PreparingFailedException(
					"The Binding Unit-Root Cert doesn't exist or can't be access!");
		}
	}

	private String PadLeft(int totalLen, String source) {
		int len = totalLen - source.length();
		while (len > 0) {
			source = new StringBuffer().append('0').append(source).toString();
			len--;
		}

		return source;
	}

	private boolean setFileReadOnly(String clipId, boolean status) {
		String fileId = StringUtil.makePathPretty(clipId);
		String APDARoot = BDJVFSHelper.getInstance().getStorageRoot(3);
		String signer = BDJAppManager.getAppManager()
				.getCurrentHexRootCertDigest();

		String tempFileId = fileId.substring(APDARoot.length());
		if (tempFileId.substring(0).startsWith(File.separator)) {
			fileId = new StringBuffer().append(APDARoot).append(File.separator)
					.append(signer).append(tempFileId).toString();
		} else {
			fileId = new StringBuffer().append(APDARoot).append(File.separator)
					.append(signer).append(File.separator).append(tempFileId)
					.toString();
		}

		// Set File is_Read_Only
		int setFileReturn = m_vfsHelper.setFileReadOnly(fileId, status);
		if (setFileReturn < 0) {
			if (DEBUG) {
				BDJTrace.info("Set File Read-Only Failed!");
			}
			errorHandling(setFileReturn);
			return false;
		} else {
			if (DEBUG) {
				BDJTrace.info(new StringBuffer().append("Check ").append(fileId)
						.append(" Read-Only: ").append(m_vfsHelper.getFileReadOnly(fileId)).append(" Result: ").append(setFileReturn).toString());

			}

			return true;
		}
	}

	private boolean verifyBUMF(String BUMF, String BUSF, X509Certificate BUCert)
			throws PreparingFailedException {
		boolean bResult = false;

		try {
			if (DEBUG) {
				BDJTrace.info(new StringBuffer().append("BUMF: ").append(BUMF)
						.append(", BUSF: ").append(BUSF).toString());
			}

			Signature sig = Signature.getInstance(BUCert.getSigAlgName());
			sig.initVerify(BUCert);

			FileInputStream fis = new FileInputStream(BUMF);
			byte[] plainttext = new byte[fis.available()];
			fis.read(plainttext);
			fis.close();

			sig.update(plainttext);

			DERReader reader = new DERReader(BUSF);
			byte[] getSignature = reader.read(3);
			bResult = sig.verify(getSignature);

		} catch (NoSuchAlgorithmException except) {
			BDJTrace.error(new StringBuffer().append(
					"NoSuchAlgorithm Message: ").append(except.getMessage())
					.toString());
		} catch (InvalidKeyException except) {
			BDJTrace.error(new StringBuffer().append("InvalidKey Message: ")
					.append(except.getMessage()).toString());
		} catch (FileNotFoundException except) {
			BDJTrace.error(new StringBuffer().append("FileNotFound Message: ")
					.append(except.getMessage()).toString());
		} catch (IOException except) {
			BDJTrace.error(new StringBuffer().append("IO Message: ").append(
					except.getMessage()).toString());
		} catch (SignatureException except) {
			BDJTrace.error(new StringBuffer().append("Signature Message: ")
					.append(except.getMessage()).toString());
		} finally {
			if (false == bResult) {
				//If verify failed then switch to STABLE state.
				m_vfsHelper.setVFSState(STABLE);
				// verification failed
				throw new PreparingFailedException(
						"The Binding Unit Signature and Manifest are incorrect!(Spec Part 3-2, Section 12.2.8.1)");
			}
		}

		return bResult;

	}

}
