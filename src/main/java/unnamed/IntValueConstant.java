/*
 * Wraps an int as a Kotlin reflection integer constant, and looks up its type from a module's
 * built-ins instead of storing it.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.jvm.internal.Intrinsics;

public final class IntValueConstant extends IntegerValueConstant<Integer> {
	public IntValueConstant(int value) {
		super(value);
	}

	@Override
	public SimpleType getType(ModuleDescriptor module) {
		Intrinsics.checkParameterIsNotNull(module, "module");
		// Each call asks the given module for its Int type, so the result depends on the module
		// passed. A null module fails the check above.
		return module.getBuiltIns().getIntType();
	}
}
