package unnamed;

/**
 * The form field type under the name some screens use; every FormField is one.
 */
public interface BaseFormField {
}
