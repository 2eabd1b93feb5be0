/*
 * Tests the HAVi widgets that xlet "a" shows in its scene: which look content each interaction
 * state draws, focus moves between widgets by key, actions from Enter, toggle groups, list groups,
 * text entries, range values, animations and per-xlet default looks. Widgets are built inside the
 * xlet with Probe.run, keys are sent with Ui.send, and the listeners store records through
 * Probe.record. The step helper clears the records, sends a key and waits for the one record that
 * key must produce. record attaches a Recorder that writes focus gains and actions as strings
 * tagged with the widget's index and interaction state. The tests compare these strings with the
 * expected ones.
 */
package bdjtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.havi.ui.*;
import org.havi.ui.event.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** HAVi widgets of an xlet's scene: their looks, focus traversal, events and state changes. */
public class WidgetTest {
	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void widgetsShowTheContentOfTheirStateThroughTheirLook() throws Exception {
		// The graphic button has a red normal image and a blue focused image, is listed first and
		// takes the focus when shown.
		final HVisible[] w = (HVisible[]) Probe.run("a", new Callable() {
			public Object call() {
				HStaticText text = new HStaticText("MMMM", 200, 100, 100, 40);
				text.setForeground(Color.green);
				HVisible[] w = { new HGraphicButton(image(Color.red), image(Color.blue), null, 100, 100, 20, 20),
						text, new HTextButton("other", 100, 300, 100, 40) };
				Ui.show(w);
				return w;
			}
		});
		// Point (110,110) lies inside the graphic button's 20x20 area at (100,100), so the focused
		// button shows blue there.
		assertEquals(0xff0000ff, Ui.awaitPixel(110, 110, 0xff0000ff));
		Probe.run("a", new Callable() {
			public Object call() {
				w[2].requestFocus();
				return null;
			}
		});
		// Once w[2] takes the focus, the graphic button goes back to its normal image, red.
		assertEquals(0xffff0000, Ui.awaitPixel(110, 110, 0xffff0000));
		// The text is checked by counting green pixels inside its box, rows 102 to 137, rather
		// than by exact pixel positions; any count above 50 passes.
		int green = 0;
		for (int x = 200; x < 300; x++) {
			for (int y = 102; y < 138; y++) {
				green += Ui.pixel(x, y) == 0xff00ff00 ? 1 : 0;
			}
		}
		assertTrue(green > 50);
	}

	@Test
	public void focusMovesBetweenWidgetsByTheirTraversal() throws Exception {
		final HVisible[] w = (HVisible[]) Probe.run("a", new Callable() {
			public Object call() {
				HTextButton top = new HTextButton("top", 100, 100, 200, 40);
				HTextButton down = new HTextButton("down", 100, 200, 200, 40);
				HGraphicButton right = new HGraphicButton(image(Color.red), 400, 100, 40, 40);
				// The arguments are the up, down, left and right targets, so from top VK_DOWN
				// leads to down and VK_RIGHT leads to right.
				top.setFocusTraversal(null, down, null, right);
				down.setMove(HRcEvent.VK_UP, top);
				HVisible[] w = { top, down, right };
				for (int i = 0; i < w.length; i++) {
					record((HNavigable) w[i], i);
				}
				Ui.show(w);
				return w;
			}
		});
		// 129 is the interaction state that each widget records when it gains the focus; the two
		// asserts after the first step show that this is FOCUSED_STATE.
		assertTrue(Probe.await("gained 0 129", 5000));
		step("VK_DOWN", "gained 1 129");
		assertEquals(HVisible.NORMAL_STATE, w[0].getInteractionState());
		assertEquals(HVisible.FOCUSED_STATE, w[1].getInteractionState());
		// The result of this extra VK_DOWN is not checked, and step clears the records before
		// VK_UP, so only the focus gain from VK_UP is awaited.
		Ui.send("KEY PRESSED", "VK_DOWN", 0, 0);
		step("VK_UP", "gained 0 129");
		step("VK_RIGHT", "gained 2 129");
	}

	@Test
	public void enterOnTheFocusedButtonFiresItsAction() throws Exception {
		final HVisible[] w = (HVisible[]) Probe.run("a", new Callable() {
			public Object call() {
				HTextButton text = new HTextButton("go", 100, 100, 200, 40);
				HGraphicButton graphic = new HGraphicButton(image(Color.red), 100, 200, 40, 40);
				text.setActionCommand("text");
				graphic.setActionCommand("graphic");
				text.setMove(HRcEvent.VK_DOWN, graphic);
				record(text, 0);
				record(graphic, 1);
				HVisible[] w = { text, graphic };
				Ui.show(w);
				return w;
			}
		});
		assertTrue(Probe.await("gained 0 129", 5000));
		// Enter fires the focused button's action with its own command string.
		step("VK_ENTER", "action text 131");
		step("VK_DOWN", "gained 1 129");
		step("VK_ENTER", "action graphic 131");
		Probe.run("a", new Callable() {
			public Object call() {
				// Once disabled, the button no longer passes the action event to its listener, so
				// the only record left is the graphic action from the last step, since step
				// cleared everything before it.
				w[0].setEnabled(false);
				((HTextButton) w[0]).processHActionEvent(new HActionEvent((HTextButton) w[0],
						HActionEvent.ACTION_PERFORMED, "text"));
				return null;
			}
		});
		assertEquals("[action graphic 131]", Probe.events().toString());
	}

	@Test
	public void toggleButtonsSwitchAndTheirGroupKeepsOneSelected() throws Exception {
		// The group is created on the test thread and shared with the xlet code through the final
		// variable.
		final HToggleGroup group = new HToggleGroup();
		final HToggleButton[] t = (HToggleButton[]) Probe.run("a", new Callable() {
			public Object call() {
				HToggleButton[] t = new HToggleButton[3];
				for (int i = 0; i < t.length; i++) {
					// Three toggle buttons, all switched off at first and all in one group, are
					// placed 50 pixels apart.
					t[i] = new HToggleButton(image(Color.red), 100 + 50 * i, 100, 40, 40, false, group);
					record(t[i], i);
				}
				t[0].setFocusTraversal(null, null, null, t[1]);
				t[1].setFocusTraversal(null, null, t[0], null);
				Ui.show(t);
				return t;
			}
		});
		assertTrue(Probe.await("gained 0 129", 5000));
		// The buttons have no action command, so the record says null; Enter switches t[0] on.
		step("VK_ENTER", "action null 131");
		step("VK_RIGHT", "gained 1 129");
		// After the focus moves away, t[0] stays switched on, is the group's current button and
		// keeps ACTIONED_STATE.
		assertTrue(t[0].getSwitchableState());
		assertEquals(t[0], group.getCurrent());
		assertEquals(HVisible.ACTIONED_STATE, t[0].getInteractionState());
		step("VK_ENTER", "action null 131");
		step("VK_LEFT", "gained 0 129");
		// Switching t[1] on makes the group switch t[0] off.
		assertTrue(t[1].getSwitchableState() && !t[0].getSwitchableState());
		step("VK_ENTER", "action null 131");
		step("VK_RIGHT", "gained 1 129");
		assertTrue(t[0].getSwitchableState() && !t[1].getSwitchableState());
		Probe.run("a", new Callable() {
			public Object call() {
				// Without forced selection, switching off the only selected button leaves the
				// group with no current button; turning forced selection on then selects t[0]
				// again, and after that t[0] cannot be switched off.
				t[0].setSwitchableState(false);
				assertEquals(null, group.getCurrent());
				group.setForcedSelection(true);
				assertEquals(t[0], group.getCurrent());
				t[0].setSwitchableState(false);
				assertTrue(t[0].getSwitchableState());
				// t[2] has left the group, so switching it on leaves t[0] selected.
				t[2].setToggleGroup(null);
				t[2].setSwitchableState(true);
				assertTrue(t[0].getSwitchableState());
				return null;
			}
		});
	}

	@Test
	public void listGroupSelectsItemsAndFiresItemEvents() throws Exception {
		// Trace: selecting B makes the current item B; in single selection each toggle first fires
		// an event with no item and then one naming the new item, so C replaces B. In multi
		// selection, A is added, and removing B fires an event for B with its own ID. C moves to
		// index 1, the last ITEM_SET_NEXT finds no next item and fires a current event with yet
		// another ID, and the selection lists C and A in that order.
		assertEquals("[current 2011 B, selection 2010 null, selection 2008 B, current 2011 C, selection 2010 null, selection 2008 C, "
				+ "selection 2008 A, selection 2009 B, current 2013 C] 1 1,0", Probe.run("a", new Callable() {
			public Object call() {
				final List events = new ArrayList();
				HListGroup list = new HListGroup(new HListElement[] { new HListElement("A"), new HListElement("B"),
						new HListElement("C") }, 100, 100, 200, 200);
				list.addItemListener(new HItemListener() {
					public void selectionChanged(HItemEvent e) {
						events.add("selection " + e.getID() + " " + label(e));
					}

					public void currentItemChanged(HItemEvent e) {
						events.add("current " + e.getID() + " " + label(e));
					}
				});
				Ui.show(new Component[] { list });
				list.setCurrentItem(1);
				list.processHItemEvent(new HItemEvent(list, HItemEvent.ITEM_TOGGLE_SELECTED, null));
				list.processHItemEvent(new HItemEvent(list, HItemEvent.ITEM_SET_NEXT, null));
				list.processHItemEvent(new HItemEvent(list, HItemEvent.ITEM_TOGGLE_SELECTED, null));
				list.setMultiSelection(true);
				list.setItemSelected(0, true);
				list.removeItem(1);
				list.processHItemEvent(new HItemEvent(list, HItemEvent.ITEM_SET_NEXT, null));
				int[] selection = list.getSelectionIndices();
				return events + " " + list.getCurrentIndex() + " " + selection[0] + "," + selection[1];
			}
		}));
	}

	@Test
	public void toggleButtonKeepsItsActionedImageAndItsGroupClearsOnNull() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				HToggleGroup group = new HToggleGroup();
				Image actioned = image(Color.blue);
				// The button is built already switched on, with four images for the normal,
				// focused, actioned and actioned-focused states; getGraphicContent must return the
				// actioned image itself.
				HToggleButton t = new HToggleButton(image(Color.red), image(Color.green), actioned, image(Color.black),
						true, group);
				assertSame(actioned, t.getGraphicContent(HState.ACTIONED_STATE));
				// Setting the group's current button to null switches its selected button off.
				group.setCurrent(null);
				assertTrue(!t.getSwitchableState() && group.getCurrent() == null);
				return null;
			}
		});
	}

	@Test
	public void listGroupCountsItsIconsAndKeepsItsSelectionThroughContentChanges() throws Exception {
		assertEquals("1 B 3 3", Probe.run("a", new Callable() {
			public Object call() {
				// With icons, a 230-pixel list of 100-pixel icons shows one item; without, all three.
				Image icon = image(Color.red);
				// After "D" is inserted at index 0 the selection still names "B", so it follows
				// the element and not its old index; replacing the content with plain lists brings
				// the count back to three.
				HListGroup list = new HListGroup(new HListElement[] { new HListElement(icon, "A"), new HListElement("B"),
						new HListElement("C") });
				list.setSize(100, 230);
				list.setIconSize(new Dimension(100, 100));
				HListGroupLook look = new HListGroupLook();
				String s = look.getNumVisible(list) + " ";
				list.setItemSelected(1, true);
				list.addItem(new HListElement("D"), 0);
				s += list.getSelection()[0].getLabel() + " ";
				HListElement[] plain = { new HListElement("E"), new HListElement("F"), new HListElement("G") };
				list.setListContent(plain);
				s += look.getNumVisible(list) + " ";
				list.setListContent(new HListElement[] { new HListElement(icon, "A") });
				list.removeAllItems();
				list.addItems(plain, 0);
				return s + look.getNumVisible(list);
			}
		}));
	}

	@Test
	public void listGroupTellsItsItemListenersAfterTheChange() throws Exception {
		// Each listener reads the list while handling the event, so it sees the state after the
		// change: setItemSelected(1, true) first reports 0 selected and then 1, and clearSelection
		// reports 0.
		assertEquals("[current 1, selection 0, selection 1, selection 0]", Probe.run("a", new Callable() {
			public Object call() {
				final List events = new ArrayList();
				final HListGroup list = new HListGroup(new HListElement[] { new HListElement("A"),
						new HListElement("B") }, 100, 100, 200, 200);
				list.addItemListener(new HItemListener() {
					public void selectionChanged(HItemEvent e) {
						events.add("selection " + list.getNumSelected());
					}

					public void currentItemChanged(HItemEvent e) {
						events.add("current " + list.getCurrentIndex());
					}
				});
				list.setCurrentItem(1);
				list.setItemSelected(1, true);
				list.clearSelection();
				return events.toString();
			}
		}));
	}

	@Test
	public void entryHandsItsKeysToItsKeyListeners() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				// A single-line entry with no text, a limit of 4 characters, no font and white
				// text, whose key listener records each pressed key code.
				HSinglelineEntry entry = new HSinglelineEntry("", 100, 100, 300, 40, 4, null, Color.white);
				entry.addHKeyListener(new HKeyListener() {
					public void keyPressed(KeyEvent e) {
						Probe.record("key " + e.getKeyCode());
					}

					public void keyTyped(KeyEvent e) {
					}

					public void keyReleased(KeyEvent e) {
					}
				});
				Ui.show(new Component[] { entry });
				return null;
			}
		});
		// VK_A must reach the HKeyListener with the same code as KeyEvent.VK_A.
		step("VK_A", "key " + KeyEvent.VK_A);
	}

	@Test
	public void entriesTakeTypedKeysMoveTheirCaretAndFireTextEvents() throws Exception {
		final HSinglelineEntry[] e = (HSinglelineEntry[]) Probe.run("a", new Callable() {
			public Object call() {
				HSinglelineEntry[] e = { new HSinglelineEntry("", 100, 100, 300, 40, 4, null, Color.white),
						new HMultilineEntry("ab\ncdef", 100, 200, 300, 80, 20, null, Color.white) };
				e[0].setMove(HRcEvent.VK_DOWN, e[1]);
				for (int i = 0; i < e.length; i++) {
					final int index = i;
					e[i].addHTextListener(new HTextListener() {
						public void textChanged(HTextEvent event) {
							Probe.record("text " + index + " " + event.getID() + " " + e(event).getTextContent(
									HVisible.NORMAL_STATE) + " " + e(event).getCaretCharPosition());
						}

						public void caretMoved(HTextEvent event) {
							Probe.record("caret " + index + " " + e(event).getCaretCharPosition());
						}
					});
				}
				Ui.show(e);
				return e;
			}
		});
		// This is the first record from entry 0, with empty content (hence the two spaces) and
		// caret 0.
		assertTrue(Probe.await("text 0 2019  0", 5000));
		String[] keys = { "VK_A", "VK_B", "VK_C", "VK_LEFT", "VK_BACK_SPACE", "VK_HOME", "VK_DELETE", "VK_1", "VK_2",
				"VK_3", "VK_4", "VK_HOME", "VK_LEFT", "VK_ENTER", "VK_5", "VK_DOWN", "", "VK_HOME", "VK_RIGHT",
				"VK_DOWN", "VK_DOWN", "VK_UP", "VK_UP" };
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].length() == 0) {
				assertTrue(Probe.await("text 1 2019 ab\ncdef 7", 5000));
			} else {
				assertEquals(0, Ui.send("KEY PRESSED", keys[i], 0, 0));
			}
		}
		boolean done = Probe.await("caret 1 1", 5000);
		assertTrue(Probe.events().toString(), done);
		// Leaves time for the last key events to be recorded before the whole list is compared.
		Thread.sleep(200);
		List events = Probe.events();
		// The list is cut at entry 0's first record, so earlier records such as focus events are
		// left out.
		events = events.subList(events.indexOf("text 0 2019  0"), events.size());
		assertEquals("[text 0 2019  0, text 0 2020 a 0, caret 0 1, text 0 2020 ab 1, caret 0 2, text 0 2020 abc 2, "
				+ "caret 0 3, caret 0 2, caret 0 1, text 0 2020 ac 1, caret 0 0, text 0 2020 c 0, text 0 2020 1c 0, "
				+ "caret 0 1, text 0 2020 12c 1, caret 0 2, text 0 2020 123c 2, caret 0 3, caret 0 0, "
				+ "text 0 2022 123c 0, text 1 2019 ab\ncdef 7, caret 1 0, caret 1 1, caret 1 4, caret 1 1]",
				events.toString());
	}

	@Test
	public void rangeValueAdjustsWithKeysAndFiresAdjustmentEvents() throws Exception {
		final HRangeValue[] r = (HRangeValue[]) Probe.run("a", new Callable() {
			public Object call() {
				// Both ranges run from 0 to 10 and start at 5; the first is horizontal, and the
				// second runs from bottom to top.
				HRangeValue[] r = { new HRangeValue(HOrientable.ORIENT_LEFT_TO_RIGHT, 0, 10, 5, 100, 100, 200, 30),
						new HRangeValue(HOrientable.ORIENT_BOTTOM_TO_TOP, 0, 10, 5, 400, 100, 30, 200) };
				r[0].setUnitIncrement(2);
				for (int i = 0; i < r.length; i++) {
					final int index = i;
					record(r[i], i);
					r[i].addAdjustmentListener(new HAdjustmentListener() {
						public void valueChanged(HAdjustmentEvent e) {
							Probe.record("value " + index + " " + e.getID() + " " + ((HRangeValue) e.getSource()).getValue());
						}
					});
				}
				Ui.show(r);
				return r;
			}
		});
		assertTrue(Probe.await("gained 0 129", 5000));
		// An adjustment is started by hand on r[0] so that the arrow keys change its value.
		adjust(r[0], HAdjustmentEvent.ADJUST_START_CHANGE);
		// With a unit increment of 2, RIGHT goes from 5 to 7 and then 9, stops at the maximum of
		// 10, and LEFT then gives 8; a decrease is recorded with a different event ID than an
		// increase.
		step("VK_RIGHT", "value 0 2002 7");
		step("VK_RIGHT", "value 0 2002 9");
		step("VK_RIGHT", "value 0 2002 10");
		step("VK_LEFT", "value 0 2001 8");
		adjust(r[0], HAdjustmentEvent.ADJUST_END_CHANGE);
		// After the adjustment ends, RIGHT no longer changes the value; the final assert checks
		// that it is still 8.
		Ui.send("KEY PRESSED", "VK_RIGHT", 0, 0);
		Probe.run("a", new Callable() {
			public Object call() {
				r[1].requestFocus();
				r[1].setAdjustMode(true);
				return null;
			}
		});
		// For the bottom-to-top range, with the default unit of 1, UP raises 5 to 6 and DOWN
		// lowers it back to 5.
		step("VK_UP", "value 1 2002 6");
		step("VK_DOWN", "value 1 2001 5");
		assertEquals(8, r[0].getValue());
	}

	@Test
	public void looksMapPointsLinesAndFocusedTextOfTheirWidgets() throws Exception {
		assertEquals("15 15 9", Probe.run("a", new Callable() {
			public Object call() {
				HRangeValue range = new HRangeValue(HOrientable.ORIENT_LEFT_TO_RIGHT, 10, 20, 15, 0, 0, 200, 30);
				HRangeLook look = new HRangeLook();
				String s = look.getValue(range, new Point(100, 15)) + " ";
				range.setBehavior(HStaticRange.SCROLLBAR_BEHAVIOR);
				s += look.getValue(range, new Point(100, 15)) + " ";
				HMultilineEntry entry = new HMultilineEntry("abcdef\nab\n", 0, 0, 300, 80, 20, null, Color.white);
				entry.setCaretCharPosition(5);
				s += new HMultilineEntryLook().getCaretCharPositionForLine(entry, 1);
				HText text = new HText("text", 0, 0, 100, 40);
				text.setForeground(null);
				Graphics g = new BufferedImage(100, 40, BufferedImage.TYPE_INT_ARGB).getGraphics();
				new HTextLook().showLook(g, text, HState.FOCUSED_STATE);
				return s;
			}
		}));
	}

	@Test
	public void staticAnimationStepsItsFramesAsOftenAsItsRepeatCountSays() throws Exception {
		final HStaticAnimation animation = (HStaticAnimation) Probe.run("a", new Callable() {
			public Object call() {
				Image[] frames = { image(Color.red), image(Color.green), image(Color.blue) };
				// Three frames with a delay of 1, repeating play and a repeat count of 1, so the
				// animation makes a single pass.
				HStaticAnimation animation = new HStaticAnimation(frames, 1, HAnimateEffect.PLAY_REPEATING, 1,
						100, 100, 20, 20);
				try {
					animation.setLook(new HAnimateLook() {
						public void widgetChanged(HVisible visible, HChangeData[] changes) {
							if (changes[0].hint == 22) { // the hint of a position change
								Probe.record("frame " + ((HStaticAnimation) visible).getPosition());
							}
							super.widgetChanged(visible, changes);
						}
					});
				} catch (HInvalidLookException e) {
					throw new IllegalStateException(e.toString());
				}
				Ui.show(new Component[] { animation });
				animation.start();
				return animation;
			}
		});
		// Waits up to 50 checks of 100 ms each for the animation to stop, then a little longer for
		// the last frame to be recorded and drawn.
		for (int i = 0; i < 50 && animation.isAnimated(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(300);
		// The first two records are skipped; the rest show one pass that steps to frames 1 and 2
		// and ends back on frame 0, which is red.
		assertEquals("[frame 1, frame 2, frame 0]", Probe.events().subList(2, Probe.events().size()).toString());
		assertEquals(0xffff0000, Ui.awaitPixel(110, 110, 0xffff0000));
	}

	@Test
	public void focusedAnimationShowsAndStepsTheFramesOfTheNormalState() throws Exception {
		final HAnimation animation = (HAnimation) Probe.run("a", new Callable() {
			public Object call() {
				HAnimation animation = new HAnimation();
				// Frames are set only for the normal state; the widget is focused when it starts,
				// yet it steps through these frames.
				animation.setAnimateContent(new Image[] { image(Color.green), image(Color.red) }, HState.NORMAL_STATE);
				animation.setBounds(100, 100, 20, 20);
				animation.setRepeatCount(1);
				record(animation, 0);
				Ui.show(new Component[] { animation });
				return animation;
			}
		});
		assertTrue(Probe.await("gained 0 129", 5000));
		Probe.run("a", new Callable() {
			public Object call() {
				animation.start();
				return null;
			}
		});
		for (int i = 0; i < 50 && animation.isAnimated(); i++) {
			Thread.sleep(100);
		}
		assertFalse(animation.isAnimated());
		// After its single pass the animation shows its first frame, green.
		assertEquals(0xff00ff00, Ui.awaitPixel(110, 110, 0xff00ff00));
	}

	@Test
	public void defaultLooksComeFromTheLookStoreOfTheXlet() throws Exception {
		final HTextLook look = (HTextLook) Probe.run("a", new Callable() {
			public Object call() throws Exception {
				// Looks set through setDefaultLook apply to widgets created afterwards in the same
				// xlet. Existing buttons, HText widgets and xlet b's buttons keep their own looks.
				HTextLook before = HTextButton.getDefaultLook();
				HTextButton old = new HTextButton("old");
				assertSame(before, old.getLook());
				HTextLook look = new HTextLook();
				HTextButton.setDefaultLook(look);
				assertSame(look, new HTextButton("new").getLook());
				assertSame(before, old.getLook());
				assertNotSame(look, new HText("text").getLook());
				try {
					// A graphic look is refused for a static text with HInvalidLookException.
					new HStaticText("static").setLook(new HGraphicLook());
					fail("a graphic look for a text");
				} catch (HInvalidLookException e) {
				}
				return look;
			}
		});
		// Xlet b is started and awaited, so that a button built there can be checked against a's
		// default look.
		AppsDatabase.getAppsDatabase().getAppProxy(new AppID(1, 2)).start();
		assertTrue(Probe.await("start b", 10000));
		Probe.run("b", new Callable() {
			public Object call() {
				assertNotSame(look, new HTextButton("b").getLook());
				return null;
			}
		});
	}

	/**
	 * Feeds an adjustment event with the given ID straight to the range inside xlet a.
	 */
	private static void adjust(final HRangeValue range, final int id) throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				range.processHAdjustmentEvent(new HAdjustmentEvent(range, id));
				return null;
			}
		});
	}

	/** Sends the key, then waits for the event it must bring. */
	private static void step(String key, String event) throws Exception {
		// Clearing first means the await cannot match a record from before this key.
		Probe.clear();
		assertEquals(0, Ui.send("KEY PRESSED", key, 0, 0));
		boolean done = Probe.await(event, 5000);
		assertTrue(key + " " + event + ": " + Probe.events(), done);
	}

	/** Records the widget's focus gains as "gained I STATE" and its actions as "action COMMAND STATE". */
	private static void record(HNavigable widget, final int i) {
		// One Recorder per widget, so each record carries the widget's index.
		Recorder recorder = new Recorder(i);
		widget.addHFocusListener(recorder);
		// Only the two button kinds get an action listener, and toggle buttons are recorded
		// through the HGraphicButton branch; other navigables record focus gains only.
		if (widget instanceof HGraphicButton) {
			((HGraphicButton) widget).addHActionListener(recorder);
		} else if (widget instanceof HTextButton) {
			((HTextButton) widget).addHActionListener(recorder);
		}
	}

	private static final class Recorder implements HFocusListener, HActionListener {
		private final int m_index;

		Recorder(int index) {
			m_index = index;
		}

		public void focusGained(FocusEvent e) {
			// The interaction state is read while the focus event is handled.
			Probe.record("gained " + m_index + " " + ((HVisible) e.getSource()).getInteractionState());
		}

		public void focusLost(FocusEvent e) {
		}

		public void actionPerformed(ActionEvent e) {
			Probe.record("action " + e.getActionCommand() + " " + ((HVisible) e.getSource()).getInteractionState());
		}
	}

	private static String label(HItemEvent e) {
		// Item events may carry no item, and the record then shows "null", as in the list group
		// traces.
		return e.getItem() == null ? null : ((HListElement) e.getItem()).getLabel();
	}

	/**
	 * Entry 1 is an HMultilineEntry in the same HSinglelineEntry array, so this cast serves both
	 * entries.
	 */
	private static HSinglelineEntry e(HTextEvent e) {
		return (HSinglelineEntry) e.getSource();
	}

	/**
	 * Returns a 20x20 image filled with a single colour, so a pixel check inside a widget shows
	 * which image is drawn.
	 */
	static Image image(Color color) {
		BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 20, 20);
		g.dispose();
		return image;
	}
}
