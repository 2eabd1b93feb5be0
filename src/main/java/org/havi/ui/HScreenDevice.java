/*
 * Models a screen device that one client at a time may reserve, tracking the reserving xlet
 * context and its ResourceClient. reserveDevice takes the device, asking a different holder to
 * release and then releasing it regardless; releaseDevice and releaseDeviceForcely clear it.
 * Reservation and release events go to the resource status listeners. Screen aspect ratio is
 * static, shared by all devices and set through setScreenSizeAndRatio. checkCurrentVideo decides
 * whether a new configuration's resolution may be applied while video is playing.
 */
package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.helper.AppsDatabaseHelper;
import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.main.BDRootScene;
import com.cl.bdj.media.BDJJMFPlayerImpl;
import com.cl.bdj.media.BDJPlayerMgr;
import com.cl.bdj.util.BDJTrace;

import java.awt.Dimension;

import javax.media.Controller;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.davic.resources.ResourceServer;
import org.davic.resources.ResourceStatusListener;
import org.havi.ui.event.HScreenConfigurationEvent;
import org.havi.ui.event.HScreenConfigurationListener;
import org.havi.ui.event.HScreenDeviceReleasedEvent;
import org.havi.ui.event.HScreenDeviceReservedEvent;

public class HScreenDevice implements ResourceProxy, ResourceServer {

	private String m_idString = "Default HAVi Screen Device";

	/**
	 * Head of an HEventMulticaster chain; null when no listener is registered, which
	 * notifyScreenConfigurationListeners checks before reporting.
	 */
	private HScreenConfigurationListener m_screenConfigurationListener;

	private ResourceStatusListener m_resourceStatusListener = null;

	private ResourceClient m_currentResourceClient = null;

	private MainXletContext m_currentReserver;

	/**
	 * Static, so shared by every device; both read 0 until setScreenSizeAndRatio is called, so
	 * getScreenAspectRatio returns 0x0 before then.
	 */
	private static int s_aspectRatioX = 0;
	private static int s_aspectRatioY = 0;

	HScreenDevice() {
	}

	public String getIDstring() {
		return m_idString;
	}

	public void addScreenConfigurationListener(HScreenConfigurationListener l) {
		m_screenConfigurationListener = HEventMulticaster.add(
				m_screenConfigurationListener, l);
	}

	/**
	 * The template is not consulted; l is added exactly as by the single-argument form.
	 */
	public void addScreenConfigurationListener(HScreenConfigurationListener l,
			HScreenConfigTemplate hsct) {
		m_screenConfigurationListener = HEventMulticaster.add(
				m_screenConfigurationListener, l);
	}

	public void removeScreenConfigurationListener(HScreenConfigurationListener l) {
		m_screenConfigurationListener = HEventMulticaster.remove(
				m_screenConfigurationListener, l);
	}

	void notifyScreenConfigurationListeners(HScreenConfigurationEvent e) {
		if (m_screenConfigurationListener != null) {
			m_screenConfigurationListener.report(e);
		}
	}

	/**
	 * Stores the ratio locally and in the plane helper before asking the root scene to check the
	 * graphics plane size, so the check runs after the new values are in place.
	 */
	public static void setScreenSizeAndRatio(int width, int height,
			int aspectRatioX, int aspectRatioY) {
		s_aspectRatioX = aspectRatioX;
		s_aspectRatioY = aspectRatioY;
		BDJPlaneControlHelper.setScreenSize(width, height, aspectRatioX,
				aspectRatioY);
		BDRootScene.checkGraphicsPlaneSize();
	}

	public Dimension getScreenAspectRatio() {
		return new Dimension(s_aspectRatioX, s_aspectRatioY);
	}

	// Releases the device first if it is already reserved by another client
	public boolean reserveDevice(ResourceClient client) {

		// If nothing is reserved and there is no current context, both sides are null and the call
		// returns true without recording the client or sending an event.
		MainXletContext xlet = MainXletContext.getCurrentContext();
		BDJTrace.info(this + " to reserve device");

		if (this.m_currentReserver == xlet) {
			BDJTrace.info(this
					+ " to reserve device: ok, already reserved by current xlet");
			return true;
		}

		// The holder's answer to requestRelease is only logged; the device is released in any
		// case, so a reservation by a different xlet takes it over.
		if (this.m_currentResourceClient != null) {
			boolean r = this.m_currentResourceClient.requestRelease(this, null);
			BDJTrace.info("requestRelease: " + r);
			this.releaseDeviceForcely();
		}

		if (this.m_currentResourceClient == null) {
			m_currentReserver = xlet;
			m_currentResourceClient = client;

			if (m_resourceStatusListener != null) {
				m_resourceStatusListener
						.statusChanged(new HScreenDeviceReservedEvent(
								m_currentResourceClient));
			}

			BDJTrace.info(this + " to reserve device: ok");
			return true;
		} else {
			BDJTrace.info(this + " to reserve device: failed");
			return false;
		}
	}

	private void releaseDeviceForcely() {

		// The event is built before the fields are cleared, so it carries the client that is
		// losing the device.
		if (m_resourceStatusListener != null) {

			m_resourceStatusListener
					.statusChanged(new HScreenDeviceReleasedEvent(
							m_currentResourceClient));
		}
		m_currentResourceClient = null;
		m_currentReserver = null;
	}

	protected void releaseDeviceForcely(MainXletContext reserver) {

		// Clears the reservation only on behalf of the xlet that holds it; a mismatched context is
		// ignored without an event.
		if (m_currentReserver != reserver) {
			return;
		}

		releaseDeviceForcely();
	}

	public void releaseDevice() {

		BDJTrace.info(this + " to release device");
		MainXletContext xlet = MainXletContext.getCurrentContext();

		if (m_currentReserver != xlet) {
			BDJTrace
					.info(this
							+ " to release device: failed, not reserved by current xlet");
			return;
		}

		BDJTrace.info(this + " to release device: ok");
		releaseDeviceForcely();
	}

	public ResourceClient getClient() {
		return m_currentResourceClient;
	}

	public MainXletContext getReserver() {
		return m_currentReserver;
	}

	// From ResourceProxy:
	// ------------------

	public void addResourceStatusEventListener(ResourceStatusListener l) {
		m_resourceStatusListener = HEventMulticaster.add(
				m_resourceStatusListener, l);
	}

	public void removeResourceStatusEventListener(ResourceStatusListener l) {
		m_resourceStatusListener = HEventMulticaster.remove(
				m_resourceStatusListener, l);
	}

	void checkCurrentVideo(HScreenConfiguration newConfig)
			throws HConfigurationException {
		// Returns early when no player is active or the first one is neither started nor heading
		// to Started. The exception is when the auto-start-first-playlist flag is set; then the
		// checks run as if video were playing.
		BDJJMFPlayerImpl[] players = BDJPlayerMgr.getInstance().getActivePlayer(1);

		if ((players == null || players.length == 0)
				|| (players[0].getTargetState() != Controller.Started && players[0]
						.getState() != Controller.Started)) {
			if (false == AppsDatabaseHelper.getIsAutoStartFirstPL()) {
				return;
			}
		}

		HVideoConfiguration hvc = HScreen
				.getDefaultHScreen().getDefaultHVideoDevice()
				.getCurrentConfiguration();
		int[] p = BDJPlaneControlHelper.getOriginalPlaneSize(2);
		Dimension pixelResolution = new Dimension(p[0], p[1]);
		HScreenConfiguration oldConfig = null;

		if (newConfig instanceof HVideoConfiguration) {
			oldConfig = HScreen.getDefaultHScreen().getDefaultHVideoDevice()
					.getCurrentConfiguration();
		} else if (newConfig instanceof HBackgroundConfiguration) {
			oldConfig = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice()
					.getCurrentConfiguration();
		} else if (newConfig instanceof HGraphicsConfiguration) {
			oldConfig = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice()
					.getCurrentConfiguration();
		}

		int oldConfigWidth = oldConfig.getPixelResolution().width;
		int newConfigWidth = newConfig.getPixelResolution().width;
		boolean videoConfigKeepResolution = hvc.getKeepResolution();
		boolean newConfigKeepResolution = false;
		if (newConfig instanceof HVideoConfiguration) {
			newConfigKeepResolution = ((HVideoConfiguration) newConfig)
					.getKeepResolution();
		}
		// keepResolution holds when the current video configuration keeps its resolution but the
		// new configuration does not. In that case a same-width or 1920/960 switch is allowed only
		// while the width from getOriginalPlaneSize(2) is 1920.
		boolean keepResolution = videoConfigKeepResolution && !newConfigKeepResolution;
		if (oldConfigWidth == newConfigWidth) {
			if (keepResolution && pixelResolution.width != 1920) {
				throw new HConfigurationException(
						"only if no video or 1920 video is played");
			}
			return;
		}
		// switching between full (1920) and half (960) width
		if (oldConfigWidth == 1920
				&& newConfigWidth == 960
				|| oldConfigWidth == 960
				&& newConfigWidth == 1920) {
			if (keepResolution && pixelResolution.width != 1920) {
				throw new HConfigurationException(
						"only if no video or 1920 video is played");
			}
			return;
		}
		// 1. KeepResolution
		// 2. newConfigWidth == 720
		// XletA:1920 XletB:720 VideoC:720 => ok
		// XletA:1920 XletB:720 VideoC:1920 => fail
		if (videoConfigKeepResolution && newConfigWidth == 720
				&& newConfigWidth == pixelResolution.width) {
			return;
		}

		// Leaving a 720 configuration is allowed when the new configuration is a video
		// configuration that keeps its resolution. Any other remaining change, e.g. 1920 to 1280,
		// reaches the exception below.
		if (oldConfigWidth == 720 && newConfigKeepResolution == true) {
			return;
		}

		throw new HConfigurationException(
				"can't set resolution conflict with video being played");
	}
}
