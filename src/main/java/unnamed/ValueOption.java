package unnamed;

/**
 * An option element that exposes its OptionValue and returns a ValueOption for a given OptionKey.
 */
public interface ValueOption extends OptionElement {
    ValueOption withOption(OptionKey option);

    OptionValue getValue();
}
