package unnamed;

/**
 * What a screen or a card offers to the code that works for it: messages, errors and a loading
 * state. Screens (BaseFragment, the activities) show them; each name has a default that hands on
 * to the basic one, so an implementer overrides only what it shows.
 */
public interface FormContract {

    default void showMessage(String message) {
    }

    default void showError(String error) {
        showMessage(error);
    }

    default void showInfo(String info) {
        showMessage(info);
    }

    default void onError(String error) {
        showError(error);
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onLoadingStarted() {
        showLoading();
    }

    default void onLoadingFinished() {
        hideLoading();
    }

    default void show() {
        onLoadingStarted();
    }

    default void hide() {
        onLoadingFinished();
    }
}
