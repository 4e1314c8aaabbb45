/*
 * Wraps another InstrumentationConfiguration and forwards every rule to it, except that
 * shouldAcquire also claims the javax.microedition classes, so the sandbox class loader loads
 * them. Each override uses the wrapped configuration when one is given and falls back to the
 * superclass otherwise. The superclass is built empty, so without a wrapped configuration only the
 * empty defaults apply besides the added rule.
 */
package org.robolectric.internal.bytecode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Robolectric's class loading rules, except that the J2ME bridge (javax.microedition.lcdui,
 * midlet, io, in stubs/) is loaded inside the sandbox: Robolectric leaves every javax.* class to
 * the system class loader, where the bridge would reach the uninstrumented android.graphics.
 * It lies in Robolectric's package because shouldIntercept is package-private.
 */
public class J2meConfiguration extends InstrumentationConfiguration {

	private final InstrumentationConfiguration base;

	public J2meConfiguration(InstrumentationConfiguration base) {
		// These empty rule sets and the null last argument only take effect through the super
		// calls, which run when base is null.
		super(Collections.<String, String>emptyMap(), Collections.<MethodRef>emptyList(),
				Collections.<String>emptyList(), Collections.<String>emptyList(), Collections.<String>emptyList(),
				Collections.<String>emptyList(), Collections.<String>emptyList(), Collections.<String>emptyList(), null);
		this.base = base;
	}

	@Override
	public boolean shouldAcquire(String name) {
		// && binds tighter than ||: "javax.microedition.lcdui.Graphics" is claimed here, while
		// "javax.microedition.khronos.opengles.GL10" goes to the wrapped rules like any other
		// name.
		return name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos.")
				|| (base == null ? super.shouldAcquire(name) : base.shouldAcquire(name));
	}

	@Override
	public boolean shouldInstrument(ClassDetails details) {
		return base == null ? super.shouldInstrument(details) : base.shouldInstrument(details);
	}

	@Override
	public boolean shouldAcquireResource(String name) {
		return base == null ? super.shouldAcquireResource(name) : base.shouldAcquireResource(name);
	}

	@Override
	public Set<MethodRef> methodsToIntercept() {
		return base == null ? super.methodsToIntercept() : base.methodsToIntercept();
	}

	@Override
	public Map<String, String> classNameTranslations() {
		return base == null ? super.classNameTranslations() : base.classNameTranslations();
	}

	@Override
	public String remapParamType(String type) {
		return base == null ? super.remapParamType(type) : base.remapParamType(type);
	}

	@Override
	public String remapParams(String params) {
		return base == null ? super.remapParams(params) : base.remapParams(params);
	}

	@Override
	public String mappedTypeName(String name) {
		return base == null ? super.mappedTypeName(name) : base.mappedTypeName(name);
	}

	@Override
	boolean shouldIntercept(org.objectweb.asm.tree.MethodInsnNode node) {
		return base == null ? super.shouldIntercept(node) : base.shouldIntercept(node);
	}

	@Override
	public boolean equals(Object o) {
		// Equality follows the wrapped configuration, so two wrappers over equal bases count as
		// the same.
		return o instanceof J2meConfiguration && base.equals(((J2meConfiguration) o).base);
	}

	@Override
	public int hashCode() {
		// Adding 1 keeps this hash apart from the wrapped configuration's own hash.
		return base.hashCode() + 1;
	}
}
