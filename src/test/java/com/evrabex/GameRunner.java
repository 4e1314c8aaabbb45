/*
 * Changes only how each test method's sandbox class loader is configured; everything else about
 * running tests comes from Robolectric's runner.
 */
package com.evrabex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.J2meConfiguration;

/** Robolectric's runner, with the J2ME bridge loaded inside the sandbox (see J2meConfiguration). */
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Robolectric's default configuration for this method is built first and then passed to
		// J2meConfiguration.
		return new J2meConfiguration(super.createClassLoaderConfig(method));
	}
}
