/*
 * Routes AWT events to the HAVi input interfaces a component implements and reports whether the
 * event was consumed. processEvent sends key and mouse events, for enabled components only, to
 * processHKeyEvent and processMouseEvent. It then turns action and focus events into HActionEvent
 * and HFocusEvent calls. validInput filters typed characters against the component's keyboard
 * input type.
 */
package com.cl.bdj.ui.helper;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import org.havi.ui.HActionInputPreferred;
import org.havi.ui.HActionable;
import org.havi.ui.HAdjustableLook;
import org.havi.ui.HComponent;
import org.havi.ui.HKeyboardInputPreferred;
import org.havi.ui.HNavigable;
import org.havi.ui.HNavigationInputPreferred;
import org.havi.ui.HRangeValue;
import org.havi.ui.HVisible;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HFocusEvent;
import org.havi.ui.event.HKeyEvent;

/**
 * 事件辅助器类
 */
public final class HEventHelper {

	private HEventHelper() {
		
	}
	
	/**
	 * 事件处理 功能 简单的事件处理
	 */
	public static boolean processEvent(Component comp, AWTEvent event) {
		if (comp.isEnabled()) {
			if (event instanceof HKeyEvent) {
				if (processHKeyEvent(comp, (HKeyEvent) event))
					return true;
			}
			if (event instanceof MouseEvent) {
				if (processMouseEvent(comp, (MouseEvent) event))
					return true;
			}
		}
		// Action events and HFocusEvents reach the component even when it is disabled; a plain
		// FocusEvent is converted only for enabled components.
		if (event instanceof ActionEvent
				&& comp instanceof HActionInputPreferred) {
			HActionInputPreferred ap = (HActionInputPreferred) comp;
			ap.processHActionEvent(new HActionEvent(ap,
					event.getID(), ap.getActionCommand()));
			return true;
		}
		if (event instanceof HFocusEvent
				&& comp instanceof HNavigationInputPreferred) {
			HNavigationInputPreferred np = (HNavigationInputPreferred) comp;
			np.processHFocusEvent((HFocusEvent) event);
			return true;
		}
		if (comp.isEnabled() && event instanceof FocusEvent
				&& comp instanceof HNavigationInputPreferred) {
			HNavigationInputPreferred np = (HNavigationInputPreferred) comp;
			np.processHFocusEvent(new HFocusEvent(
					(Component)event.getSource(), event.getID()));
			return true;
		}
		return false;
	}
	
	/**
	 * 鼠标事件处理
	 */
	private static boolean processMouseEvent(Component comp, MouseEvent event) {
		// A click on an actionable component first takes focus if the component is also navigable,
		// then fires ACTION_PERFORMED with its action command. Other mouse event types are not
		// consumed.
		if (comp instanceof HActionInputPreferred) {
			HActionInputPreferred ap = (HActionInputPreferred) comp;
			if (event.getID() == MouseEvent.MOUSE_CLICKED) { 
				if (comp instanceof HNavigationInputPreferred) {
					comp.requestFocus();
				}
				ap.processHActionEvent(new HActionEvent(ap, HActionEvent.ACTION_PERFORMED, ap.getActionCommand()));
				return true;
			}
		}

		if (comp instanceof HNavigationInputPreferred) {
			if (event.getID() == MouseEvent.MOUSE_CLICKED) {
				comp.requestFocus();
				return true;
			}
		}

		if (comp instanceof HVisible) { // 滚动条处理
			if(((HVisible)comp).getLook() instanceof HAdjustableLook) {
			}
		}

		return false;
	}

	/**
	 * 输入合法性验证
	 * 检查keystroke输入，看它是否和类型一致
	 */
	static boolean validInput(HKeyboardInputPreferred comp,
			char ch) {
		// The type is a bitmask tested in the order any, alpha, numeric, customized. For
		// ALPHA|NUMERIC, 'a' and '7' pass, while '-' passes only if customized input is set and
		// its valid-input list contains '-'.
		int type = comp.getType();
		if ((type & HKeyboardInputPreferred.INPUT_ANY) != 0
				&& Character.isDefined(ch))
			return true;
		if ((type & HKeyboardInputPreferred.INPUT_ALPHA) != 0
				&& Character.isLetter(ch))
			return true;
		if ((type & HKeyboardInputPreferred.INPUT_NUMERIC) != 0
				&& Character.isDigit(ch))
			return true;
		char[] s = comp.getValidInput();
		if ((type & HKeyboardInputPreferred.INPUT_CUSTOMIZED) != 0 && s != null) {
			for (int i = 0; i < s.length; i++) {
				if (s[i] == ch)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * 按键事件处理
	 */
	private static boolean processHKeyEvent(Component comp, HKeyEvent event) {
		// An HRangeValue in adjust mode takes every key, before any focus move.
		if (comp instanceof HRangeValue && ((HRangeValue) comp).getAdjustMode()) {
			((HRangeValue) comp).processHKeyEvent(event);
			return true;
		}
		if (event.getID() == HKeyEvent.KEY_PRESSED) 
		{
			// A navigable component moves focus to the target mapped to this key code and consumes
			// the key; the target must be an HComponent for the cast.
			if (comp instanceof HNavigable)
			{
				HComponent next = (HComponent) ((HNavigable) comp).getMove(event.getKeyCode());
				if (null != next) 
				{
					next.requestFocus();
					return true;
				}
			}
			// Enter fires an action but does not consume the key, so the key still reaches the
			// keyboard input handling below and may end with false.
			if (comp instanceof HActionable) {
				HActionable ap = (HActionable) comp;
				if (event.getKeyCode() == HKeyEvent.VK_ENTER)
					ap.processHActionEvent(new HActionEvent(ap,HActionEvent.ACTION_PERFORMED,ap.getActionCommand()));
			}
		}
		
		if (comp instanceof HKeyboardInputPreferred) 
		{
			HKeyboardInputPreferred kp = (HKeyboardInputPreferred) comp;
			// Typed characters are passed on only when validInput accepts them; rejected ones fall
			// through to false.
			if (event.getID() == HKeyEvent.KEY_TYPED) 
			{
				if (validInput(kp, event.getKeyChar())) 
				{
					kp.processHKeyEvent(event);
					return true;
				}
			}
			// Every key press reaches a keyboard input component, so keys that produce no
			// character still get to it.
			if (event.getID() == HKeyEvent.KEY_PRESSED) {
				kp.processHKeyEvent(event);
				return true;
			}
		}
		return false;
	}
}
