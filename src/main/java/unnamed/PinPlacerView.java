package unnamed;

/** The pin placer screen as its position lookup reports to it (messages, errors, loading). */
public interface PinPlacerView extends FormContract {
}
