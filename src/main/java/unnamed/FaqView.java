package unnamed;

/**
 * The FAQ screen as FaqPresenter fills it (Faq).
 */
public interface FaqView {
}
