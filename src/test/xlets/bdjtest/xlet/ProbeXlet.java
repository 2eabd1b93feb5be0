/*
 * Reports each lifecycle call to Probe as a line such as "start NAME", under the name taken from
 * the xlet's first argument. The first start launches one worker thread that takes this name's
 * tasks from Probe and runs them one after another until destroy interrupts it.
 */
package bdjtest.xlet;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;
import javax.tv.xlet.XletStateChangeException;

import bdjtest.Probe;

/**
 * The test disc's xlet (built into its JAR, target/test-disc/BDMV/JAR/00001.jar): named by its
 * first argument, it records its lifecycle calls in bdjtest.Probe and, once started, runs on its
 * own thread the tasks that the tests give it there.
 */
public class ProbeXlet implements Xlet {
	private String m_name;
	private Thread m_worker;

	public void initXlet(XletContext context) {
		// Needs at least one xlet argument; every later record and task lookup uses this name.
		m_name = ((String[]) context.getXletProperty("javax.tv.xlet.args"))[0];
		Probe.attach(m_name, context);
		Probe.record("init " + m_name);
	}

	public void startXlet() {
		// A start after a pause finds the worker already running, so it only records the call
		// again.
		if (m_worker == null) {
			m_worker = new Thread(new Runnable() {
				public void run() {
					try {
						while (true) {
							Probe.next(m_name).run();
						}
					} catch (InterruptedException e) {
					}
				}
			}, "probe-" + m_name);
			m_worker.start();
		}
		Probe.record("start " + m_name);
	}

	public void pauseXlet() {
		Probe.record("pause " + m_name);
	}

	public void destroyXlet(boolean unconditional) throws XletStateChangeException {
		if (Probe.refuses(m_name)) {
			Probe.record("refuse " + m_name);
			throw new XletStateChangeException();
		}
		Probe.record("destroy " + m_name);
		if (m_worker != null) {
			m_worker.interrupt();
		}
	}
}
