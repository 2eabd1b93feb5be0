package bdjtest.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.rmi.AlreadyBoundException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;

import bdjtest.Engine;
import bdjtest.Probe;

import com.cl.bdj.appmanager.IxcRegistryImpl;

/** Inter-xlet communication through IxcRegistryImpl, with the xlets' own contexts. */
public class IxcTest {
	/** The remote interface one xlet binds and another calls. */
	public interface Greeter extends Remote {
		String greet(String who) throws RemoteException;
	}

	private static Greeter s_greeter;

	@After
	public void tearDown() throws Exception {
		Engine.exitAll();
		s_greeter = null;
	}

	@Test
	public void xletCallsWhatAnotherBoundUntilUnboundOrItsXletEnds() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		assertEquals("bound", bind());
		assertEquals("already bound", bind());
		assertEquals("hello a in BDJThreadGroup-1.2", lookup("/1/2/greeter"));
		assertEquals("illegal", lookup("greeter"));
		Probe.run("b", new Callable() {
			public Object call() throws Exception {
				IxcRegistryImpl.getInstance().unbind(Probe.context("b"), "greeter");
				return null;
			}
		});
		assertEquals("not bound", lookup("/1/2/greeter"));
		// the bindings of an xlet that ends go, and so does what its objects answer
		assertEquals("bound", bind());
		assertEquals("hello a in BDJThreadGroup-1.2", lookup("/1/2/greeter"));
		Engine.command(Engine.EXIT_TITLE);
		assertTrue(Probe.await("destroy b", 10000));
		assertEquals("not bound", lookup("/1/2/greeter"));
		assertEquals("remote", Probe.run("a", new Callable() {
			public Object call() {
				try {
					return s_greeter.greet("a");
				} catch (RemoteException e) {
					return "remote";
				}
			}
		}));
	}

	private static String bind() throws Exception {
		return (String) Probe.run("b", new Callable() {
			public Object call() {
				try {
					IxcRegistryImpl.getInstance().bind(Probe.context("b"), "greeter", new Greeter() {
						public String greet(String who) {
							return "hello " + who + " in " + Thread.currentThread().getThreadGroup().getName();
						}
					});
					return "bound";
				} catch (AlreadyBoundException e) {
					return "already bound";
				}
			}
		});
	}

	/** From xlet a: the answer of the object bound under the name, or what the lookup threw. */
	private static String lookup(final String name) throws Exception {
		return (String) Probe.run("a", new Callable() {
			public Object call() throws Exception {
				try {
					s_greeter = (Greeter) IxcRegistryImpl.getInstance().lookup(Probe.context("a"), name);
					return s_greeter.greet("a");
				} catch (NotBoundException e) {
					return "not bound";
				} catch (IllegalArgumentException e) {
					return "illegal";
				}
			}
		});
	}
}
