package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HAdjustmentValueHelper;
import com.cl.bdj.ui.helper.HOrientableHelper;
import com.cl.bdj.util.BDJAssert;

import java.awt.event.MouseEvent;

import org.havi.ui.event.HAdjustmentEvent;
import org.havi.ui.event.HAdjustmentListener;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HKeyEvent;

public class HRangeValue extends HRange implements HAdjustmentValue {
	private static final long serialVersionUID = -5957116966672036220L;
	/**
	 * all adjustment methods are delegated to HAdjustmentValueHelper<br>
	 * 
	 * @see HAdjustmentValueHelper
	 */
	private HAdjustmentValueHelper m_adjustmentValueHelper;

	/**
	 * Construct an HRangeValue component with all values set to zero.
	 */
	public HRangeValue() {
		this(0, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Construct an HRangeValue component with specified values.
	 * 
	 * @param x
	 *          the x coordinate of the range graphical object
	 * @param y
	 *          the y coordinate of the range graphical object
	 * @param width
	 *          the width of the range graphical object
	 * @param height
	 *          the height of the range graphical object
	 * @param minValue
	 *          the minimum value
	 * @param maxValue
	 *          the maximum value
	 * @param value
	 *          the current value
	 * @param behavior
	 *          the behavior value
	 */

	public HRangeValue(int x, int y, int width, int height, int minValue, int maxValue, int value, int behavior) {
		super(x, y, width, height, minValue, maxValue, value, behavior);
		try {
			// Replaces the HRange default look, which the superclass constructor has just set,
			// with the HRangeValue one.
			setLook(getDefaultLook());
		} catch (HInvalidLookException e) {
			BDJAssert.doAssert(false, "default look can't be set");
		}
		// Adjustment methods depend on this helper, which is null until here.
		m_adjustmentValueHelper=new HAdjustmentValueHelper(this);
	}

	/**
	 * Construct an HRangeValue component using the four supplied values; the
	 * remaining values are zero.
	 * 
	 * @param x
	 *          the desired x coordinate
	 * @param y
	 *          the desired y coordinate
	 * @param width
	 *          the desired width
	 * @param height
	 *          the desired height
	 * 
	 */

	public HRangeValue(int x, int y, int width, int height) {
		this(x, y, width, height, 0, 0, 0, 0);
	}

	/**
	 * Set the current default look
	 * 
	 * @param aLook the new default look of HRangeValue
	 */
	public static void setDefaultLook(HRangeLook aLook) {
		MainXletContext.getCurrentContext().m_defaultLookStore.setHRangeValueDefaultLook(aLook);
	}

	/**
	 * Fetch the current default look
	 * 
	 * @return the default look of HRangeValue
	 */
	public static HRangeLook getDefaultLook() {
		return MainXletContext.getCurrentContext().m_defaultLookStore.getHRangeValueDefaultLook();
	}

	public void setUnitIncrement(int unit) {
		m_adjustmentValueHelper.setUnitIncrement(unit);
	}
	public int getUnitIncrement() {
		return m_adjustmentValueHelper.getUnitIncrement();
	}

	public void setBlockIncrement(int block) {
		m_adjustmentValueHelper.setBlockIncrement(block);
	}
	public int getBlockIncrement() {
		return m_adjustmentValueHelper.getBlockIncrement();
	}

	public void addAdjustmentListener(HAdjustmentListener newListener) {
		m_adjustmentValueHelper.addAdjustmentListener(newListener);
	}

	public void removeAdjustmentListener(HAdjustmentListener listener) {
		m_adjustmentValueHelper.removeAdjustmentListener(listener);
	}

	public void setAdjustmentSound(HSound sound) {
		m_adjustmentValueHelper.setAdjustmentSound(sound);
	}
	public HSound getAdjustmentSound() {
		return m_adjustmentValueHelper.getAdjustmentSound();
	}

	public boolean getAdjustMode() {
		return m_adjustmentValueHelper.getAdjustMode();
	}

	public void setAdjustMode(boolean adjustMode) {
		// No change means no widget notification.
		if (adjustMode == m_adjustmentValueHelper.getAdjustMode()) {
			return;
		}

		// The new mode is stored before the widget change is reported.
		m_adjustmentValueHelper.setAdjustMode(adjustMode);
		// widget change 7 carries the previous adjust mode
		callWidgetChanged(7,
						  new Boolean(!adjustMode));
	}

	
	public void processHAdjustmentEvent(HAdjustmentEvent event) {
		// A disabled component ignores every adjustment, including those raised by the key and
		// mouse handlers below.
		if (!isEnabled()) {
			return;
		}

		m_adjustmentValueHelper.processHAdjustmentEvent(event);
	}

	public void processHFocusEvent(HFocusEvent event) {
		super.processHFocusEvent(event);

		// Runs after the superclass has applied the new interaction state. When its low bit is
		// clear, adjust mode is dropped.
		int nis = getInteractionState() & HState.FOCUSED_STATE_BIT;
		if (nis == 0) {
			setAdjustMode(false);
		}
	}

	public void processHKeyEvent(HKeyEvent event) {
		if (event.getID() == HKeyEvent.KEY_PRESSED) {

			// Direction 0 sends 2002 and direction 1 sends 2001; other directions send nothing.
			// The key always reaches the superclass afterwards.
			switch (HOrientableHelper.normalizekeyDirection(this, event)) {

			case 0:
				processHAdjustmentEvent(new HAdjustmentEvent(this,
						HAdjustmentEvent.ADJUST_MORE));
				break;
			case 1:
				processHAdjustmentEvent(new HAdjustmentEvent(this,
						HAdjustmentEvent.ADJUST_LESS));
				break;

			}
		}

		super.processHKeyEvent(event);
	}

	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);
		
		HLook ml = getLook();
		
		// Only HRangeLook offers hitTest, so with any other look the press is left to the
		// superclass.
		if (!(ml instanceof HRangeLook)) {
		    return;
		}
		
		HRangeLook look = (HRangeLook) ml;
		
		// each hit starts tracking (2000) and then sends the matching adjustment
		switch (look.hitTest(this, event.getPoint())) {

		// -2 (decrement) pairs with 2001 and -3 (increment) with 2002, the same events the
		// direction keys send. -6 (thumb) and -1 send nothing.
		case HAdjustableLook.ADJUST_BUTTON_LESS:
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_START_CHANGE));
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_LESS));
			break;
		case HAdjustableLook.ADJUST_PAGE_LESS:
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_START_CHANGE));
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_PAGE_LESS));
			break;
		case HAdjustableLook.ADJUST_PAGE_MORE:
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_START_CHANGE));
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_PAGE_MORE));
			break;
		case HAdjustableLook.ADJUST_BUTTON_MORE:
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_START_CHANGE));
			processHAdjustmentEvent(new HAdjustmentEvent(this,
					HAdjustmentEvent.ADJUST_MORE));
			break;
		}
	}

}
