package unnamed;

/**
 * What a screen tells the navigator about itself while it shows: a kind and a title (null for
 * none). BaseFragment registers its event on resume and unregisters it on pause.
 */
public class NavEvent {

    public int type;
    public String title;

    public NavEvent(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
