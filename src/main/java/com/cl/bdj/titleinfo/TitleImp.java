package com.cl.bdj.titleinfo;

import com.cl.bdj.event.BDJEventQueue;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJTitleInfoHelper;
import com.cl.bdj.helper.RegisterAccessHelper;
import com.cl.bdj.util.BDJTrace;
import com.cl.bdj.util.StringUtil;

import javax.tv.locator.Locator;
import javax.tv.service.SIRequest;
import javax.tv.service.SIRequestFailureType;
import javax.tv.service.SIRequestor;
import javax.tv.service.ServiceMinorNumber;
import javax.tv.service.ServiceNumber;
import javax.tv.service.ServiceType;

import org.bluray.net.BDLocator;
import org.bluray.ti.PlayList;
import org.bluray.ti.Title;
import org.bluray.ti.TitleType;
import org.davic.net.InvalidLocatorException;

/**
 * Wraps one title by number; instances compare equal and hash alike by that number.
 */
public class TitleImp implements Title, ServiceNumber, ServiceMinorNumber {

	/**
	 * Marks a title number not yet known. Methods that need the number resolve it from the current
	 * title once and keep it, so the instance stays on that title even if the current title later
	 * changes.
	 */
	private final static int UNDEFINE = -2;

	/**
	 * Type codes returned by getServiceTypeFromC; see getServiceType.
	 */
	private final static int HDMV_MOV = 1;

	private final static int HDMV_INTERACT = 2;

	private final static int BDJ_MOV = 3;

	private final static int BDJ_INTERACT = 4;

	private int m_nTitleNumber = UNDEFINE;

	private int m_nDefaultPlayListID = UNDEFINE;

	public TitleImp(final int nTitleNumber) {
		this.m_nTitleNumber = nTitleNumber;
	}

	public TitleImp() {
	}

	public void setTitleNumber(final int nTitleNumber) {
		this.m_nTitleNumber = nTitleNumber;
	}

	/**
	 * Returns a list of {@code PlayList} files that allow playback for the
	 * Title.
	 * 
	 * Any PlayList file in the BD disc that does not allow playback as part of
	 * this Title (i.e. any PlayList file that is not listed by the returned
	 * array) shall only be presented as a {@code Service} through the
	 * {@code PlayList} class.
	 * 
	 * @return Array of Playlists allowed to be presented as part of this Title
	 *         or an array of zero length if no such PlayLists are defined.
	 */
	@Override
	public PlayList[] getPlayLists() {

		// Resolved once and cached in the field.
		if (UNDEFINE == m_nTitleNumber) {
			m_nTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}

		String[] szAccPlayLists = BDJTitleInfoHelper
				.getAccPlayListFromC(m_nTitleNumber);
		// A null or empty native list falls back to PSR 6 only when AutoStartFirstPL is set;
		// otherwise the result is an empty array, never null.
		if ((null == szAccPlayLists) || (0 == szAccPlayLists.length)) {
			BDJTrace
					.info("The accessible playlists of current tile is null or size is zero");
			// If there is no accessible PlayList and the AutoStartFirstPL flag
			// is set, the PlayList named by PSR 6 is returned
			if (false == AppsDatabaseHelper.getIsAutoStartFirstPL()) {
				return new PlayList[0];
			}
			int nPSR = RegisterAccessHelper.getPSR(6);
			szAccPlayLists = new String[1];
			// The single entry is the PSR 6 value formatted by toZeroPadString with width 5.
			szAccPlayLists[0] = StringUtil.toZeroPadString(nPSR, 5);
		}

		PlayList[] accPlayLists = new PlayList[szAccPlayLists.length];
		// Get all the accessible play lists of current title
		for (int i = 0; i < szAccPlayLists.length; ++i) {

			PlayListImp playLisInfo = new PlayListImp();
			// One null name fails the whole call with TitleInfoError; no partial array is
			// returned.
			if (null == szAccPlayLists[i]) {
				throw new TitleInfoError();
			} else {
				playLisInfo.setPlayListName(szAccPlayLists[i]);
				playLisInfo.setTitleNumber(m_nTitleNumber);
			}
			accPlayLists[i] = playLisInfo;
		}
		return accPlayLists;
	}

	/**
	 * Returns whether there is an Autoplay PlayList for the Title.
	 * 
	 * @return true if there is an Autoplay PlayList for the Title, false
	 *         otherwise.
	 */
	@Override
	public boolean hasAutoPlayList() {

		if (UNDEFINE == m_nTitleNumber) {
			m_nTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}

		boolean bHasAuto = false;
		// A true answer is returned as is; only a false answer is checked against
		// checkDataCorrectness.
		if (true == (bHasAuto = BDJTitleInfoHelper.hasAuto(m_nTitleNumber))) {
			return bHasAuto;
		} else {
			boolean bCorrect = BDJTitleInfoHelper.checkDataCorrectness();
			if (bCorrect) {
				return bHasAuto;
			} else {
				// A false answer with a failed data check becomes an error, not a false result.
				throw new TitleInfoError("NoAutoplayPlayList");
			}
		}

	}

	/**
	 * Returns a display name for the Title.
	 */
	@Override
	public String getName() {

		if (UNDEFINE == m_nTitleNumber) {
			m_nTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}

		// Return the title name as "TitleN"
		StringBuffer sbTitle = new StringBuffer();
		// Decimal number, e.g. title 3 gives "Title3".
		sbTitle.append("Title").append(m_nTitleNumber);

		return sbTitle.toString();
	}

	/**
	 * Returns the {@code ServiceType} associated with the Title. The returned
	 * value can be one of the following:
	 * <ul>
	 * <li>
	 * {@code TitleType.HDMV_MOVIE} for an HDMV movie Title</li>
	 * <li>
	 * {@code TitleType.HDMV_INTERACTIVE} for an interactive HDMV Title</li>
	 * <li>
	 * {@code TitleType.BDJ_MOVIE} for a BD-J movie Title</li>
	 * <li>
	 * {@code TitleType.BDJ_INTERACTIVE} for an interactive BD-J Title</li>
	 * </ul>
	 */
	@Override
	public ServiceType getServiceType() {

		if (UNDEFINE == m_nTitleNumber) {
			m_nTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}

		int nTitleType = BDJTitleInfoHelper
				.getServiceTypeFromC(m_nTitleNumber);
		// Only native codes 1 to 4 map to a type; any other value throws TitleInfoError.
		if (HDMV_MOV == nTitleType) {
			return TitleType.HDMV_MOVIE;
		} else if (HDMV_INTERACT == nTitleType) {
			return TitleType.HDMV_INTERACTIVE;
		} else if (BDJ_MOV == nTitleType) {
			return TitleType.BDJ_MOVIE;
		} else {
			if (BDJ_INTERACT == nTitleType) {
				return TitleType.BDJ_INTERACTIVE;
			}
		}

		throw new TitleInfoError("TitleTypeError");
	}

	/**
	 * Returns the locator of this SI element.
	 * 
	 * @return the {@code Locator} for this SI element
	 */

	@Override
	public Locator getLocator() {
		if (UNDEFINE == m_nTitleNumber) {
			m_nTitleNumber = BDJTitleInfoHelper.getCurrentTitleNumberFromC();
		}

		// ex bd://ffff
		BDLocator oLocator = null;
		String strTNumber = Integer.toHexString(m_nTitleNumber);
		StringBuffer sbTemp = new StringBuffer();
		sbTemp.append("bd://").append(strTNumber);
		String strLocator = sbTemp.toString();
		try {

			oLocator = new BDLocator(strLocator);
		} catch (InvalidLocatorException e) {

			e.printStackTrace();
			// Rethrown as TitleInfoError, an Error, so callers see no checked exception.
			throw new TitleInfoError("TitleInfoError:BDLocator");
		}

		return oLocator;
	}

	public boolean hasMultipleInstances() {
		// This element never has multiple instances.
		return false;
	}

	public SIRequest retrieveDetails(SIRequestor siRequestor) {

		// Checked before any event is posted.
		if (siRequestor == null)
			throw new NullPointerException();

		BDLocator oLocator = (BDLocator) getLocator();
		// Details reach the requestor later through the event queue; the request object is
		// returned at once.
		SIRequestImp oRequest = new SIRequestImp(this, siRequestor);
		BDJEventQueue.postEventToCurrentContext(new SIManagerImp.SIMgrRetriSerEvent(
				oLocator, siRequestor, oRequest));

		return oRequest;

	}

	/*
	 * Compares this object to the specified object. The result is true if and
	 * only if the object is also a TitleImp and they describe the same Title.
	 */

	@Override
	public boolean equals(Object o) {
		// Equality uses the stored number without resolving UNDEFINE, so two unresolved instances
		// compare equal.
		if ((o instanceof TitleImp) == false)
			return false;

		if (this.getServiceNumber() == ((TitleImp) o).getServiceNumber())
			return true;
		return false;
	}

	/*
	 * Returns a hash code value for this object. The hash code returned is
	 * equal for two {@code TitleImp} instances that represent the same Title.
	 */

	@Override
	public int hashCode() {
		// Same field as equals, so equal instances hash alike.
		return this.m_nTitleNumber;
	}

	/*
	 * Returns the service number of this service, i.e. the Title Number.
	 */
	@Override
	public int getServiceNumber() {
		// Raw field: -2 until one of the methods above has resolved it.
		return this.m_nTitleNumber;
	}

	/*
	 * Returns the minor number of this service.
	 */
	@Override
	public int getMinorNumber() {
		return 0;
	}

	/**
	 * Mode 0 claims execution of the request unless cancel was claimed first; any other mode claims
	 * cancel unless execution or cancel was claimed first, and returns whether it did: the request's
	 * own state, as for every SI request (SIManagerImp.checkCancelExecute).
	 */
	public static boolean checkCancelExecute(final int nMode, SIRequestImp oRequest) {
		return SIManagerImp.checkCancelExecute(nMode, oRequest);
	}

	public boolean cancelHelper(SIRequestor siRequestor, SIRequestImp oRequest) {
		// Mode 1 takes the cancel side of checkCancelExecute.
		if (!checkCancelExecute(1, oRequest)) {
			return false;
		} else {
			siRequestor.notifyFailure(SIRequestFailureType.CANCELED);
			return true;
		}
	}

	/**
	 * Read by TitleSelectionImp as the PlayList to autoplay on selection; stays -2 when never set.
	 */
	public void setDefaultPlayListID(int nID) {
		m_nDefaultPlayListID = nID;
	}

	public int getDefaultPlayListID() {
		return m_nDefaultPlayListID;
	}

}
