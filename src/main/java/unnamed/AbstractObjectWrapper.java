/*
 * Abstract base joining xx3 and zy3; both constructors only delegate to xx3.
 */
package unnamed;

public abstract class AbstractObjectWrapper extends xx3 implements zy3 {

    public AbstractObjectWrapper() {
    }

    public AbstractObjectWrapper(Object object) {
        super(object);
    }
}
