/*
 * Exposes a function's shape for reading: value and type parameters, return type, visibility,
 * suspend flag, extension receiver and overridden descriptors, plus getOriginal.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface FunctionDescriptor2 extends Annotated, Named2, Copyable<FunctionDescriptor2> {

    List<ValueParameter> getValueParameters();

    Collection<? extends FunctionDescriptor2> getOverriddenDescriptors();

    KotlinType getReturnType();

    List<ClassLikeType> getTypeParameters();

    boolean isSuspend();

    ValueOption getVisibility();

    ValueOption getExtensionReceiverParameter();

    FunctionDescriptor2 getOriginal();

}
