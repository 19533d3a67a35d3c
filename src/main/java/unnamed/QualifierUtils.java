/*
 * Builds Kotlin Java-type qualifiers and picks at most one qualifier from a set of candidates. The
 * create and select methods only forward to the build and pick methods. pickNullability reuses the
 * generic choice with NOT_NULL as the default candidate and NULLABLE as the function candidate,
 * except that a body nullability of FORCE_FLEXIBILITY is returned directly.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.JavaTypeQualifiers;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.MutabilityQualifier;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import java.util.Set;

public final class QualifierUtils {
    public static final JavaTypeQualifiers createTypeQualifier(NullabilityQualifier nullability,
                                                MutabilityQualifier mutability,
                                                boolean forWarningOnly,
                                                boolean extractedFromJdk8Annotations) {
        return buildTypeQualifier(nullability, mutability, forWarningOnly, extractedFromJdk8Annotations);
    }

    public static final Object selectCandidate(Set<?> variants,
                                               Object defaultCandidate,
                                               Object functionCandidate,
                                               Object bodyCandidate,
                                               boolean isForValueParameter) {
        return pickFromCandidates(variants, defaultCandidate, functionCandidate, bodyCandidate, isForValueParameter);
    }

    public static final NullabilityQualifier selectNullability(Set<? extends NullabilityQualifier> nullabilities,
                                                      NullabilityQualifier bodyNullability,
                                                      boolean isForValueParameter) {
        return pickNullability(nullabilities, bodyNullability, isForValueParameter);
    }

    public static final JavaTypeQualifiers buildTypeQualifier(NullabilityQualifier nullabilityQualifier,
                                                MutabilityQualifier mutabilityQualifier,
                                                boolean forWarningOnly,
                                                boolean extractedFromJdk8Annotations) {
        // The third constructor argument is true only for NOT_NULL taken from JDK 8 annotations.
        // For example, NULLABLE with extractedFromJdk8Annotations true still gets false.
        return nullabilityQualifier == NullabilityQualifier.NOT_NULL && extractedFromJdk8Annotations
                ? new JavaTypeQualifiers(nullabilityQualifier, mutabilityQualifier, true, forWarningOnly)
                : new JavaTypeQualifiers(nullabilityQualifier, mutabilityQualifier, false, forWarningOnly);
    }

    public static final <T> T pickFromCandidates(Set<? extends T> availableVariants,
                                                  T defaultCandidate,
                                                  T functionCandidate,
                                                  T bodyCandidate,
                                                  boolean isForValueParameter) {
        // The default candidate is preferred if present, then the function candidate, else null.
        // Example: variants {NOT_NULL, NULLABLE} with body NULLABLE. explicitInterpreted is
        // NOT_NULL and the body equals the function candidate, so the result is null. With a null
        // body the result is NOT_NULL.
        if (isForValueParameter) {
            T explicitInterpreted = availableVariants.contains(defaultCandidate) ? defaultCandidate :
                    (availableVariants.contains(functionCandidate) ? functionCandidate : null);
            return Intrinsics.areEqual(explicitInterpreted, defaultCandidate) && Intrinsics.areEqual(bodyCandidate, functionCandidate)
                        ? null : (bodyCandidate != null ? bodyCandidate : explicitInterpreted);
        }

        // The body candidate joins the set, and singleOrNull returns the element only when exactly
        // one is left. Example: {NOT_NULL} with body NOT_NULL gives NOT_NULL. With body NULLABLE
        // there are two elements, giving null. An empty set with no body also gives null.
        Set<? extends T> preferable = bodyCandidate != null
                ? CollectionsKt.toSet(SetsKt.plus(availableVariants, bodyCandidate)) : null;
        if (preferable == null) {
            preferable = availableVariants;
        }
        return CollectionsKt.singleOrNull(preferable);
    }

    public static final NullabilityQualifier pickNullability(Set<? extends NullabilityQualifier> availableVariants,
                                                     NullabilityQualifier bodyNullability,
                                                     boolean isForValueParameter) {
        // FORCE_FLEXIBILITY in the body wins before the variants are consulted.
        return (NullabilityQualifier) (bodyNullability == NullabilityQualifier.FORCE_FLEXIBILITY
                ? NullabilityQualifier.FORCE_FLEXIBILITY
                : pickFromCandidates(availableVariants, NullabilityQualifier.NOT_NULL, NullabilityQualifier.NULLABLE, bodyNullability, isForValueParameter));
    }
 }
