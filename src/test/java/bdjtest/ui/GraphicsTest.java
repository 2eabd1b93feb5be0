/*
 * Checks DVB drawing inside xlet "a": each DVBAlphaComposite rule drawn by a DVBGraphics into a
 * DVBBufferedImage, the alpha variant and the argument checks of getInstance, and a buffered image
 * painted onto the root scene's plane by an HComponent. The drawing runs in a Callable through
 * Probe.run on the xlet's side. The plane's pixels are then read from the test thread through Ui,
 * which polls because painting happens later. Every test needs setUp to have started title "a" and
 * tearDown to end it again.
 */
package bdjtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.concurrent.Callable;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBBufferedImage;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.DVBRasterFormatException;
import org.havi.ui.HComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** DVBBufferedImage, DVBGraphics and DVBAlphaComposite: the DVB drawing of an xlet, on its scene. */
public class GraphicsTest {
	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	/** Red drawn with each rule on transparent (row 0) and opaque blue (row 1) pixels. */
	@Test
	public void compositeRulesDecideThePixels() throws Exception {
		assertEquals("CLEAR 0 0, SRC ffff0000 ffff0000, SRC_OVER ffff0000 ffff0000, "
				+ "DST_OVER ffff0000 ff0000ff, SRC_IN 0 ffff0000, DST_IN 0 ff0000ff, "
				+ "SRC_OUT ffff0000 0, DST_OUT 0 0, alpha 0.5: 80",
				Probe.run("a", new Callable() {
			public Object call() throws Exception {
				// Indexed by rule - 1, so the loop relies on the rules running one after another
				// from CLEAR to DST_OUT.
				String[] names = { "CLEAR", "SRC", "SRC_OVER", "DST_OVER", "SRC_IN", "DST_IN", "SRC_OUT",
						"DST_OUT" };
				// Column 0 is kept for the half-alpha fill and columns 1 to 8 take one rule each.
				// Row 0 stays as the new image leaves it, transparent, as the CLEAR and SRC_IN
				// results show; row 1 is painted opaque blue before its rule is used.
				DVBBufferedImage image = new DVBBufferedImage(9, 2);
				DVBGraphics g = image.createGraphics();
				assertEquals(DVBBufferedImage.TYPE_BASE, g.getType());
				String pixels = "";
				for (int rule = DVBAlphaComposite.CLEAR; rule <= DVBAlphaComposite.DST_OUT; rule++) {
					image.setRGB(rule, 1, 0xff0000ff);
					g.setDVBComposite(DVBAlphaComposite.getInstance(rule));
					assertEquals(DVBAlphaComposite.getInstance(rule), g.getDVBComposite());
					g.setColor(Color.red);
					// One fill covers both rows of the rule's column, so the two hex values show
					// the rule on an empty and on a full destination.
					g.fillRect(rule, 0, 1, 2);
					pixels += names[rule - 1] + " " + Integer.toHexString(image.getRGB(rule, 0)) + " "
							+ Integer.toHexString(image.getRGB(rule, 1)) + ", ";
				}
				// Half-alpha red over the still transparent column 0 leaves alpha 0x80, the top
				// byte that >>> 24 extracts.
				g.setDVBComposite(DVBAlphaComposite.getInstance(DVBAlphaComposite.SRC_OVER, 0.5f));
				g.fillRect(0, 0, 1, 1);
				return pixels + "alpha 0.5: " + Integer.toHexString(image.getRGB(0, 0) >>> 24);
			}
		}));
		// Bad arguments are checked on the test thread, outside any xlet: a rule past DST_OUT and
		// an alpha above 1 must both be refused.
		try {
			DVBAlphaComposite.getInstance(DVBAlphaComposite.DST_OUT + 1);
			fail("unknown rule");
		} catch (IllegalArgumentException e) {
		}
		try {
			DVBAlphaComposite.getInstance(DVBAlphaComposite.SRC, 1.5f);
			fail("alpha above 1");
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void bufferedImageIsDrawnOnTheSceneThroughItsDVBGraphics() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() throws Exception {
				final DVBBufferedImage image = new DVBBufferedImage(20, 20, DVBBufferedImage.TYPE_ADVANCED);
				DVBGraphics g = image.createGraphics();
				g.setColor(new Color(0, 255, 0, 128));
				// The fill stores 0x8000ff00 in every pixel, the value later expected on the
				// plane.
				g.fillRect(0, 0, 20, 20);
				g.dispose();
				// The subimage shares its pixels: its (9, 9) is the image's (5 + 9, 5 + 9) = (14,
				// 14), which the next assertion reads back.
				DVBBufferedImage part = image.getSubimage(5, 5, 10, 10);
				part.setRGB(9, 9, 0xffffffff);
				assertEquals(0xffffffff, image.getRGB(14, 14));
				Ui.show(new Component[] { new HComponent(200, 200, 20, 20) {
					public void paint(Graphics g) {
						// Src makes drawImage copy the image's pixels, alpha included, instead of
						// blending them over the plane, so the plane keeps the 0x80 alpha.
						try {
							((DVBGraphics) g).setDVBComposite(DVBAlphaComposite.Src);
						} catch (Exception e) {
							throw new RuntimeException(e);
						}
						g.drawImage(image, 0, 0, null);
					}
				} });
				try {
					// x 15 plus width 10 runs past the 20-pixel width, so the subimage is refused.
					image.getSubimage(15, 0, 10, 10);
					fail("outside the image");
				} catch (DVBRasterFormatException e) {
				}
				return null;
			}
		});
		// The component sits at (200, 200), so image pixel (5, 5) lands at (205, 205) and the
		// white (14, 14) at (214, 214); waiting on the first gives the painter time to finish
		// before the second is read.
		assertEquals(0x8000ff00, Ui.awaitPixel(205, 205, 0x8000ff00));
		assertEquals(0xffffffff, Ui.pixel(214, 214));
	}
}
