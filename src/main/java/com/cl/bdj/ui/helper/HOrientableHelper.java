package com.cl.bdj.ui.helper;

import java.awt.event.KeyEvent;

import org.havi.ui.HOrientable;

/**
 * Turns arrow and page keys into one of four directions relative to a component's orientation.
 */
public final class HOrientableHelper
{
	public static final int DIR_PRIMARY = 0;
	public static final int DIR_REVERSE = 1;
	public static final int DIR2_PRIMARY = 2;
	public static final int DIR2_REVERSE = 3;

	private HOrientableHelper()
	{
	}

	/**
	 * Keys with no mapping in any orientation, and all keys of an unknown orientation, come back
	 * as the raw key code. DIR_PRIMARY is the key towards the maximum end (where HRangeLook puts
	 * it): down for ORIENT_TOP_TO_BOTTOM, up for ORIENT_BOTTOM_TO_TOP. Example: VK_PAGE_UP with
	 * ORIENT_LEFT_TO_RIGHT is not matched there, falls into ORIENT_BOTTOM_TO_TOP and gives
	 * DIR_PRIMARY.
	 */
	public static int normalizekeyDirection(HOrientable orientableComponent, KeyEvent keyEvent)
	{
		int keyCode = keyEvent.getKeyCode();

		// keys not matched for an orientation fall through to the mappings of the following cases
		switch(orientableComponent.getOrientation())
		{
			case HOrientable.ORIENT_TOP_TO_BOTTOM:
			{
				switch(keyCode)
				{
					case KeyEvent.VK_UP:
					case KeyEvent.VK_PAGE_UP:
					{
						return DIR_REVERSE;
					}

					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_PAGE_DOWN:
					{
						return DIR_PRIMARY;
					}

					case KeyEvent.VK_LEFT:
					{
						return DIR2_PRIMARY;
					}

					case KeyEvent.VK_RIGHT:
					{
						return DIR2_REVERSE;
					}

					default:
					{
						break;
					}
				}
			}

			case HOrientable.ORIENT_LEFT_TO_RIGHT:
			{
				switch(keyCode)
				{
					case KeyEvent.VK_UP:
					{
						return DIR2_PRIMARY;
					}

					case KeyEvent.VK_DOWN:
					{
						return DIR2_REVERSE;
					}

					case KeyEvent.VK_LEFT:
					{
						return DIR_REVERSE;
					}

					case KeyEvent.VK_RIGHT:
					{
						return DIR_PRIMARY;
					}

					default:
					{
						break;
					}
				}
			}

			case HOrientable.ORIENT_BOTTOM_TO_TOP:
			{
				switch(keyCode)
				{
					case KeyEvent.VK_UP:
					case KeyEvent.VK_PAGE_UP:
					{
						return DIR_PRIMARY;
					}

					case KeyEvent.VK_DOWN:
					case KeyEvent.VK_PAGE_DOWN:
					{
						return DIR_REVERSE;
					}

					case KeyEvent.VK_LEFT:
					{
						return DIR2_PRIMARY;
					}

					case KeyEvent.VK_RIGHT:
					{
						return DIR2_REVERSE;
					}

					default:
					{
						break;
					}
				}
			}

			case HOrientable.ORIENT_RIGHT_TO_LEFT:
			{
				switch(keyCode)
				{
					case KeyEvent.VK_UP:
					{
						return DIR2_PRIMARY;
					}

					case KeyEvent.VK_DOWN:
					{
						return DIR2_REVERSE;
					}

					case KeyEvent.VK_LEFT:
					{
						return DIR_PRIMARY;
					}

					case KeyEvent.VK_RIGHT:
					{
						return DIR_REVERSE;
					}

					default:
					{
						break;
					}
				}
			}

			default:
			{
				// Returns the raw key code rather than a DIR_ constant.
				return keyCode;
			}
		}
	}
}
