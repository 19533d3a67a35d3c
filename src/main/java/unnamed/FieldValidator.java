package unnamed;

/**
 * Marker type of the form engine's validators. Each field type declares the check it runs
 * (RadioGroup.RadioValidator, MaterialText.Validator ...) and casts what setValidator receives.
 */
public interface FieldValidator {
}
