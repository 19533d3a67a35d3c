package unnamed;

/**
 * Supplies the value to use when a null is to be applied.
 */
public interface NullValueProvider
{
    /**
     * Returns the value used in place of a null.
     */
    public abstract Object getNullValue(jx ctxt) throws ox;
}
