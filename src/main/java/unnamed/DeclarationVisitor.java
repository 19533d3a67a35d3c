package unnamed;

import java.util.Collection;

/**
 * Receives members and their relations; recordOverrides stores the overridden members on the member itself.
 */
public abstract class DeclarationVisitor {

  /**
   * Both arguments must be non-null. The checks run first, so a failed check leaves the member
   * untouched.
   */
  public void recordOverrides(ErrorMarker member, Collection<? extends ErrorMarker> overridden) {
    Preconditions.checkParameterNotNull(member, "member");
    Preconditions.checkParameterNotNull(overridden, "overridden");
    member.setOverriddenMembers(overridden);
  }

  public abstract void visitMember(ErrorMarker member);

  public abstract void onOverride(ErrorMarker fromBase, ErrorMarker fromDerived);

  public abstract void onInherited(ErrorMarker member, ErrorMarker inherited);
}
