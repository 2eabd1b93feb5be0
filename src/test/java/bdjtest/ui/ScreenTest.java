/*
 * Tests the HAVi screen devices of the default HScreen: how the graphics, video and background
 * devices pick a configuration for a template, how the still image background handles reservation
 * and display, and how a resolution change sent through Engine.command resizes the devices and the
 * root scene. Tests that change the resolution or the plane position put them back in a finally
 * block, because HScreen and BDRootScene are shared across tests. The still image test counts
 * calls into the player's graphics plane through planeCalls. It checks that only a successful
 * display adds a call.
 */
package bdjtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.davic.resources.ResourceClient;
import org.davic.resources.ResourceProxy;
import org.dvb.media.VideoTransformation;
import org.havi.ui.*;
import org.havi.ui.event.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.cl.bdj.helper.BDJPlaneControlHelper;
import com.cl.bdj.main.BDRootScene;

import bdjtest.Engine;
import bdjtest.Probe;

/** HScreen: its graphics, video and still image background devices, their configurations. */
public class ScreenTest {
	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void devicesGiveTheBestConfigurationForTheirTemplates() throws Exception {
		// Trace of the expected string: a required 1280x720 matches, a required 100x100 gives
		// null, a template whose resolution value is null gives null, a merely preferred 100x100
		// still yields 1920x1080, and the array yields 720x576. The video template gives 720x480,
		// and the background template gives a still configuration when STILL_IMAGE is REQUIRED and
		// a plain one when it is REQUIRED_NOT.
		assertEquals("1280x720 null null 1920x1080 720x576 720x480 still plain", Probe.run("a", new Callable() {
			public Object call() {
				HScreen screen = HScreen.getDefaultHScreen();
				HGraphicsConfigTemplate hd = graphics(1280, 720, HScreenConfigTemplate.REQUIRED);
				HGraphicsConfigTemplate none = graphics(100, 100, HScreenConfigTemplate.REQUIRED);
				HGraphicsConfigTemplate invalid = new HGraphicsConfigTemplate();
				invalid.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, null, HScreenConfigTemplate.PREFERRED);
				HGraphicsDevice device = screen.getDefaultHGraphicsDevice();
				// In the array case the first template cannot be met, so the configuration
				// returned is the one for the second, 720x576.
				String s = size(device.getBestConfiguration(hd).getPixelResolution()) + " "
						+ device.getBestConfiguration(none) + " " + device.getBestConfiguration(invalid) + " "
						+ size(device.getBestConfiguration(graphics(100, 100, HScreenConfigTemplate.PREFERRED))
								.getPixelResolution()) + " "
						+ size(device.getBestConfiguration(new HGraphicsConfigTemplate[] { none,
								graphics(720, 576, HScreenConfigTemplate.REQUIRED) }).getPixelResolution());
				HVideoConfigTemplate video = new HVideoConfigTemplate();
				video.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(720, 480),
						HScreenConfigTemplate.REQUIRED);
				s += " " + size(screen.getDefaultHVideoDevice().getBestConfiguration(video).getPixelResolution());
				HBackgroundConfigTemplate background = new HBackgroundConfigTemplate();
				background.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED);
				HBackgroundDevice backgroundDevice = screen.getDefaultHBackgroundDevice();
				s += backgroundDevice.getBestConfiguration(background) instanceof HStillImageBackgroundConfiguration
						? " still" : " plain";
				// The same template object is changed in place to REQUIRED_NOT, so the second
				// lookup must now return a configuration that is not a still image one.
				background.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED_NOT);
				return s + (backgroundDevice.getBestConfiguration(background) instanceof HStillImageBackgroundConfiguration
						? " still" : " plain");
			}
		}));
	}

	@Test
	public void stillImageBackgroundShowsAnImageForTheXletThatReservedIt() throws Exception {
		// A real 4x4 PNG is written to a temporary file so that HBackgroundImage can load it from
		// a path; the width of 4 is checked after display.
		BufferedImage png = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		final File file = File.createTempFile("background", ".png");
		file.deleteOnExit();
		ImageIO.write(png, "png", file);
		// The plane call count is taken before the xlet runs, so the assertions below can check
		// that only the one successful displayImage reaches the plane.
		final int calls = planeCalls();
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				HBackgroundDevice device = HScreen.getDefaultHScreen().getDefaultHBackgroundDevice();
				HStillImageBackgroundConfiguration current = (HStillImageBackgroundConfiguration) device
						.getCurrentConfiguration();
				HBackgroundImage image = new HBackgroundImage(file.getPath());
				// Displaying on the current configuration before the device is reserved must throw
				// HPermissionDeniedException.
				try {
					current.displayImage(image);
					fail("not reserved");
				} catch (HPermissionDeniedException e) {
				}
				// The client refuses every release request; reserveDevice must return true for the
				// xlet to go on.
				assertTrue(device.reserveDevice(new ResourceClient() {
					public boolean requestRelease(ResourceProxy proxy, Object data) {
						return false;
					}

					public void release(ResourceProxy proxy) {
					}

					public void notifyRelease(ResourceProxy proxy) {
					}
				}));
				HBackgroundConfigTemplate still = new HBackgroundConfigTemplate();
				still.setPreference(HBackgroundConfigTemplate.STILL_IMAGE, HScreenConfigTemplate.REQUIRED);
				// The configuration returned by getBestConfiguration is expected to be a different
				// one from the current configuration, and displaying on it must throw
				// HConfigurationException.
				try {
					((HStillImageBackgroundConfiguration) device.getBestConfiguration(still)).displayImage(image);
					fail("not the current configuration");
				} catch (HConfigurationException e) {
				}
				try {
					// A background colour with alpha 10, which is not opaque, is refused with
					// HConfigurationException.
					current.setColor(new Color(0, 0, 0, 10));
					fail("a transparent background");
				} catch (HConfigurationException e) {
				}
				// None of the failed calls above may reach the graphics plane.
				assertEquals(calls, planeCalls());
				current.displayImage(image);
				// After the image is displayed, it reports the 4-pixel width of the file.
				assertEquals(4, image.getWidth());
				return null;
			}
		});
		// Exactly one plane call was added, and it came from the successful displayImage.
		assertEquals(calls + 1, planeCalls());
		// Exiting the xlets must release the reservation, so the device has no client afterwards.
		Engine.exitAll();
		assertNull(HScreen.getDefaultHScreen().getDefaultHBackgroundDevice().getClient());
	}

	@Test
	public void resolutionChangeResizesTheConfigurationsAndTheRootScene() throws Exception {
		// A one-element array lets the anonymous listener hand the event back to the test.
		final HScreenConfigurationEvent[] event = new HScreenConfigurationEvent[1];
		HScreenConfigurationListener listener = new HScreenConfigurationListener() {
			public void report(HScreenConfigurationEvent e) {
				event[0] = e;
			}
		};
		HScreen screen = HScreen.getDefaultHScreen();
		HGraphicsDevice graphics = screen.getDefaultHGraphicsDevice();
		graphics.addScreenConfigurationListener(listener);
		try {
			// The width and height in the first two arguments become the new resolution.
			Engine.command(Engine.NOTIFY_RESOLUTION_CHANGE, new String[] { "960", "540", "16", "9" });
			// All four sizes must follow the change: the graphics, video and background
			// configurations, and the root scene.
			assertEquals("960x540 960x540 960x540 960x540",
					size(graphics.getCurrentConfiguration().getPixelResolution()) + " "
							+ size(screen.getDefaultHVideoDevice().getCurrentConfiguration().getPixelResolution())
							+ " " + size(screen.getDefaultHBackgroundDevice().getCurrentConfiguration()
									.getPixelResolution()) + " " + size(BDRootScene.getRootScene().getSize()));
			// The listener was registered on the graphics device, and the event must name that
			// device as its source.
			assertSame(graphics, event[0].getSource());
		} finally {
			graphics.removeScreenConfigurationListener(listener);
			// The resolution goes back to 1920x1080 even when an assertion fails, because other
			// tests, such as the plane position one, compute with it.
			Engine.command(Engine.NOTIFY_RESOLUTION_CHANGE, new String[] { "1920", "1080", "16", "9" });
		}
		assertEquals("1920x1080", size(BDRootScene.getRootScene().getSize()));
	}

	@Test
	public void resolutionChangeReachesTheDevicesThatAnXletReserved() throws Exception {
		// The listener records the source of every configuration event, so the test can check
		// which devices reported.
		final List sources = new ArrayList();
		HScreenConfigurationListener listener = new HScreenConfigurationListener() {
			public void report(HScreenConfigurationEvent e) {
				sources.add(e.getSource());
			}
		};
		HScreen screen = HScreen.getDefaultHScreen();
		HScreenDevice[] devices = { screen.getDefaultHBackgroundDevice(), screen.getDefaultHVideoDevice() };
		// Switching to 960x540 first means that the command inside the try changes the resolution
		// from a different size.
		Engine.command(Engine.NOTIFY_RESOLUTION_CHANGE, new String[] { "960", "540", "16", "9" });
		try {
			Probe.run("a", new Callable() {
				public Object call() {
					ResourceClient client = new ResourceClient() {
						public boolean requestRelease(ResourceProxy proxy, Object data) {
							return false;
						}

						public void release(ResourceProxy proxy) {
						}

						public void notifyRelease(ResourceProxy proxy) {
						}
					};
					HScreen screen = HScreen.getDefaultHScreen();
					// Xlet a reserves the background and video devices before the listeners are
					// added and the resolution changes back.
					assertTrue(screen.getDefaultHBackgroundDevice().reserveDevice(client));
					assertTrue(screen.getDefaultHVideoDevice().reserveDevice(client));
					return null;
				}
			});
			for (int i = 0; i < devices.length; i++) {
				devices[i].addScreenConfigurationListener(listener);
			}
			Engine.command(Engine.NOTIFY_RESOLUTION_CHANGE, new String[] { "1920", "1080", "16", "9" });
			// Both reserved devices must report the change to their listeners.
			assertTrue(sources.contains(devices[0]) && sources.contains(devices[1]));
		} finally {
			for (int i = 0; i < devices.length; i++) {
				devices[i].removeScreenConfigurationListener(listener);
			}
			// The resolution is reset even if an assertion fails, after the listeners are removed.
			Engine.command(Engine.NOTIFY_RESOLUTION_CHANGE, new String[] { "1920", "1080", "16", "9" });
		}
	}

	@Test
	public void componentScreenRectangleAddsTheGraphicsPlanePosition() throws Exception {
		// The graphics plane is placed at (0.5, 0.25) of the screen. At 1920x1080 the component's
		// x is 480/1920 = 0.25 and its y is 270/1080 = 0.25, so adding the plane offset gives x
		// 0.75 and y 0.5, while the size comes out as 960/1920 = 0.5 by 540/1080 = 0.5.
		BDJPlaneControlHelper.setVideoTransformation(new VideoTransformation(null, 1, 1, new HScreenPoint(0.5f, 0.25f)), 1);
		try {
			Component component = new Component() {
			};
			component.setBounds(480, 270, 960, 540);
			HScreenRectangle r = HScreen.getDefaultHScreen().getDefaultHGraphicsDevice().getCurrentConfiguration()
					.getComponentHScreenRectangle(component);
			assertEquals("0.75 0.5 0.5 0.5", r.x + " " + r.y + " " + r.width + " " + r.height);
		} finally {
			// The plane setting is reset even if the assertion fails.
			BDJPlaneControlHelper.resetPlaneSetting(1);
		}
	}

	/**
	 * Builds a graphics template with a single pixel-resolution preference at the priority given,
	 * such as REQUIRED or PREFERRED.
	 */
	private static HGraphicsConfigTemplate graphics(int width, int height, int priority) {
		HGraphicsConfigTemplate template = new HGraphicsConfigTemplate();
		template.setPreference(HScreenConfigTemplate.PIXEL_RESOLUTION, new Dimension(width, height), priority);
		return template;
	}

	/**
	 * Formats a size as "WxH", such as "1280x720", to match the expected strings.
	 */
	private static String size(Dimension d) {
		return d.width + "x" + d.height;
	}

	/**
	 * Reads the player's plane call counter by loading bdjplayer.Player by name and calling its
	 * static no-argument planeCalls method through reflection; the result is an Integer.
	 */
	private static int planeCalls() throws Exception {
		return ((Integer) Class.forName("bdjplayer.Player").getMethod("planeCalls").invoke(null)).intValue();
	}
}
