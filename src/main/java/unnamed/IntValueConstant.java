package unnamed;

public final class IntValueConstant extends ConstantValueBase<Integer> {
	public IntValueConstant(int value) {
		super(value);
	}

	@Override
	public ConstantValue getType(ModuleDescriptor module) {
		Preconditions.checkParameterIsNotNull(module, "module");
		return module.getBuiltIns().getIntType();
	}
}
