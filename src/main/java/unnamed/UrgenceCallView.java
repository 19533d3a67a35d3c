package unnamed;

/**
 * The emergency call screen as UrgenceCallPresenter drives it.
 */
public interface UrgenceCallView {

    /** The country's emergency numbers; -1 marks an empty slot. */
    void showNumbers(int[] numbers);

    void setCountryFlag(int resId);

    void setComposeText(String composeText);
}
