/*
 * An ordered JSON array whose equality, hash and iteration all hand off to the backing element
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON array.
 */
public final class JsonArrayValue extends JsonValue implements Iterable<JsonValue> {
  public final List<JsonValue> elements = new ArrayList<>();

  /**
   * Appends an element to array
   *
   * @param element the element to add
   */
  public void add(JsonValue element) {
    // A null argument is stored as the shared JSON null value, so add never stores a Java null.
    if (element == null) {
      element = JsonNullValue.INSTANCE;
    }
    this.elements.add(element);
  }

  @Override
  public boolean equals(Object other) {
      // Two arrays are equal when their element lists hold equal values in the same order.
      return other == this
              || other instanceof JsonArrayValue
                  && ((JsonArrayValue) other).elements.equals(elements);
  }

  @Override
  public int hashCode() {
    return elements.hashCode();
  }

  @Override
  public Iterator<JsonValue> iterator() {
    return elements.iterator();
  }
}
