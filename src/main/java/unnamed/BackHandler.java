package unnamed;

/**
 * The map screen as its presenter and map see it: it shows their messages and loading state.
 */
public interface BackHandler extends FormContract {
}
