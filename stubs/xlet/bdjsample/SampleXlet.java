/*
 * The sample disc's xlet (native player stand-in, stubs/xlet): compiled by the build into the
 * disc's JAR, target/disc/BDMV/JAR/00000.jar. It gets its HScene, shows one HTextButton with the
 * focus, and prints its lifecycle steps and the keys that reach it to standard output.
 */
package bdjsample;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.havi.ui.HState;
import org.havi.ui.HTextButton;
import org.havi.ui.HVisible;

public class SampleXlet implements Xlet {
	private HScene m_scene;
	private HTextButton m_button;

	public void initXlet(XletContext context) {
		System.out.println("[sample] initXlet");
		m_scene = HSceneFactory.getInstance().getDefaultHScene();
		m_button = new HTextButton("Sample disc", 760, 500, 400, 80);
		// HTextLook inverts the text colour of a focused widget: a filled background keeps it seen.
		m_button.setBackgroundMode(HVisible.BACKGROUND_FILL);
		m_button.setBackground(new Color(0, 64, 160));
		m_button.setForeground(Color.white);
		m_button.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				String key = KeyEvent.getKeyText(e.getKeyCode());
				System.out.println("[sample] key pressed: " + key);
				m_button.setTextContent("Key: " + key, HState.ALL_STATES);
			}
		});
		m_scene.add(m_button);
	}

	public void startXlet() {
		System.out.println("[sample] startXlet");
		m_scene.validate();
		m_scene.setVisible(true);
		m_button.requestFocus();
	}

	public void pauseXlet() {
		System.out.println("[sample] pauseXlet");
		m_scene.setVisible(false);
	}

	public void destroyXlet(boolean unconditional) {
		System.out.println("[sample] destroyXlet");
		m_scene.remove(m_button);
		HSceneFactory.getInstance().dispose(m_scene);
	}
}
