package bdjtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.dvb.ui.DVBTextLayoutManager;
import org.dvb.ui.FontFactory;
import org.dvb.ui.FontFormatException;
import org.dvb.ui.TextOverflowListener;
import org.havi.ui.HDefaultTextLayoutManager;
import org.havi.ui.HLook;
import org.havi.ui.HStaticText;
import org.havi.ui.HTextLayoutManager;
import org.havi.ui.HVisible;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** Fonts from FontFactory (the disc's font index, a font file) and the layout of text in widgets. */
public class FontTest {
	private final File m_auxdata = new File(System.getProperty("bdjplayer.disc"), "BDMV/AUXDATA");

	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
		new File(m_auxdata, "dvb.fontindex").delete();
		for (int i = 0; i < 4; i++) {
			new File(m_auxdata, "0012" + i + ".otf").delete();
		}
		m_auxdata.delete();
	}

	@Test
	public void fontFactoryGivesTheDiscFontsOfTheFontIndexAndOfFontFiles() throws Exception {
		File system = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
		Assume.assumeTrue(system.isFile());
		m_auxdata.mkdirs();
		write(new File(m_auxdata, "00120.otf"), renamed(system, "DiscFt"));
		write(new File(m_auxdata, "dvb.fontindex"), ("<?xml version=\"1.0\"?><fontdirectory><font>"
				+ "<name>DiscFt Sans</name><fontformat>OTF</fontformat><filename>00120.otf</filename>"
				+ "</font></fontdirectory>").getBytes("UTF-8"));
		write(new File(m_auxdata, "00121.otf"), renamed(system, "FileFt"));
		write(new File(m_auxdata, "00122.otf"), "not a font".getBytes("UTF-8"));
		final URL file = new File(m_auxdata, "00121.otf").toURI().toURL();
		final URL bad = new File(m_auxdata, "00122.otf").toURI().toURL();
		assertEquals("DiscFt Sans 30 FileFt Sans", Probe.run("a", new Callable() {
			public Object call() throws Exception {
				FontFactory factory = new FontFactory();
				Font disc = factory.createFont("DiscFt Sans", Font.PLAIN, 30);
				try {
					factory.createFont("DiscFt Sans", 4, 30);
					fail("no such style");
				} catch (IllegalArgumentException e) {
				}
				try {
					factory.createFont("DiscFt Sans", Font.PLAIN, 0);
					fail("no size");
				} catch (IllegalArgumentException e) {
				}
				try {
					new FontFactory(bad);
					fail("not a font file");
				} catch (FontFormatException e) {
				}
				Font other = new FontFactory(file).createFont("FileFt Sans", Font.BOLD, 20);
				return disc.getFamily() + " " + disc.getSize() + " " + other.getFamily();
			}
		}));
	}

	@Test
	public void fontIndexTextInPiecesNamesTheDiscFont() throws Exception {
		File system = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
		Assume.assumeTrue(system.isFile());
		m_auxdata.mkdirs();
		write(new File(m_auxdata, "00123.otf"), renamed(system, "PartFt"));
		write(new File(m_auxdata, "dvb.fontindex"), ("<?xml version=\"1.0\"?><fontdirectory>\n<font>\n"
				+ "<name>Part&#70;t Sans</name><filename>0012&#51;.otf</filename>\n</font>\n</fontdirectory>")
				.getBytes("UTF-8"));
		assertEquals("PartFt Sans", Probe.run("a", new Callable() {
			public Object call() throws Exception {
				return new FontFactory().createFont("PartFt Sans", Font.PLAIN, 30).getFamily();
			}
		}));
	}

	@Test
	public void textNotYetShownIsMeasuredAndLongMarkupIsDrawn() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				HStaticText text = new HStaticText("MM\nMM", 0, 0, 300, 100);
				text.setFont(new Font("SansSerif", Font.PLAIN, 20));
				HLook look = text.getLook();
				Dimension lines = look.getPreferredSize(text);
				text.setTextLayoutManager(new DVBTextLayoutManager());
				Dimension content = look.getPreferredSize(text);
				assertTrue(lines + " " + content, lines.height > content.height && content.height > 20);
				assertTrue(bounds(new DVBTextLayoutManager(), text, "\u001b@\u0005abcdeMM") != null);
				return null;
			}
		});
	}

	@Test
	public void layoutManagersAlignTheLinesOfText() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				HStaticText text = new HStaticText("", 0, 0, 300, 100);
				text.setFont(new Font("SansSerif", Font.PLAIN, 20));
				HDefaultTextLayoutManager havi = new HDefaultTextLayoutManager();
				text.setHorizontalAlignment(HVisible.HALIGN_LEFT);
				text.setVerticalAlignment(HVisible.VALIGN_TOP);
				Rectangle one = bounds(havi, text, "MM");
				assertTrue(one.toString(), one.x < 5 && one.y < 10);
				text.setHorizontalAlignment(HVisible.HALIGN_RIGHT);
				text.setVerticalAlignment(HVisible.VALIGN_BOTTOM);
				Rectangle right = bounds(havi, text, "MM");
				assertTrue(right.toString(), right.x + right.width > 295 && right.y + right.height > 90);
				Rectangle two = bounds(havi, text, "MM\nMM");
				assertTrue(two.toString(), two.height > 2 * one.height && two.width == one.width);

				DVBTextLayoutManager dvb = new DVBTextLayoutManager();
				final String[] overflow = { "none" };
				dvb.addTextOverflowListener(new TextOverflowListener() {
					public void notifyTextOverflow(String markedUpString, HVisible v, boolean width, boolean height) {
						overflow[0] = width + " " + height;
					}
				});
				Rectangle words = bounds(dvb, text, "MM");
				text.setSize(words.width * 3 / 2, 100);
				Rectangle wrapped = bounds(dvb, text, "MM MM");
				assertEquals("none", overflow[0]);
				assertTrue(wrapped.toString(), wrapped.width == words.width && wrapped.height > 2 * words.height);
				text.setSize(words.width * 3 / 2, 30);
				bounds(dvb, text, "MM MM");
				assertEquals("false true", overflow[0]);
				dvb.setTextWrapping(false);
				dvb.setHorizontalAlign(DVBTextLayoutManager.HORIZONTAL_END_ALIGN);
				Rectangle cut = bounds(dvb, text, "MM MM MM");
				assertEquals("true false", overflow[0]);
				assertTrue(cut.toString(), cut.x + cut.width > text.getWidth() - 3 && cut.width < text.getWidth());
				return null;
			}
		});
	}

	/** Where the manager draws the text in the widget: the bounds of the pixels it sets. */
	private static Rectangle bounds(HTextLayoutManager manager, HStaticText widget, String text) {
		BufferedImage image = new BufferedImage(widget.getWidth(), widget.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setFont(widget.getFont());
		widget.setForeground(Color.white);
		manager.render(text, g, widget, new Insets(0, 0, 0, 0));
		g.dispose();
		Rectangle bounds = null;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if (image.getRGB(x, y) != 0) {
					bounds = bounds == null ? new Rectangle(x, y, 1, 1) : bounds.union(new Rectangle(x, y, 1, 1));
				}
			}
		}
		return bounds;
	}

	/** The font with another family name: its name strings (ASCII and UTF-16) changed in place. */
	private static byte[] renamed(File font, String name) throws Exception {
		byte[] data = Files.readAllBytes(font.toPath());
		for (int i = 0; i + 12 <= data.length; i++) {
			for (int step = 1; step <= 2; step++) {
				boolean match = true;
				for (int k = 0; k < 6 && match; k++) {
					match = data[i + step * k + step - 1] == "DejaVu".charAt(k) && (step == 1 || data[i + 2 * k] == 0);
				}
				for (int k = 0; k < 6 && match; k++) {
					data[i + step * k + step - 1] = (byte) name.charAt(k);
				}
			}
		}
		return data;
	}

	private static void write(File file, byte[] data) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}
}
