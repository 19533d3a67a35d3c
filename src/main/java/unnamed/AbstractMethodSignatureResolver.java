/*
 * Supplies default behaviour for a JavaMemberScope. A method signature is built straight from the
 * parts it is given, the non-declared property lookup adds nothing, and the default result is
 * null.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public abstract class AbstractMethodSignatureResolver extends JavaMemberScope {
	public AbstractMethodSignatureResolver(ResolverContext context) {
		super(context);
		Preconditions.checkNotNull(context, "c");
	}

	@Override // JavaMemberScope
	public JavaMemberScope.MethodSignatureData createMethodSignature(JavaMethod method, List<? extends ClassLikeType> methodTypeParameters, KotlinType returnType, List<? extends ValueParameter> valueParameters) {
		Preconditions.checkNotNull(method, "method");
		Preconditions.checkNotNull(methodTypeParameters, "methodTypeParameters");
		Preconditions.checkNotNull(returnType, "returnType");
		Preconditions.checkNotNull(valueParameters, "valueParameters");
		// No type or parameter is adjusted: the inputs go into the result as given, with null in
		// the second slot, false for the flag and an empty list as the last argument.
		return new JavaMemberScope.MethodSignatureData(returnType, null, valueParameters, methodTypeParameters, false, CollectionsKt.emptyList());
	}

	@Override // JavaMemberScope
	public void collectNonDeclared(LocalizedText name, Collection<PropertyDescriptor> result) {
		Preconditions.checkNotNull(name, "name");
		// Only the arguments are checked, and nothing is added to result, so this scope
		// contributes no extra properties.
		Preconditions.checkNotNull(result, "result");
	}

	@Override // JavaMemberScope
	public Void getDefaultResult() {
		return null;
	}
}
