package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Holds named parameters. */
public final class ParameterMap extends MergeableData {

  public final Map<String, Object> params = new HashMap<>();

  /**
   * Get the parameter map
   *
   * @return an unmodifiable view of the parameters
   */
  public final Map<String, Object> getParams() {
    // Live read-only view: later putParam calls show through it, but callers cannot change the map
    // through it.
    return Collections.unmodifiableMap(params);
  }

  /**
   * Adds a new parameter to the map; a leading "&" is stripped from the name.
   *
   * @param name the name of the parameter
   * @param value the value of the parameter
   */
  public final void putParam(String name, String value) {
    Checks.checkString(name);
    // "&a" becomes "a"; a lone "&" becomes empty and is rejected by the next check.
    if (name != null && name.startsWith("&")) {
      name = name.substring(1);
    }
    Checks.checkNotEmpty(name, "Name can not be empty or \"&\"");
    params.put(name, value);
  }

  @Override
  public final void merge(MergeableData source) {

    // A source of any other MergeableData type throws ClassCastException here.
    ParameterMap sourceParams = (ParameterMap) source;
    Checks.checkNotNull(sourceParams);

    // Copies this map's parameters into the given instance, overwriting equal names.
    sourceParams.params.putAll(params);
  }

  @Override
  public final String toString() {
    return toDisplayString((Object) params);
  }
}
