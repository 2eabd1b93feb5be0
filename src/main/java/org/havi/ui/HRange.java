package org.havi.ui;

import com.cl.bdj.appmanager.MainXletContext;
import com.cl.bdj.ui.helper.HNavigableHelper;
import com.cl.bdj.util.BDJAssert;

import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HFocusListener;

public class HRange extends HStaticRange implements HNavigable {
	private static final long serialVersionUID = -6611878544222679673L;
	/**
	 * all navigation methods are delegated to HNavigableHelper<br>
	 * 
	 * 
	 * @see HNavigableHelper
	 */
	private HNavigableHelper m_navigableHelper;

	/**
	 * Construct an HRange component with all values set to zero.
	 */
	public HRange() {
		// All zeros make minValue equal to maxValue, which HRangeLook maps to the whole length.
		this(0, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Construct an HRange component with specified values.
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
	public HRange(int x, int y, int width, int height, int minValue, int maxValue, int value, int behavior) {
		super(x, y, width, height, minValue, maxValue, value, behavior);
		try {
			// The look comes from the current xlet context. If it is refused, only an assertion
			// fires and construction goes on.
			setLook(getDefaultLook());
		} catch (HInvalidLookException e) {
			BDJAssert.doAssert(false, "default look can't be set");
		}
		// Created only after the superclass constructor returns. Navigation methods must not be
		// reached before this line, because the helper is null until then.
		m_navigableHelper = new HNavigableHelper(this);
	}

	/**
	 * Construct an HRange component using the four supplied values; the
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
	public HRange(int x, int y, int width, int height) {

		this(x, y, width, height, 0, 0, 0, 0);
	}

	/**
	 * Set the current default look
	 * 
	 * @param aLook
	 *          the new default look of HRange
	 */
	public static void setDefaultLook(HRangeLook aLook) {
		// Stored in the current xlet context's look store, so it applies to components constructed
		// under that context afterwards.
		MainXletContext.getCurrentContext().m_defaultLookStore.setHRangeDefaultLook(aLook);
	}

	/**
	 * Fetch the current default look
	 * 
	 * @return the default look of HRange
	 */
	public static HRangeLook getDefaultLook() {
		return MainXletContext.getCurrentContext().m_defaultLookStore.getHRangeDefaultLook();
	}

	public void setMove(int direction, HNavigable newNextNavigable) {

		m_navigableHelper.setMove(direction, newNextNavigable);
	}

	public HNavigable getMove(int direction) {
		return m_navigableHelper.getMove(direction);
	}

	public void setFocusTraversal(HNavigable moveUp, HNavigable moveDown, HNavigable moveLeft, HNavigable moveRight) {
		m_navigableHelper.setFocusTraversal(moveUp, moveDown, moveLeft, moveRight);
	}

	public boolean isSelected() {
		return m_navigableHelper.isSelected();
	}

	public void setGainFocusSound(HSound newSound) {
		m_navigableHelper.setGainFocusSound(newSound);
	}

	public void setLoseFocusSound(HSound newSound) {
		m_navigableHelper.setLoseFocusSound(newSound);
	}

	public HSound getGainFocusSound() {
		return m_navigableHelper.getGainFocusSound();
	}

	public HSound getLoseFocusSound() {
		return m_navigableHelper.getLoseFocusSound();
	}

	public void addHFocusListener(HFocusListener newListener) {
		m_navigableHelper.addHFocusListener(newListener);
	}

	public void removeHFocusListener(HFocusListener listener) {
		m_navigableHelper.removeHFocusListener(listener);
	}

	public int[] getNavigationKeys() {
		return m_navigableHelper.getNavigationKeys();
	}

	public void processHFocusEvent(HFocusEvent event) {
		// The helper turns the focus event into the new interaction state, which it has already
		// applied; it is set again here.
		setInteractionState(m_navigableHelper.processHFocusEventHelper(event));
	}

}
