/*
 * Decides whether two type-system elements are equal by dispatching on their kind. Class
 * descriptors compare by identity and wrapped types by key. Class-like types compare their owners
 * and then their index, and functions compare name, owners and overridability in both directions.
 * areEqualWith is the shared owner step: it recurses through isEqualType unless an owner is an
 * ErrorMarker, in which case a caller-supplied filter decides. The $default helpers fill in
 * defaults when mask bit 0x4 is set.
 */
package unnamed;

public final class TypeEqualityChecker {
	public static final TypeEqualityChecker INSTANCE = new TypeEqualityChecker();

	/**
	 * This static bridge lets OverrideCallback supply its own filter instead of the default one.
	 */
	public static final boolean areEqualTypes(TypeEqualityChecker paramTypeEqualityChecker, ClassLikeType paramClassLikeType1, ClassLikeType paramClassLikeType2, Function2 paramFunction2) {
		return paramTypeEqualityChecker.areClassesEqual(paramClassLikeType1, paramClassLikeType2, paramFunction2);
	}

	// Bit 2 of the mask selects the default value for the third argument.
	public static boolean areClassesEqual$default(TypeEqualityChecker paramTypeEqualityChecker, ClassLikeType paramClassLikeType1, ClassLikeType paramClassLikeType2, Function2 paramFunction2, int paramInt, Object paramObject) {
		// For example, isEqualType passes mask 4, and 4 & 4 is nonzero, so the null filter it
		// passes is replaced with NoOpEqualityFilter.
		if ((paramInt & 0x4) != 0) {
			paramFunction2 = NoOpEqualityFilter.INSTANCE;
		}
		return paramTypeEqualityChecker.areClassesEqual(paramClassLikeType1, paramClassLikeType2, paramFunction2);
	}

	// Bit 2 of the mask selects the default value for the third argument.
	public static boolean areFunctionsEqual$default(TypeEqualityChecker paramTypeEqualityChecker, FunctionDescriptor2 paramFunctionDescriptor1, FunctionDescriptor2 paramFunctionDescriptor2, boolean paramBoolean, int paramInt, Object paramObject) {
		// With mask 4 the flag becomes false, and areFunctionsEqual then passes !false, which is
		// true, to isOverridableBy.
		if ((paramInt & 0x4) != 0) {
			paramBoolean = false;
		}
		return paramTypeEqualityChecker.areFunctionsEqual(paramFunctionDescriptor1, paramFunctionDescriptor2, paramBoolean);
	}

	public final boolean isEqualType(TypeElement a, TypeElement b) {
		// The checks run in this order, so a pair matching two kinds takes the first match. Pairs
		// of different kinds fall through to plain equality at the end.
		if (((a instanceof ClassDescriptor)) && ((b instanceof ClassDescriptor))) {
			return areClassDescriptorsEqual((ClassDescriptor) a, (ClassDescriptor) b);
		}
		if (((a instanceof ClassLikeType)) && ((b instanceof ClassLikeType))) {
			return areClassesEqual$default(this, (ClassLikeType) a, (ClassLikeType) b, null, 4, null);
		}
		if (((a instanceof FunctionDescriptor2)) && ((b instanceof FunctionDescriptor2))) {
			return areFunctionsEqual$default(this, (FunctionDescriptor2) a, (FunctionDescriptor2) b, false, 4, null);
		}
		if (((a instanceof WrappedType)) && ((b instanceof WrappedType))) {
			return Preconditions.areEqual(((WrappedType) a).getKey(), ((WrappedType) b).getKey());
		}
		return Preconditions.areEqual(a, b);
	}

	public final boolean areEqualWith(TypeElement a, TypeElement b, Function2<? super TypeElement, ? super TypeElement, Boolean> areEqualTypes) {
		TypeElement t1 = a.getOwner();
		TypeElement t2 = b.getOwner();
		// Both default filters return false, so owners that are error markers only match under a
		// filter such as the one in OverrideCallback.
		if (((t1 instanceof ErrorMarker)) || ((t2 instanceof ErrorMarker))) {
			return areEqualTypes.invoke(t1, t2).booleanValue();
		}
		// Owners are compared with isEqualType, which may call areClassesEqual or
		// areFunctionsEqual on them. That in turn reaches areEqualWith again, walking up the owner
		// chain.
		return isEqualType(t1, t2);
	}

	public final boolean areClassesEqual(ClassLikeType a, ClassLikeType b, Function2<? super TypeElement, ? super TypeElement, Boolean> areEqualTypes) {
		if (Preconditions.areEqual(a, b)) {
			return true;
		}
		if (Preconditions.areEqual(a.getOwner(), b.getOwner())) {
			return false;
		}
		if (!areEqualWith(a, b, areEqualTypes)) {
			return false;
		}
		// Once the owners match, the index decides. For example, indices 0 and 0 return true,
		// while 0 and 1 return false.
		if (a.getIndex() != b.getIndex()) {
			return false;
		}
		return true;
	}

	public final boolean areFunctionsEqual(final FunctionDescriptor2 a, final FunctionDescriptor2 b, boolean ignoreReturnType) {
		Preconditions.checkParameterIsNotNull(a, "a");
		Preconditions.checkParameterIsNotNull(b, "b");
		if (Preconditions.areEqual(a, b)) {
			return true;
		}
		if (!Preconditions.areEqual(a.getName(), b.getName())) {
			return false;
		}
		if (Preconditions.areEqual(a.getOwner(), b.getOwner())) {
			return false;
		}
		// A local function on either side makes the pair unequal unless the two references are the
		// same object, which was already checked.
		if ((DescriptorUtils.isLocal(a)) || (DescriptorUtils.isLocal(b))) {
			return false;
		}
		// Owners are compared with NoOpOverrideFilter, so an error-marker owner rejects the pair
		// here.
		if (!areEqualWith(a, b, NoOpOverrideFilter.INSTANCE)) {
			return false;
		}
		// The callback stores a and b so that type constructors tied to them can be matched while
		// overridability is checked.
		OverridingUtil overridingUtil = OverridingUtil.create(new OverrideCallback(a, b));
		// Overridability is tested both ways, and only a result of OVERRIDABLE in both directions
		// counts as equal. The fourth argument is true unless return types are to be ignored.
		OverridingUtil.OverrideResult r1 = overridingUtil.isOverridableBy(a, b, null, !ignoreReturnType);
		Preconditions.checkValueIsNotNull(r1, "overridingUtil.isOverrid\u2026 null, !ignoreReturnType)");
		if (r1.getResult() != OverridingUtil.OverrideResult.Result.OVERRIDABLE) {
			return false;
		}
		OverridingUtil.OverrideResult localOverrideResult = overridingUtil.isOverridableBy(b, a, null, !ignoreReturnType);
		Preconditions.checkValueIsNotNull(localOverrideResult, "overridingUtil.isOverrid\u2026 null, !ignoreReturnType)");
		if (localOverrideResult.getResult() != OverridingUtil.OverrideResult.Result.OVERRIDABLE) {
			return false;
		}
		return true;
	}

	public final boolean areClassDescriptorsEqual(ClassDescriptor classDescriptor1, ClassDescriptor classDescriptor2) {
		// Two class descriptors are equal exactly when their getIdentity values compare equal.
		return Preconditions.areEqual(classDescriptor1.getIdentity(), classDescriptor2.getIdentity());
	}
}
