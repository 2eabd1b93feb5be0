/*
 * Tests how the player delivers key and mouse input: each test builds widgets inside xlet "a"
 * through Probe.run, shows them with Ui.show, injects events with Ui.send and then checks the
 * strings that the widget listeners stored with Probe.record. Ui.send returns 0 when the player
 * accepted an event and -1 when it refused it. setUp starts title "a" before each test and
 * tearDown calls Engine.exitAll afterwards, so each test starts from a freshly started title.
 */
package bdjtest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import org.dvb.application.AppID;
import org.dvb.application.AppsDatabase;
import org.havi.ui.HStaticText;
import org.havi.ui.HTextButton;
import org.havi.ui.event.HActionEvent;
import org.havi.ui.event.HActionListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

/** The player's key and mouse input (SEND_MSG_HELPER): to the focused component, to mouse listeners. */
public class InputTest {
	@Before
	public void setUp() throws Exception {
		Engine.startTitle("a");
	}

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
	}

	@Test
	public void keysReachTheFocusedComponent() throws Exception {
		// The button is the only component shown, so the keys sent below have a single place to
		// land, and its listener records each one.
		Probe.run("a", new Callable() {
			public Object call() {
				HTextButton button = new HTextButton("keys", 100, 100, 200, 50);
				button.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent e) {
						Probe.record("pressed " + e.getKeyCode());
					}

					public void keyReleased(KeyEvent e) {
						Probe.record("released " + e.getKeyCode());
					}

					public void keyTyped(KeyEvent e) {
						Probe.record("typed " + e.getKeyChar());
					}
				});
				Ui.show(new Component[] { button });
				return null;
			}
		});
		// A key can be given by a constant name or as a decimal code: "38" arrives as code 38, and
		// VK_ENTER arrives as 10 in the list asserted below.
		assertEquals(0, Ui.send("KEY PRESSED", "VK_COLORED_KEY_0", 0, 0));
		assertEquals(0, Ui.send("KEY PRESSED", "POPUP_MENU", 0, 0));
		assertEquals(0, Ui.send("KEY PRESSED", "38", 0, 0));
		assertEquals(0, Ui.send("KEY RELEASED", "VK_ENTER", 0, 0));
		assertEquals(0, Ui.send("KEY PRESSED", "VK_7", 0, 0));
		// Ui.send refuses KEY TYPED (see the next test), so this record can only come from the
		// press of VK_7; it is the last one expected, so waiting for it covers the earlier keys.
		assertTrue(Probe.await("typed 7", 5000));
		// The record list may hold entries from before the first key, so it is cut from "pressed
		// 403" onward before the order is compared.
		assertEquals("[pressed 403, pressed 461, pressed 38, released 10, pressed 55, typed 7]",
				Probe.events().subList(Probe.events().indexOf("pressed 403"), Probe.events().size())
						.toString());
	}

	@Test
	public void unknownEventsAndMouseBeforeAnyListenerAreRefused() throws Exception {
		// No component is shown yet, so even a valid key press is refused.
		assertEquals(-1, Ui.send("KEY PRESSED", "VK_ENTER", 0, 0));
		Probe.run("a", new Callable() {
			public Object call() {
				Ui.show(new Component[] { new HTextButton("x", 0, 0, 100, 100) });
				return null;
			}
		});
		// With a focused button in place, an unknown key name is still refused, and so are the
		// event kinds KEY TYPED, KEY HELD and WHEEL.
		assertEquals(-1, Ui.send("KEY PRESSED", "NO_SUCH_KEY", 0, 0));
		assertEquals(-1, Ui.send("KEY TYPED", "VK_UP", 0, 0));
		assertEquals(-1, Ui.send("KEY HELD", "VK_UP", 0, 0));
		assertEquals(-1, Ui.send("WHEEL", "UP", 0, 0));
		// No shown component has a mouse listener, so the mouse press is refused; the next test
		// adds one and the same kind of event is accepted.
		assertEquals(-1, Ui.send("MOUSE PRESSED", "BUTTON1", 10, 10));
		// The same scene accepts a valid key, which shows that the refusals above come from the
		// events themselves.
		assertEquals(0, Ui.send("KEY PRESSED", "VK_UP", 0, 0));
	}

	@Test
	public void mouseEventsReachAnXletThatListens() throws Exception {
		Probe.run("a", new Callable() {
			public Object call() {
				HStaticText text = new HStaticText("mouse", 100, 100, 200, 50);
				text.addMouseListener(new MouseAdapter() {
					public void mousePressed(MouseEvent e) {
						Probe.record("pressed " + e.getX() + "," + e.getY() + " " + e.getButton());
					}

					public void mouseReleased(MouseEvent e) {
						Probe.record("released " + e.getX() + "," + e.getY());
					}

					public void mouseClicked(MouseEvent e) {
						Probe.record("clicked " + e.getX() + "," + e.getY());
					}
				});
				Ui.show(new Component[] { text });
				return null;
			}
		});
		// Screen coordinates reach the listener relative to the component at (100,100): 150-100
		// gives 50 and 120-100 gives 20, and BUTTON3 arrives as button 3.
		assertEquals(0, Ui.send("MOUSE PRESSED", "BUTTON3", 150, 120));
		assertEquals(0, Ui.send("MOUSE RELEASED", "BUTTON3", 150, 120));
		// The click comes from the press and release pair; the last assertion checks that it is
		// recorded after the release.
		assertTrue(Probe.await("clicked 50,20", 5000));
		assertTrue(Probe.events().toString(), Probe.events().contains("pressed 50,20 3"));
		assertTrue(Probe.events().indexOf("released 50,20") < Probe.events().indexOf("clicked 50,20"));
	}

	@Test
	public void anActionFromAnotherXletsComponentIsIgnored() throws Exception {
		// The button is returned from xlet a so that code running in xlet b can hand events to it
		// directly.
		final HTextButton mine = (HTextButton) Probe.run("a", new Callable() {
			public Object call() {
				HTextButton button = new HTextButton("mine", 100, 100, 200, 50);
				button.addHActionListener(new HActionListener() {
					public void actionPerformed(ActionEvent e) {
						Probe.record("action " + e.getActionCommand());
					}
				});
				Ui.show(new Component[] { button });
				return button;
			}
		});
		// AppID(1, 2) is started as a second xlet, and the test waits for the "start b" record
		// before using it.
		AppsDatabase.getAppsDatabase().getAppProxy(new AppID(1, 2)).start();
		assertTrue(Probe.await("start b", 10000));
		Probe.run("b", new Callable() {
			public Object call() {
				HTextButton other = new HTextButton("other", 100, 200, 200, 50);
				Ui.show(new Component[] { other });
				// From inside xlet b, an action whose source is b's own component is fed to a's
				// button and must be dropped, while one whose source is the button itself reaches
				// its listener.
				mine.processHActionEvent(new HActionEvent(other, HActionEvent.ACTION_PERFORMED, "foreign"));
				mine.processHActionEvent(new HActionEvent(mine, HActionEvent.ACTION_PERFORMED, "own"));
				return null;
			}
		});
		assertTrue(Probe.events().toString(), Probe.events().contains("action own")
				&& !Probe.events().contains("action foreign"));
	}
}
