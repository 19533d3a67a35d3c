package unnamed;

import android.os.Bundle;

/**
 * A field of a FormView. getValue reports the field's value in a Bundle under its key, setValue
 * shows a value taken from a Bundle. restoreState(Bundle) reports whether the given state differs
 * from what the field holds (cards use it as isModified); the other members are optional.
 */
public interface FormField extends BaseFormField {

    Bundle getValue();

    default void setValue(Bundle value) {
    }

    /** Switches the field to editing. */
    default void prepare() {
    }

    /** Switches the field back to display only. */
    default void release() {
    }

    /** Checks the value and shows the field's error when it is refused. */
    default boolean validate() {
        return isValid();
    }

    default boolean isValid() {
        return true;
    }

    default void clear() {
    }

    default void reset() {
        clear();
    }

    default boolean restoreState(Bundle state) {
        return false;
    }

    default void restoreValue(Bundle value) {
        setValue(value);
    }

    default void setValidator(FieldValidator validator) {
    }

    default void clearError() {
    }

    default void showError() {
    }

    default void showError(String error) {
    }

    default boolean isModified() {
        return false;
    }

    default boolean isComplete() {
        return isValid();
    }

    default boolean isChanged(Bundle state) {
        return restoreState(state);
    }

    default void setData(Bundle state) {
        setValue(state);
    }

    default void setHint(String hint) {
    }

    default void disable() {
        release();
    }

    default void onStart() {
    }

    default void dismiss() {
    }

    default void refresh() {
    }
}
