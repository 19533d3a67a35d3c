/*
 * Contract for self-comparable numbers: kind, denominator, sign, unit and negative checks, plus
 * combine and plusAssign.
 */
package unnamed;

public interface Numeric<T extends Numeric<T>> extends Comparable<T> {
    NumericKind getKind();

    NumericDenominator getDenominator();

    boolean isUnit();

    boolean isNegative();

    CopyBuilder combine(CopyBuilder target, CopySource source);

    MutableMessage plusAssign(MutableMessage target, MutableMessage other);

    int getSign();
}
