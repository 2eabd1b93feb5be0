/*
 * Draws an HStaticRange as a slider or a scrollbar, and maps points on it back to scrollbar
 * regions and range values. Each public method first derives the same geometry from the
 * orientation: a start point, a unit step along the track, a unit step across it, and the track's
 * length and thickness in pixels. calcRenderingRange turns the current value, plus the thumb
 * offsets for scrollbars, into pixel offsets along the track. renderVisible draws those offsets,
 * while hitTest and getValue compare a pointer against them. The filled shapes are drawn through
 * drawWideLine.
 */
package org.havi.ui;

import com.cl.bdj.ui.helper.HDefaultLookHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.Graphics;
import java.awt.Point;

public class HRangeLook extends HDefaultLookHelper implements HExtendedLook, HAdjustableLook {

	/**
	 * Start and end pixel offsets along the track, as measured from the start point.
	 */
	private static class InternalRange {
		public int minValue;

		public int maxValue;
	}

	/**
	 * Start of the track: the middle of the edge that the orientation starts from. For example, a
	 * left-to-right range that is 200 by 20 starts at (0,10).
	 */
	private Point getBase(HStaticRange range) {
		switch (range.getOrientation()) {
		case HOrientable.ORIENT_LEFT_TO_RIGHT:
			return new Point(0, range.getHeight() / 2);
		case HOrientable.ORIENT_RIGHT_TO_LEFT:
			return new Point(range.getWidth() - 1, range.getHeight() / 2);
		case HOrientable.ORIENT_TOP_TO_BOTTOM:
			return new Point(range.getWidth() / 2, 0);
		case HOrientable.ORIENT_BOTTOM_TO_TOP:
			return new Point(range.getWidth() / 2, range.getHeight() - 1);
		default:
			BDJAssert.doAssert(false);
			return null;
		}
	}

	/**
	 * Unit step along the track, pointing the way that values grow.
	 */
	private Point getDirection(HStaticRange range) {
		switch (range.getOrientation()) {
		case HOrientable.ORIENT_LEFT_TO_RIGHT:
			return new Point(1, 0);
		case HOrientable.ORIENT_RIGHT_TO_LEFT:
			return new Point(-1, 0);
		case HOrientable.ORIENT_TOP_TO_BOTTOM:
			return new Point(0, 1);
		case HOrientable.ORIENT_BOTTOM_TO_TOP:
			return new Point(0, -1);
		default:
			BDJAssert.doAssert(false);
			return null;
		}
	}

	/**
	 * Unit step across the track. Its sign does not affect the thickness that renderVisible
	 * derives from it.
	 */
	private Point getDirectionOrthogonal(HStaticRange range) {
		switch (range.getOrientation()) {
		case HOrientable.ORIENT_LEFT_TO_RIGHT:
			return new Point(0, 1);
		case HOrientable.ORIENT_RIGHT_TO_LEFT:
			return new Point(0, -1);
		case HOrientable.ORIENT_TOP_TO_BOTTOM:
			return new Point(1, 0);
		case HOrientable.ORIENT_BOTTOM_TO_TOP:
			return new Point(1, 0);
		default:
			BDJAssert.doAssert(false);
			return null;
		}
	}

	private Point add(Point p1, Point p2) {
		return new Point(p1.x + p2.x, p1.y + p2.y);
	}

	private Point sub(Point p1, Point p2) {
		return new Point(p1.x - p2.x, p1.y - p2.y);
	}

	private Point mul(Point p1, int scale) {
		return new Point(p1.x * scale, p1.y * scale);
	}

	/**
	 * Throws IllegalArgumentException for any HVisible that is not an HStaticRange.
	 */
	public void renderVisible(Graphics g, HVisible hv, int state) {
		if (!(hv instanceof HStaticRange))
			throw new IllegalArgumentException("use HRangeLook on an object that's not a HStaticRange");

		HStaticRange range = (HStaticRange) hv;

		Point base = getBase(range);
		Point direction = getDirection(range);
		Point dirOrthogonal = getDirectionOrthogonal(range);
		// Picks the side that lies along the track. For a 200 by 20 left-to-right range, the
		// length is |200*1 + 20*0| = 200 and the thickness is 20.
		int length = Math.abs(range.getWidth() * direction.x + range.getHeight() * direction.y);
		int width = Math.abs(range.getWidth() * dirOrthogonal.x + range.getHeight() * dirOrthogonal.y);

		// Far end of the track, one full length from the start point.
		Point corner = add(base, mul(direction, length));

		g.setColor(hv.getForeground());

		// A slider draws a thin full-length rail one fifth as thick, then a full-thickness knob at
		// the value.
		if (range.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
			InternalRange shaded = calcRenderingRange(length, range);

			drawWideLine(g, base, direction, length, width / 5);
			// The knob is the length divided by span+1. For example, a span of 10 over 200 pixels
			// at value 5 gives an offset of 100, which calcRenderingRange widens to 100..101, so
			// the knob starts at 100*10/11 = 90 and is 200/11 = 18 long.
			drawWideLine(g, add(base, mul(direction, shaded.minValue * (range.getMaxValue() - range.getMinValue())
					/ (range.getMaxValue() - range.getMinValue() + 1))), direction, length / (range.getMaxValue() - range.getMinValue() + 1),
					width);
		} else {
			// For a scrollbar, the thumb is placed within the track left between two square end
			// buttons. Each button is as long as the bar is thick, so the thumb offsets are
			// shifted past the first button.
			InternalRange inner = calcRenderingRange(length - 2 * width, range);

			drawWideLine(g, add(base, mul(direction, inner.minValue + width)), direction, inner.maxValue - inner.minValue, width);
			drawWideLine(g, base, direction, width, width);
			drawWideLine(g, sub(corner, mul(direction, width)), direction, width, width);

			// arrow heads on both end buttons
			g.setColor(hv.getBackground());
			// Each chevron is two lines from a point a quarter of the thickness inside the button.
			// One line runs along direction plus the cross step, the other along direction minus
			// it.
			Point p1 = add(base, mul(direction, width / 4));
			Point p2 = add(p1, mul(add(direction, dirOrthogonal), width / 4));
			Point p3 = add(p1, mul(sub(direction, dirOrthogonal), width / 4));
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
			g.drawLine(p1.x, p1.y, p3.x, p3.y);

			p1 = sub(corner, mul(direction, width / 4));
			p2 = sub(p1, mul(add(direction, dirOrthogonal), width / 4));
			p3 = sub(p1, mul(sub(direction, dirOrthogonal), width / 4));
			g.drawLine(p1.x, p1.y, p2.x, p2.y);
			g.drawLine(p1.x, p1.y, p3.x, p3.y);
		}
	}

	/**
	 * Fills a raised rectangle of the given length and thickness, centred across the line from
	 * base. Because corners are sorted by min and max, any direction works. For example, base
	 * (0,10), direction (1,0), length 200 and width 20 give the rectangle x 0, y 0, w 200, h 20.
	 */
	private void drawWideLine(Graphics g, Point base, Point direction, int length, int width) {
		Point dir_ort = new Point(direction.y, -direction.x);

		Point p1 = base;
		Point p2 = add(p1, mul(direction, length));

		Point corner1 = sub(p1, mul(dir_ort, width / 2));
		Point corner2 = add(p2, mul(dir_ort, width / 2));

		int x = Math.min(corner1.x, corner2.x);
		int y = Math.min(corner1.y, corner2.y);
		int w = Math.max(corner1.x, corner2.x) - x;
		int h = Math.max(corner1.y, corner2.y) - y;

		g.fill3DRect(x, y, w, h, true);
	}

	/**
	 * A slider maps its value to a single point, while a scrollbar maps value minus and plus its
	 * thumb offsets. For example, range 0..10, value 5, offsets 1 and 1, and length 100 give
	 * 4*100/10 = 40 and 6*100/10 = 60.
	 */
	private static InternalRange calcRenderingRange(int length, HStaticRange range) {
		InternalRange rv = new InternalRange();

		int minRange = 0;
		int maxRange = 0;

		if (range.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
			minRange = range.getValue() - range.getMinValue();
			maxRange = range.getValue() - range.getMinValue();
		} else if (range.getBehavior() == HStaticRange.SCROLLBAR_BEHAVIOR) {
			minRange = range.getValue() - range.getThumbMinOffset() - range.getMinValue();
			maxRange = range.getValue() + range.getThumbMaxOffset() - range.getMinValue();
		} else {
			BDJAssert.doAssert(false, "invalid HStaticRange behavior");
			return rv;
		}

		// With a span of zero, the whole length is returned, which keeps the division below from
		// dividing by zero.
		if (range.getMaxValue() - range.getMinValue() == 0) {
			rv.minValue = 0;
			rv.maxValue = length;
			return rv;
		}

		rv.minValue = length * minRange / (range.getMaxValue() - range.getMinValue());
		rv.maxValue = length * maxRange / (range.getMaxValue() - range.getMinValue());

		// Equal offsets are pulled one pixel apart so that something is always drawn, growing
		// toward the end unless the end is already reached.
		if (rv.minValue == rv.maxValue) {
			if (rv.maxValue < length)
				rv.maxValue++;
			else
				rv.minValue--;
		}

		return rv;
	}

	/**
	 * Sliders have no regions and report ADJUST_NONE. For a scrollbar, the pointer's distance
	 * along the track is compared against the end buttons and the thumb offsets.
	 */
	public int hitTest(HOrientable r, Point p) {
		if (!(r instanceof HStaticRange))
			throw new IllegalArgumentException("use HRangeLook on an object that's not a HStaticRange");

		HStaticRange range = (HStaticRange) r;

		Point base = getBase(range);
		Point direction = getDirection(range);
		Point dirOrthogonal = getDirectionOrthogonal(range);
		int length = Math.abs(range.getWidth() * direction.x + range.getHeight() * direction.y);
		int width = Math.abs(range.getWidth() * dirOrthogonal.x + range.getHeight() * dirOrthogonal.y);

		if (range.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
			return HAdjustableLook.ADJUST_NONE;
		}

		InternalRange inner = calcRenderingRange(length - 2 * width, range);
		// Projection of the pointer onto the track direction, which is its distance from the start
		// point in pixels.
		int h = sub(p, base).x * direction.x + sub(p, base).y * direction.y;

		if (h < width)
			return HAdjustableLook.ADJUST_BUTTON_LESS; // decrement button
		else if (h < width + inner.minValue)
			return HAdjustableLook.ADJUST_PAGE_LESS; // track before the thumb
		else if (h < width + inner.maxValue)
			return HAdjustableLook.ADJUST_THUMB; // thumb
		else if (h < length - 2 * width + width)
			return HAdjustableLook.ADJUST_PAGE_MORE; // track after the thumb
		else
			return HAdjustableLook.ADJUST_BUTTON_MORE; // increment button
	}

	/**
	 * Returns null on either end button. Otherwise the pointer's distance is scaled linearly into
	 * the value range.
	 */
	public Integer getValue(HOrientable r, Point p) {
		if (!(r instanceof HStaticRange))
			throw new IllegalArgumentException("use HRangeLook on an object that's not a HStaticRange");

		HStaticRange range = (HStaticRange) r;

		Point base = getBase(range);
		Point direction = getDirection(range);
		Point dirOrthogonal = getDirectionOrthogonal(range);
		int length = Math.abs(range.getWidth() * direction.x + range.getHeight() * direction.y);
		int width = Math.abs(range.getWidth() * dirOrthogonal.x + range.getHeight() * dirOrthogonal.y);

		if (range.getBehavior() == HStaticRange.SLIDER_BEHAVIOR) {
			// For example, a distance of 100 on a 200-pixel slider over 0..10 gives 100*10/200 + 0
			// = 5.
			int val = (sub(p, base).x * direction.x + sub(p, base).y * direction.y)
					* (range.getMaxValue() - range.getMinValue()) / length + range.getMinValue();
			return new Integer(val);
		}

		InternalRange inner = calcRenderingRange(length - 2 * width, range);
		int h = sub(p, base).x * direction.x + sub(p, base).y * direction.y;

		// The decrement button is skipped, and the track between the buttons is scaled. For
		// example, with h 100, thickness 20 and length 200, the result is (80*10)/160 = 5.
		int val = ((h - width) * (range.getMaxValue() - range.getMinValue())) / (length - 2 * width) + range.getMinValue();

		if (h < width)
			return null; // decrement button
		else if (h < inner.minValue)
			return new Integer(val);
		else if (h < inner.maxValue)
			return new Integer(val);
		else if (h < length - 2 * width + width)
			return new Integer(val);
		else
			return null; // increment button
	}
}
