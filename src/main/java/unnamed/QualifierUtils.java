package unnamed;

import java.util.Set;

/**
 * Public entry points that delegate to the builder and the selection helpers below.
 */
public final class QualifierUtils {
    public static final TypeQualifiers createTypeQualifier(Nullability nullability,
                                                Mutability mutability,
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

    public static final Nullability selectNullability(Set<? extends Nullability> nullabilities,
                                                      Nullability bodyNullability,
                                                      boolean isForValueParameter) {
        return pickNullability(nullabilities, bodyNullability, isForValueParameter);
    }

    public static final TypeQualifiers buildTypeQualifier(Nullability nullabilityQualifier,
                                                Mutability mutabilityQualifier,
                                                boolean forWarningOnly,
                                                boolean extractedFromJdk8Annotations) {
        // The third flag is true only for NOT_NULL taken from Jdk8 annotations. For example,
        // NOT_NULL with true gives true, and NULLABLE with true gives false.
        return nullabilityQualifier == Nullability.NOT_NULL && extractedFromJdk8Annotations
                ? new TypeQualifiers(nullabilityQualifier, mutabilityQualifier, true, forWarningOnly)
                : new TypeQualifiers(nullabilityQualifier, mutabilityQualifier, false, forWarningOnly);
    }

    public static final <T> T pickFromCandidates(Set<? extends T> availableVariants,
                                                  T defaultCandidate,
                                                  T functionCandidate,
                                                  T bodyCandidate,
                                                  boolean isForValueParameter) {
        // The explicit value is defaultCandidate if present, else functionCandidate if present,
        // else null. The result is null when explicit equals the default and the body equals the
        // function. Otherwise it is the body if non-null, else the explicit value. For example,
        // variants {NOT_NULL} with body null gives NOT_NULL.
        if (isForValueParameter) {
            T explicitInterpreted = availableVariants.contains(defaultCandidate) ? defaultCandidate :
                    (availableVariants.contains(functionCandidate) ? functionCandidate : null);
            return Preconditions.areEqual(explicitInterpreted, defaultCandidate) && Preconditions.areEqual(bodyCandidate, functionCandidate)
                        ? null : (bodyCandidate != null ? bodyCandidate : explicitInterpreted);
        }

        // For non-parameters, a non-null body candidate joins the variants before a single value
        // is picked from the merged set.
        Set<? extends T> preferable = bodyCandidate != null
                ? CollectionOps.toSet(SetOps.plus(availableVariants, bodyCandidate)) : null;
        if (preferable == null) {
            preferable = availableVariants;
        }
        return CollectionOps.singleOrNull(preferable);
    }

    public static final Nullability pickNullability(Set<? extends Nullability> availableVariants,
                                                     Nullability bodyNullability,
                                                     boolean isForValueParameter) {
        // A FORCE_FLEXIBILITY body wins outright. Otherwise NOT_NULL acts as the default candidate
        // and NULLABLE as the function candidate.
        return (Nullability) (bodyNullability == Nullability.FORCE_FLEXIBILITY
                ? Nullability.FORCE_FLEXIBILITY
                : pickFromCandidates(availableVariants, Nullability.NOT_NULL, Nullability.NULLABLE, bodyNullability, isForValueParameter));
    }
 }
