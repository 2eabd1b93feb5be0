/*
 * Tests IxcRegistryImpl by running bind inside xlet b (app 2) and lookup inside xlet a (app 1),
 * each through Probe.run, so the registry gets each xlet's own context. b binds under a bare name
 * and a looks it up as "/1/2/<name>". bind and lookup turn each answer or exception into a short
 * string, so the tests compare plain text. s_greeter keeps the last stub a obtained, so it can
 * still be called after b has ended.
 */
package bdjtest.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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
import com.cl.bdj.appmanager.MainXletContext;

/** Inter-xlet communication through IxcRegistryImpl, with the xlets' own contexts. */
public class IxcTest {
	/** The remote interface one xlet binds and another calls. */
	public interface Greeter extends Remote {
		String greet(String who) throws RemoteException;
	}

	/** A remote interface whose method does not declare RemoteException. */
	public interface Unchecked extends Remote {
		String greet(String who);
	}

	/**
	 * Written by the anonymous Callable in lookup and read by a later Callable, which is why it is
	 * a static field; tearDown clears it.
	 */
	private static Greeter s_greeter;

	@After
	public void tearDown() throws Exception {
		// Ending every app also ends b, and with it its bindings, so each test begins with none of
		// these names bound.
		Engine.exitAll();
		s_greeter = null;
	}

	@Test
	public void xletCallsWhatAnotherBoundUntilUnboundOrItsXletEnds() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		assertEquals("bound", bind());
		// A second bind under a taken name does not replace the first; AlreadyBoundException comes
		// back as "already bound".
		assertEquals("already bound", bind());
		// greet reports the thread group it runs in; the group named after b's IDs shows that a's
		// call was carried out in b's group, not a's.
		assertEquals("hello a in BDJThreadGroup-1.2", lookup("/1/2/greeter"));
		// A name without the /org/app/ prefix is rejected with IllegalArgumentException, reported
		// as "illegal".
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
		// EXIT_TITLE ends b, as "destroy b" confirms, and b's binding goes with it.
		Engine.command(Engine.EXIT_TITLE);
		assertTrue(Probe.await("destroy b", 10000));
		assertEquals("not bound", lookup("/1/2/greeter"));
		// The stub a kept from the earlier lookup now throws RemoteException, which the Callable
		// turns into "remote".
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

	@Test
	public void remoteArgumentAndResultCrossBetweenTheXletsLoaders() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		// b binds a Relay proxy built from b's class loader, while a builds its argument from a's
		// loader; the call succeeds only if the registry carries the argument and the result
		// across the two loaders.
		bind("relay", relay("b", relayType("b")));
		assertEquals("b heard a", Probe.run("a", new Callable() {
			public Object call() throws Exception {
				Class type = relayType("a");
				Object b = IxcRegistryImpl.getInstance().lookup(Probe.context("a"), "/1/2/relay");
				// Worked through: b's relay receives a's Relay named "a" and returns a Relay named
				// "b heard a", whose name() a reads through its own Relay type.
				return type.getMethod("name").invoke(type.getMethod("relay", type).invoke(b, relay("a", type)));
			}
		}));
	}

	@Test(expected = RemoteException.class)
	public void lookupRefusesARemoteMethodWithoutRemoteException() throws Exception {
		Host.startTitle();
		Host.start("a", 2, null, "b");
		// Unchecked.greet does not declare RemoteException, and the lookup is expected to refuse
		// it with RemoteException, as the @Test states.
		bind("unchecked", new Unchecked() {
			public String greet(String who) {
				return who;
			}
		});
		lookup("/1/2/unchecked");
	}

	/** bdjtest.xlet.Relay of the xlet's own class loader. */
	private static Class relayType(String xlet) throws Exception {
		return ((MainXletContext) Probe.context(xlet)).getClassLoader().loadClass("bdjtest.xlet.Relay");
	}

	/** A Relay of the type, named NAME; relay(other) gives one named "NAME heard OTHER'S NAME". */
	private static Remote relay(final String name, final Class type) {
		// The proxy is made in the type's own loader, so it is an instance of that loader's Relay;
		// a call with no arguments is treated as name(), any other call as relay(other).
		return (Remote) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object self, Method method, Object[] args) throws Exception {
				return args == null ? name : relay(name + " heard " + type.getMethod("name").invoke(args[0]), type);
			}
		});
	}

	private static String bind() throws Exception {
		return bind("greeter", new Greeter() {
			public String greet(String who) {
				return "hello " + who + " in " + Thread.currentThread().getThreadGroup().getName();
			}
		});
	}

	/** From xlet b: binds the object under the name. */
	private static String bind(final String name, final Remote object) throws Exception {
		return (String) Probe.run("b", new Callable() {
			public Object call() {
				try {
					IxcRegistryImpl.getInstance().bind(Probe.context("b"), name, object);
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
					// A RemoteException from a refused lookup is not caught here and leaves the
					// Callable for the test to see.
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
