/*
 * Exposes a date field whose every query and update is delegated to the wrapped Chronology2, with
 * the field type fixed by FieldTypes.dateField() and the duration field supplied by the caller.
 */
package unnamed;

public final class ChronologyDateField extends DateTimeField {
    public final Chronology2 chronology;

    public ChronologyDateField(Chronology2 chronology, DurationField duration) {
        super(FieldTypes.dateField(), duration);
        this.chronology = chronology;
    }

    @Override
    public int get(long instant) {
        return this.chronology.getFieldValue(instant);
    }

    @Override
    public boolean isLeap(long instant) {
        return this.chronology.isLeapValue(instant);
    }

    @Override
    public int getLeapAmount(long instant) {
        return this.chronology.getLeapAmount(instant);
    }

    @Override
    public DurationField getRangeDurationField() {
        return this.chronology.getRangeDurationField();
    }

    /**
     * The lower bound is fixed at 1 while the upper bound comes from the chronology, giving a
     * range of 1 to getMaxFieldValue().
     */
    @Override
    public int getMinimumValue() {
        return 1;
    }

    @Override
    public int getMaximumValue() {
        return this.chronology.getMaxFieldValue();
    }

    /**
     * Returns whatever adjustFieldValue computes; no range check is made here.
     */
    @Override
    public int set(long instant, int day) {
        return this.chronology.adjustFieldValue(instant, day);
    }
}
