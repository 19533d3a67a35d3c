package unnamed;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonMappingException;

/**
 * Supplies the value to use when a null is to be applied.
 */
public interface NullValueProvider
{
    /**
     * Returns the value used in place of a null.
     */
    public abstract Object getNullValue(DeserializationContext ctxt) throws JsonMappingException;
}
