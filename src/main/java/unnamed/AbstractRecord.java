/*
 * Abstract serializable record exposing an int array and indexed schema entries.
 */
package unnamed;

import java.io.Serializable;

public abstract class AbstractRecord implements Serializable {

	public abstract SchemaEntry getEntry(int index);
	public abstract int[] get();

}
