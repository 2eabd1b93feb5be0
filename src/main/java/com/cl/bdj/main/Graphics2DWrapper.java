/*
 * Wraps a DVBGraphics and forwards each drawing and state call to it. When the registry's dump
 * flag is set, each call is first logged through BDJTrace. After the delegate draws, each drawing
 * call also calls BDRootScene.notifyDirty, so the root scene learns that pixels changed. State
 * calls such as color, clip, transform, hints and composite only forward. clearRect also asks the
 * root scene to set its clean command. create wraps the delegate's child context in a new wrapper,
 * so drawing done through derived contexts keeps reporting changes.
 */
package com.cl.bdj.main;

import com.cl.bdj.helper.RegistryHelper;
import com.cl.bdj.util.BDJAssert;
import com.cl.bdj.util.BDJTrace;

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
import org.dvb.ui.DVBGraphics;
import org.dvb.ui.UnsupportedDrawingOperationException;

/**
 * Each instance takes a serial number from a static counter, which is used only in toString, and
 * adds no drawing state of its own beyond the delegate.
 */
public class Graphics2DWrapper extends DVBGraphics {
	
	public Graphics2DWrapper(DVBGraphics g) {
		++s_serialCounter;
		outputDebugMsg("[Graphics2DWrapper]Graphics2DWrapper.<init>");
		m_graphics = g;
	}

	public Stroke getStroke() {
		outputDebugMsg("[Graphics2DWrapper]getStroke");
		return m_graphics.getStroke();
	}

	public Composite getComposite() {
		outputDebugMsg("[Graphics2DWrapper]getComposite");
		return m_graphics.getComposite();
	}

	public GraphicsConfiguration getDeviceConfiguration() {
		outputDebugMsg("[Graphics2DWrapper]getDeviceConfiguration");
		return m_graphics.getDeviceConfiguration();
	}

	public void setComposite(Composite comp) {
		outputDebugMsg("[Graphics2DWrapper]setComposite(" + comp + ")");
		m_graphics.setComposite(comp);
	}

	public void setStroke(Stroke s) {
		outputDebugMsg("[Graphics2DWrapper]setStroke");
		m_graphics.setStroke(s);
	}

	/**
	 * The child from the delegate is wrapped again, so that drawing through the child still calls
	 * notifyDirty and is still logged.
	 */
	public Graphics create() {
		outputDebugMsg("[Graphics2DWrapper]create");
		Graphics g1 = m_graphics.create();
		if (!(g1 instanceof Graphics2D))
			BDJAssert.doAssert(false);
		DVBGraphics g2 = (DVBGraphics) g1;
		return new Graphics2DWrapper(g2);
	}

	public void translate(int x, int y) {
		outputDebugMsg("[Graphics2DWrapper]translate(" + x + ", " + y + ")");
		m_graphics.translate(x, y);
	}

	public Color getColor() {
		outputDebugMsg("[Graphics2DWrapper]getColor");
		return m_graphics.getColor();
	}

	public void setColor(Color c) {
		// The log message calls c.getAlpha(), so a null color throws NullPointerException here,
		// before the delegate is reached.
		outputDebugMsg("[Graphics2DWrapper]setColor(" + c + ", "
				+ c.getAlpha() + ")");
		m_graphics.setColor(c);
	}

	public void setPaintMode() {
		outputDebugMsg("[Graphics2DWrapper]setPaintMode");
		m_graphics.setPaintMode();
	}

	public void setXORMode(Color c1) {
		outputDebugMsg("[Graphics2DWrapper]setXORMode");
		m_graphics.setXORMode(c1);
	}

	public Font getFont() {
		outputDebugMsg("[Graphics2DWrapper]getFont");
		return m_graphics.getFont();
	}

	public void setFont(Font font) {
		outputDebugMsg("[Graphics2DWrapper]setFont(" + font + ")");
		m_graphics.setFont(font);
	}

	public FontMetrics getFontMetrics(Font f) {
		outputDebugMsg("[Graphics2DWrapper]getFontMetrics");
		return m_graphics.getFontMetrics(f);
	}

	public Rectangle getClipBounds() {
		outputDebugMsg("[Graphics2DWrapper]getClipBounds");
		return m_graphics.getClipBounds();
	}

	public void clipRect(int x, int y, int width, int height) {
		outputDebugMsg("[Graphics2DWrapper]clipRect(" + x + ", " + y + ", "
				+ width + ", " + height + ")");
		m_graphics.clipRect(x, y, width, height);
	}

	public void setClip(int x, int y, int width, int height) {
		outputDebugMsg("[Graphics2DWrapper]setClip(" + x + ", " + y + ", "
				+ width + ", " + height + ")");
		m_graphics.setClip(x, y, width, height);
	}

	public Shape getClip() {
		outputDebugMsg("[Graphics2DWrapper]getClip()");
		return m_graphics.getClip();
	}

	public void setClip(Shape clip) {
		outputDebugMsg("[Graphics2DWrapper]setClip(" + clip + ")");
		m_graphics.setClip(clip);
	}

	/**
	 * Copying moves pixels inside the surface, so it counts as a change and marks the scene dirty,
	 * just like drawing.
	 */
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
		outputDebugMsg("[Graphics2DWrapper]copyArea");
		m_graphics.copyArea(x, y, width, height, dx, dy);
        BDRootScene.notifyDirty();
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		outputDebugMsg("[Graphics2DWrapper]drawLine");
		m_graphics.drawLine(x1, y1, x2, y2);
        BDRootScene.notifyDirty();
	}

	/**
	 * notifyDirty runs only after the delegate returns. If the delegate throws, the scene is not
	 * told, unlike the drawImage overloads, which notify from a finally block.
	 */
	public void fillRect(int x, int y, int width, int height) {
		outputDebugMsg("[Graphics2DWrapper]fillRect(" + x + ", " + y + ", "
				+ width + "," + height + ")");
		m_graphics.fillRect(x, y, width, height);
        BDRootScene.notifyDirty();
	}

	public void clearRect(int x, int y, int width, int height) {
		outputDebugMsg("[Graphics2DWrapper]clearRect()");
		m_graphics.clearRect(x, y, width, height);
        // The dirty notice comes first, then the clean command is set. Clearing is the only
        // operation here that does both.
        BDRootScene.notifyDirty();
        setCleanCommand();
	}

	public void drawRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		outputDebugMsg("[Graphics2DWrapper]drawRoundRect(" + x + ", " + y
				+ ", " + width + ", " + height + ", " + arcWidth + ", "
				+ arcHeight + ")");
		m_graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
        BDRootScene.notifyDirty();
	}

	public void fillRoundRect(int x, int y, int width, int height,
			int arcWidth, int arcHeight) {
		outputDebugMsg("[Graphics2DWrapper]fillRoundRect");
		m_graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
        BDRootScene.notifyDirty();
	}

	public void drawOval(int x, int y, int width, int height) {
		outputDebugMsg("[Graphics2DWrapper]drawOval");
		m_graphics.drawOval(x, y, width, height);
        BDRootScene.notifyDirty();
	}

	public void fillOval(int x, int y, int width, int height) {
		outputDebugMsg("[Graphics2DWrapper]fillOval");
		m_graphics.fillOval(x, y, width, height);
        BDRootScene.notifyDirty();
	}

	public void drawArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		outputDebugMsg("[Graphics2DWrapper]drawArc");
		m_graphics.drawArc(x, y, width, height, startAngle, arcAngle);
        BDRootScene.notifyDirty();
	}

	public void fillArc(int x, int y, int width, int height, int startAngle,
			int arcAngle) {
		outputDebugMsg("[Graphics2DWrapper]fillArc");
		m_graphics.fillArc(x, y, width, height, startAngle, arcAngle);
        BDRootScene.notifyDirty();
	}

	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		outputDebugMsg("[Graphics2DWrapper]drawPolyline");
		m_graphics.drawPolyline(xPoints, yPoints, nPoints);
        BDRootScene.notifyDirty();
	}

	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		outputDebugMsg("[Graphics2DWrapper]drawPolygon");
		m_graphics.drawPolygon(xPoints, yPoints, nPoints);
        BDRootScene.notifyDirty();
	}

	public void fillPolygon(int xPoints[], int yPoints[], int nPoints) {
		outputDebugMsg("[Graphics2DWrapper]fillPolygon");
		m_graphics.fillPolygon(xPoints, yPoints, nPoints);
        BDRootScene.notifyDirty();
	}

	/**
	 * The log message puts an empty string in place of a null str, so logging cannot fail.
	 */
	public void drawString(String str, int xp, int yp) {
		outputDebugMsg("[Graphics2DWrapper]drawString = <"
				+ ((str != null) ? str : "") + ">, position = (" + xp + ", "
				+ yp + ")");
		if (str == null) {
			return;
		}
		m_graphics.drawString(str, xp, yp);
        BDRootScene.notifyDirty();
	}

	public void drawString(AttributedCharacterIterator iterator, int xp, int yp) {
		outputDebugMsg("[Graphics2DWrapper]drawString1");
		m_graphics.drawString(iterator, xp, yp);
        BDRootScene.notifyDirty();
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		outputDebugMsg("[Graphics2DWrapper]drawImage0(" + img + ", " + x + ", "
				+ y + ", " + observer + ")");
		// The flag starts false and keeps the delegate's answer only if the call returns. The
		// finally block marks the scene dirty even when the delegate throws, and the exception
		// still reaches the caller.
		boolean flag = false;
		try {
			flag = m_graphics.drawImage(img, x, y, observer);
		} finally {
            BDRootScene.notifyDirty();
		}
		return flag;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height,
			ImageObserver observer) {
		outputDebugMsg("[Graphics2DWrapper]drawImage1");
		boolean flag = false;
		try {
			flag = m_graphics.drawImage(img, x, y, width, height, observer);
		} finally {
            BDRootScene.notifyDirty();
		}
		return flag;
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor,
			ImageObserver observer) {
		outputDebugMsg("[Graphics2DWrapper]drawImage2");
		boolean flag = false;
		try {
			flag = m_graphics.drawImage(img, x, y, bgcolor, observer);
		} finally {
            BDRootScene.notifyDirty();
		}
		return flag;
	}

	public boolean drawImage(Image img, int x, int y, int width, int height,
			Color bgcolor, ImageObserver observer) {
		outputDebugMsg("[Graphics2DWrapper]drawImage3");
		boolean flag = false;
		try {
			flag = m_graphics
					.drawImage(img, x, y, width, height, bgcolor, observer);
		} finally {
            BDRootScene.notifyDirty();
		}
		return flag;
	}

	/**
	 * The destination corners dx1,dy1 to dx2,dy2 and the source corners sx1,sy1 to sx2,sy2 are
	 * passed on unchanged. The result and the dirty notice follow the same try/finally pattern as
	 * the other drawImage overloads.
	 */
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
		outputDebugMsg("[Graphics2DWrapper]drawImage4(" + img + ", " + dx1
				+ ", " + dy1 + ", " + dx2 + ", " + dy2 + ", " + sx1 + ", "
				+ sy1 + ", " + sx2 + ", " + sy2 + ", " + observer + ")");
		boolean flag = false;
		try {
			flag = m_graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2,
					sy2, observer);
		} finally {
            BDRootScene.notifyDirty();
		}
		return flag;
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
			int sx1, int sy1, int sx2, int sy2, Color bgcolor,
			ImageObserver observer) {
		outputDebugMsg("[Graphics2DWrapper]drawImage5");
		boolean flag = false;
		try {
			flag = m_graphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2,
					sy2, bgcolor, observer);
		} finally {
            BDRootScene.notifyDirty();
		}
		return flag;
	}


	public void draw(Shape s) {
		outputDebugMsg("[Graphics2DWrapper]draw");
		m_graphics.draw(s);
        BDRootScene.notifyDirty();
	}

	public void fill(Shape s) {
		outputDebugMsg("[Graphics2DWrapper]fill");
		m_graphics.fill(s);
        BDRootScene.notifyDirty();
	}

	/**
	 * Unlike the int-coordinate overloads, this one has no try/finally. If the delegate throws,
	 * notifyDirty is skipped.
	 */
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
		outputDebugMsg("[Graphics2DWrapper]drawImage");
		boolean ret = m_graphics.drawImage(img, xform, obs);
        BDRootScene.notifyDirty();
		return ret;
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
		outputDebugMsg("[Graphics2DWrapper]drawImage");
		m_graphics.drawImage(img, op, x, y);
        BDRootScene.notifyDirty();
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
		outputDebugMsg("[Graphics2DWrapper]drawRenderedImage");
		m_graphics.drawRenderedImage(img, xform);
        BDRootScene.notifyDirty();
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
		outputDebugMsg("[Graphics2DWrapper]drawRenderableImage");
		m_graphics.drawRenderableImage(img, xform);
        BDRootScene.notifyDirty();
	}

	public void drawString(String str, float x, float y) {
		outputDebugMsg("[Graphics2DWrapper]drawString");
		m_graphics.drawString(str, x, y);
        BDRootScene.notifyDirty();
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y) {
		outputDebugMsg("[Graphics2DWrapper]drawString");
		m_graphics.drawString(iterator, x, y);
        BDRootScene.notifyDirty();
	}

	public void drawGlyphVector(GlyphVector g, float x, float y) {
		outputDebugMsg("[Graphics2DWrapper]drawGlyphVector");
		m_graphics.drawGlyphVector(g, x, y);
        BDRootScene.notifyDirty();
	}

	/**
	 * hit only tests shapes against the rectangle and draws nothing, so it sends no dirty notice.
	 */
	public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
		outputDebugMsg("[Graphics2DWrapper]hit");
		return m_graphics.hit(rect, s, onStroke);
	}

	public void setPaint(Paint paint) {
		outputDebugMsg("[Graphics2DWrapper]setPaint");
		m_graphics.setPaint(paint);
	}

	public Paint getPaint() {
		outputDebugMsg("[Graphics2DWrapper]getPaint");
		return m_graphics.getPaint();
	}

	public void setBackground(Color color) {
		outputDebugMsg("[Graphics2DWrapper]setBackground");
		m_graphics.setBackground(color);
	}

	public Color getBackground() {
		outputDebugMsg("[Graphics2DWrapper]getBackground");
		return m_graphics.getBackground();
	}

	/**
	 * Hints, paint, background and transforms change only how later calls draw, so these setters
	 * forward without notifying the scene.
	 */
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
		outputDebugMsg("[Graphics2DWrapper]setRenderingHint");
		m_graphics.setRenderingHint(hintKey, hintValue);
	}

	public Object getRenderingHint(RenderingHints.Key hintKey) {
		outputDebugMsg("[Graphics2DWrapper]getRenderingHint");
		return m_graphics.getRenderingHint(hintKey);
	}

	public void setRenderingHints(Map hints) {
		outputDebugMsg("[Graphics2DWrapper]setRenderingHints");
		m_graphics.setRenderingHints(hints);
	}

	public void addRenderingHints(Map hints) {
		outputDebugMsg("[Graphics2DWrapper]addRenderingHints");
		m_graphics.addRenderingHints(hints);
	}

	public RenderingHints getRenderingHints() {
		outputDebugMsg("[Graphics2DWrapper]getRenderingHints");
		return m_graphics.getRenderingHints();
	}

	public FontRenderContext getFontRenderContext() {
		outputDebugMsg("[Graphics2DWrapper]getFontRenderContext");
		return m_graphics.getFontRenderContext();
	}

	public void translate(double tx, double ty) {
		outputDebugMsg("[Graphics2DWrapper]translate");
		m_graphics.translate(tx, ty);
	}

	public void rotate(double theta) {
		outputDebugMsg("[Graphics2DWrapper]rotate");
		m_graphics.rotate(theta);
	}

	public void rotate(double theta, double x, double y) {
		outputDebugMsg("[Graphics2DWrapper]rotate");
		m_graphics.rotate(theta, x, y);
	}

	public void scale(double sx, double sy) {
		outputDebugMsg("[Graphics2DWrapper]scale");
		m_graphics.scale(sx, sy);
	}

	public void shear(double shx, double shy) {
		outputDebugMsg("[Graphics2DWrapper]shear");
		m_graphics.shear(shx, shy);
	}

	public void transform(AffineTransform tx) {
		outputDebugMsg("[Graphics2DWrapper]transform");
		m_graphics.transform(tx);
	}

	public void setTransform(AffineTransform tx) {
		outputDebugMsg("[Graphics2DWrapper]setTransform");
		m_graphics.setTransform(tx);
	}

	public AffineTransform getTransform() {
		outputDebugMsg("[Graphics2DWrapper]getTransform");
		return m_graphics.getTransform();
	}

	public void clip(Shape s) {
		outputDebugMsg("[Graphics2DWrapper]clip");
		m_graphics.clip(s);
	}

	/**
	 * Only the delegate is disposed. The wrapper holds nothing else to release, and the serial
	 * counter is not decremented.
	 */
	public void dispose() {
		outputDebugMsg("[Graphics2DWrapper]dispose");
		m_graphics.dispose();
	}

	private void outputDebugMsg(String msg) {
		outputDebugMsg(msg, s_DumpGraphicCommand);
	}

	/**
	 * If getRootScene returns null before the root scene exists, the call throws
	 * NullPointerException. That is caught and ignored here, so clearRect still works; the clear
	 * has already reached the delegate.
	 */
	private void setCleanCommand() {
        try {
            BDRootScene.getRootScene().setCleanCommand();
        } catch (java.lang.NullPointerException e) {
            // if the root scene didn't initialed.
        }
	}

    private void outputDebugMsg(String msg, boolean dumpGraphicCommand) {
        // The assertion runs on every logged call whether or not dumping is enabled. It flags a
        // wrapper nested inside another wrapper, which would log each call twice and send each
        // dirty notice twice.
        BDJAssert.doAssert( !(m_graphics instanceof Graphics2DWrapper), "[Graphics2DWrapper] m_graphis instanceof Graphics2DWrapper");
        if(dumpGraphicCommand)
            BDJTrace.info(msg);
    }

	/**
	 * The rules are those the delegate reports; the wrapper adds none and removes none.
	 */
	public int[] getAvailableCompositeRules() {
		outputDebugMsg("[Graphics2DWrapper]getAvailableCompositeRules");
		return m_graphics.getAvailableCompositeRules();
	}


	public DVBAlphaComposite getDVBComposite() {
		outputDebugMsg("[Graphics2DWrapper]getDVBComposite()");
		return m_graphics.getDVBComposite();
	}

	/**
	 * The log message reads comp.getRule(), so a null composite throws NullPointerException before
	 * the delegate is reached. An UnsupportedDrawingOperationException from the delegate passes
	 * through unchanged.
	 */
	public void setDVBComposite(DVBAlphaComposite comp)
			throws UnsupportedDrawingOperationException {
		outputDebugMsg("[Graphics2DWrapper]setDVBComposite(" + comp.getRule()
				+ ")");
		m_graphics.setDVBComposite(comp);
	}

	/**
	 * The serial tells wrappers apart in logs: create() on wrapper 0 yields a wrapper with the
	 * next serial, around a new delegate.
	 */
	public String toString() {
		return "Graphics2DWrapper( " + m_serial + ", " + m_graphics + " )";
	}

    // data member
	private DVBGraphics m_graphics;
	/**
	 * This count is shared by all instances and goes up once per constructed wrapper, including
	 * those made by create.
	 */
	private static int s_serialCounter = 0;
	/**
	 * This is set from the counter before the constructor increments it, so serials start at 0.
	 */
	private final int m_serial = s_serialCounter;

    /**
     * This is read once from the registry when the class loads and decides whether outputDebugMsg
     * passes messages to BDJTrace.
     */
    private final static boolean s_DumpGraphicCommand = RegistryHelper.isDumpGraphicCommand();
}
