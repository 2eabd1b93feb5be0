/*
 * Creates and transforms locators. createLocator parses a string through LocatorImpl and returns a
 * BDLocator when LocatorImpl reports a BD form, or the LocatorImpl itself otherwise.
 * transformLocator checks the locator's external form the same way, registers a transform list
 * with LocatorImpl for BD locators, and then returns LocatorImpl's transforms for the locator.
 */
package com.cl.bdj.tv.locator;

import com.cl.bdj.util.BDJTrace;

import java.util.Vector;

import javax.tv.locator.Locator;
import javax.tv.locator.LocatorFactory;
import javax.tv.locator.MalformedLocatorException;

import org.bluray.net.BDLocator;
import org.davic.net.InvalidLocatorException;

public class LocatorFactoryImpl extends LocatorFactory {

	public LocatorFactoryImpl() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.tv.locator.LocatorFactory#createLocator(java.lang.String)
	 */
	public Locator createLocator(String locator)
			throws MalformedLocatorException {
		if (locator == null) {
			throw new NullPointerException();
		}

		LocatorImpl locatorImpl = new LocatorImpl(locator);
		// if the external form of the Locator is null,
		// an exception should be thrown.
		if ((locatorImpl == null) || (locatorImpl.toExternalForm() == null)) {
			throw new MalformedLocatorException();
		}

		// A BD string that BDLocator rejects becomes a MalformedLocatorException rather than a
		// plain LocatorImpl.
		boolean ret = LocatorImpl.isBD(locatorImpl);
		if (ret == true) {
			try {
				return new BDLocator(locator);
			} catch (org.davic.net.InvalidLocatorException e) {
				throw new MalformedLocatorException();
			}
		}

		return locatorImpl;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * javax.tv.locator.LocatorFactory#transformLocator(javax.tv.locator.Locator
	 * )
	 */
	public Locator[] transformLocator(Locator locator)
			throws javax.tv.locator.InvalidLocatorException {

		if (locator == null) {
			throw new NullPointerException();
		}

		LocatorImpl locatorImpl = new LocatorImpl(locator.toExternalForm());
		if (locatorImpl.toExternalForm() == null) {
			throw new javax.tv.locator.InvalidLocatorException(locator,
					locator.toExternalForm());
		} else if (locator instanceof BDLocator) {

			// add BD locator transforms
			Vector transformsTmp = new Vector(10);

			// add itself.
			transformsTmp.add(locator);

			// Adds a freshly parsed copy after the locator itself; if this block throws
			// InvalidLocatorException, the list keeps only the original.
			try {
				BDLocator bdloc = new BDLocator(locator.toExternalForm());

				bdloc.getDiscId();

				transformsTmp.add(bdloc);
			} catch (InvalidLocatorException e) {
			}

			LocatorImpl.setTransforms(locator, transformsTmp);

		}

		Locator[] ret = LocatorImpl.transformLocator(locator);

		// Traces each returned locator's external form before the array goes back to the caller.
		for (int i = 0; i < ret.length; i++) {
			BDJTrace.trace(ret[i].toExternalForm());
		}

		return ret;
	}

}
