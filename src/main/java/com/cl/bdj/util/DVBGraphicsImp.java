/*
 * Lets code written against the DVB graphics API draw on the standard Java 2D runtime by wrapping
 * one Graphics2D and passing each overridden call on to it. createImage is the way in for images:
 * it returns an ARGB BufferedImage whose createGraphics wraps the plain Graphics2D in this class,
 * so drawing into that image goes through the wrapper. Composites move between DVBAlphaComposite
 * and AlphaComposite by handing the rule number and alpha straight across, which relies on the
 * eight DVB rules using AlphaComposite's numbering. Every drawImage overload that takes a plain
 * Image sends it through image() first, so a DVBBufferedImage reaches the wrapped graphics as the
 * image inside it. Colour, font, clip, transform, paint, stroke and composite are all read from
 * and written to the wrapped Graphics2D.
 */
package com.cl.bdj.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

import org.dvb.ui.DVBAlphaComposite;
import org.dvb.ui.DVBBufferedImage;
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;

/**
 * Stand-in for the player's own Java runtime: the DVBGraphics that runtime gives for its images
 * and windows, here on the standard runtime: every call goes to the Graphics2D it wraps. The DVB composite rules are those of
 * AlphaComposite (same numbers), and a DVBBufferedImage is drawn through the image it wraps.
 */
public class DVBGraphicsImp extends DVBGraphics {

	/**
	 * The eight DVB rules, CLEAR through DST_OUT. With AlphaComposite numbering they run from 1 to
	 * 8 with no gaps, and getDVBComposite depends on that when it tests a range.
	 */
	private static final int[] COMPOSITE_RULES = { DVBAlphaComposite.CLEAR, DVBAlphaComposite.SRC,
			DVBAlphaComposite.SRC_OVER, DVBAlphaComposite.DST_OVER, DVBAlphaComposite.SRC_IN,
			DVBAlphaComposite.DST_IN, DVBAlphaComposite.SRC_OUT, DVBAlphaComposite.DST_OUT };

	/**
	 * The only drawing target. Each state change made through this wrapper lands here, so two
	 * wrappers around one Graphics2D would share and overwrite each other's state.
	 */
	private final Graphics2D m_graphics;

	/**
	 * Keeps the given graphics as it is and does not copy it. The caller must not dispose it while
	 * this wrapper is still in use.
	 */
	public DVBGraphicsImp(Graphics2D g) {
		m_graphics = g;
	}

	/**
	 * A transparent ARGB image whose graphics (createGraphics and getGraphics) are DVBGraphics.
	 */
	public static BufferedImage createImage(int width, int height) {
		// TYPE_INT_ARGB gives the image an alpha channel, and new pixels start at zero, so the
		// image begins fully transparent.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB) {
			// BufferedImage.getGraphics returns createGraphics(), so this single override wraps
			// both ways of getting the image's graphics.
			public Graphics2D createGraphics() {
				return new DVBGraphicsImp(super.createGraphics());
			}
		};
	}

	public int[] getAvailableCompositeRules() {
		// Returns a copy so that a caller who changes the array cannot change the rules other
		// callers see.
		return COMPOSITE_RULES.clone();
	}

	/**
	 * SrcOver when the current composite is none of the DVB rules.
	 */
	public DVBAlphaComposite getDVBComposite() {
		// A composite of another class, such as a custom Composite, skips the instanceof branch
		// and falls through to SrcOver.
		Composite c = m_graphics.getComposite();
		if (c instanceof AlphaComposite) {
			AlphaComposite ac = (AlphaComposite) c;
			// Keeps only rules 1 to 8. For example, AlphaComposite.XOR (12) or SRC_ATOP (10) fails
			// this test and is reported as SrcOver, and its alpha is lost.
			if (ac.getRule() >= DVBAlphaComposite.CLEAR && ac.getRule() <= DVBAlphaComposite.DST_OUT) {
				return DVBAlphaComposite.getInstance(ac.getRule(), ac.getAlpha());
			}
		}
		// A shared constant with alpha 1, so the alpha set by setComposite is not returned in this
		// case.
		return DVBAlphaComposite.SrcOver;
	}

	public void setDVBComposite(DVBAlphaComposite comp) throws UnsupportedDrawingOperationException {
		// Passes the DVB rule number straight to AlphaComposite.getInstance, which is right
		// because both APIs number the rules the same way.
		m_graphics.setComposite(AlphaComposite.getInstance(comp.getRule(), comp.getAlpha()));
	}

	public Graphics create() {
		// The copy wraps a new Graphics2D from m_graphics.create(). Later clip, transform or
		// colour changes on the copy do not reach this wrapper, and disposing the copy disposes
		// only its own graphics.
		DVBGraphicsImp g = new DVBGraphicsImp((Graphics2D) m_graphics.create());
		// Carries this wrapper's type over to the copy, which a new DVBGraphicsImp would not
		// otherwise have.
		g.setType(getType());
		return g;
	}

	public Color getColor() {
		return m_graphics.getColor();
	}

	public void setColor(Color c) {
		m_graphics.setColor(c);
	}

	public void setPaintMode() {
		m_graphics.setPaintMode();
	}

	public void setXORMode(Color c1) {
		m_graphics.setXORMode(c1);
	}

	public Font getFont() {
		return m_graphics.getFont();
	}

	public void setFont(Font font) {
		m_graphics.setFont(font);
	}

	public FontMetrics getFontMetrics(Font f) {
		return m_graphics.getFontMetrics(f);
	}

	public Rectangle getClipBounds() {
		return m_graphics.getClipBounds();
	}

	public void clipRect(int x, int y, int width, int height) {
		m_graphics.clipRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
		m_graphics.setClip(x, y, width, height);
	}

	public Shape getClip() {
		return m_graphics.getClip();
	}

	public void setClip(Shape clip) {
		m_graphics.setClip(clip);
	}

	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		m_graphics.copyArea(x, y, width, height, dx, dy);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		m_graphics.drawLine(x1, y1, x2, y2);
	}

	public void fillRect(int x, int y, int width, int height) {
		m_graphics.fillRect(x, y, width, height);
	}

	/**
	 * Graphics2D clears with its background colour, the one set through setBackground, not with
	 * the current colour set by setColor.
	 */
	public void clearRect(int x, int y, int width, int height) {
		m_graphics.clearRect(x, y, width, height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		m_graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		m_graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawOval(int x, int y, int width, int height) {
		m_graphics.drawOval(x, y, width, height);
	}

	public void fillOval(int x, int y, int width, int height) {
		m_graphics.fillOval(x, y, width, height);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		m_graphics.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		m_graphics.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		m_graphics.drawPolyline(xPoints, yPoints, nPoints);
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		m_graphics.drawPolygon(xPoints, yPoints, nPoints);
	}

	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		m_graphics.fillPolygon(xPoints, yPoints, nPoints);
	}

	public void drawString(String str, int x, int y) {
		m_graphics.drawString(str, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		m_graphics.drawString(iterator, x, y);
	}

	public void drawString(String str, float x, float y) {
		m_graphics.drawString(str, x, y);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		m_graphics.drawString(iterator, x, y);
	}

	public void drawGlyphVector(GlyphVector g, float x, float y) {
		m_graphics.drawGlyphVector(g, x, y);
	}

	/**
	 * Each plain-Image overload unwraps through image(). Any other Image is passed on unchanged,
	 * so observers and return values behave as they do for the wrapped graphics.
	 */
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return m_graphics.drawImage(image(img), x, y, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return m_graphics.drawImage(image(img), x, y, width, height, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return m_graphics.drawImage(image(img), x, y, bgcolor, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		return m_graphics.drawImage(image(img), x, y, width, height, bgcolor, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
			int sx2, int sy2, ImageObserver observer) {
		return m_graphics.drawImage(image(img), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
			int sx2, int sy2, Color bgcolor, ImageObserver observer) {
		return m_graphics.drawImage(image(img), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bgcolor,
				observer);
	}

	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		return m_graphics.drawImage(image(img), xform, obs);
	}

	/**
	 * Takes a BufferedImage, so the image() unwrap cannot apply to it: a DVBBufferedImage is not a
	 * BufferedImage.
	 */
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		m_graphics.drawImage(img, op, x, y);
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		m_graphics.drawRenderedImage(img, xform);
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		m_graphics.drawRenderableImage(img, xform);
	}

	public void draw(Shape s) {
		m_graphics.draw(s);
	}

	public void fill(Shape s) {
		m_graphics.fill(s);
	}

	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		return m_graphics.hit(rect, s, onStroke);
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		return m_graphics.getDeviceConfiguration();
	}

	public void setComposite(Composite comp) {
		m_graphics.setComposite(comp);
	}

	public Composite getComposite() {
		return m_graphics.getComposite();
	}

	public void setPaint(Paint paint) {
		m_graphics.setPaint(paint);
	}

	public Paint getPaint() {
		return m_graphics.getPaint();
	}

	public void setStroke(Stroke s) {
		m_graphics.setStroke(s);
	}

	public Stroke getStroke() {
		return m_graphics.getStroke();
	}

	public void setBackground(Color color) {
		m_graphics.setBackground(color);
	}

	public Color getBackground() {
		return m_graphics.getBackground();
	}

	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		m_graphics.setRenderingHint(hintKey, hintValue);
	}

	public Object getRenderingHint(RenderingHints.Key hintKey) {
		return m_graphics.getRenderingHint(hintKey);
	}

	public void setRenderingHints(Map hints) {
		m_graphics.setRenderingHints(hints);
	}

	public void addRenderingHints(Map hints) {
		m_graphics.addRenderingHints(hints);
	}

	public RenderingHints getRenderingHints() {
		return m_graphics.getRenderingHints();
	}

	public FontRenderContext getFontRenderContext() {
		return m_graphics.getFontRenderContext();
	}

	/**
	 * Changes the wrapped graphics' transform, so it moves every later draw through this wrapper
	 * and shows up in getTransform.
	 */
	public void translate(int x, int y) {
		m_graphics.translate(x, y);
	}

	public void translate(double tx, double ty) {
		m_graphics.translate(tx, ty);
	}

	public void rotate(double theta) {
		m_graphics.rotate(theta);
	}

	public void rotate(double theta, double x, double y) {
		m_graphics.rotate(theta, x, y);
	}

	public void scale(double sx, double sy) {
		m_graphics.scale(sx, sy);
	}

	public void shear(double shx, double shy) {
		m_graphics.shear(shx, shy);
	}

	public void transform(AffineTransform tx) {
		m_graphics.transform(tx);
	}

	/**
	 * Replaces the whole transform, including any translate or scale applied before, on the shared
	 * wrapped graphics.
	 */
	public void setTransform(AffineTransform tx) {
		m_graphics.setTransform(tx);
	}

	public AffineTransform getTransform() {
		return m_graphics.getTransform();
	}

	public void clip(Shape s) {
		m_graphics.clip(s);
	}

	/**
	 * Disposes the wrapped Graphics2D itself, so this wrapper must not be drawn with afterwards.
	 */
	public void dispose() {
		m_graphics.dispose();
	}

	/**
	 * The runtime's graphics draws only images it knows: a DVBBufferedImage is drawn through the
	 * image it wraps.
	 */
	private static Image image(Image img) {
		// Hands over the image inside the DVBBufferedImage, so drawing uses that image's pixels
		// and not the DVBBufferedImage object.
		if (img instanceof DVBBufferedImage) {
			return ((DVBBufferedImage) img).getImage();
		}
		return img;
	}
}
