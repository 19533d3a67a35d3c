package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;

public interface NameHolder {
    /**
     * Gives the name as Name rather than a plain String.
     */
    Name getName();
}
