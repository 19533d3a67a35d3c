package unnamed;

/**
 * Opens the app's website in the web screen (the same page as UiUtils.openWebsite).
 */
public class WebsiteOpener {

    public void open(ActivityHost host) {
        UiUtils.openWebsite(host);
    }
}
