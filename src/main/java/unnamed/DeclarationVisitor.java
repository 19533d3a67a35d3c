/*
 * An abstract callback base for walking Kotlin reflection member descriptors, where subclasses
 * handle each visited member, each base and derived override pair, and each inherited member.
 * recordOverrides checks both arguments with Intrinsics before writing the overridden collection
 * onto the member.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;

/**
 * Receives members and their relations; recordOverrides stores the overridden members on the member itself.
 */
public abstract class DeclarationVisitor {

  public void recordOverrides(CallableMemberDescriptor member, Collection<? extends CallableMemberDescriptor> overridden) {
    Intrinsics.checkParameterIsNotNull(member, "member");
    Intrinsics.checkParameterIsNotNull(overridden, "overridden");
    member.setOverriddenDescriptors(overridden);
  }

  public abstract void visitMember(CallableMemberDescriptor member);

  public abstract void onOverride(CallableMemberDescriptor fromBase, CallableMemberDescriptor fromDerived);

  public abstract void onInherited(CallableMemberDescriptor member, CallableMemberDescriptor inherited);
}
