/*
 * Holds the lite map schema and a full one created by reflection at class load; if the full class
 * can't be found or built, FULL_SCHEMA is null.
 */
package unnamed;

/** Helper class to retrieve different version of {@link qv0}. */
public final class MapSchemas {
  public static final qv0 FULL_SCHEMA = loadFullSchema();
  public static final qv0 LITE_SCHEMA = new rv0();

  public static qv0 getFullSchema() {
    return FULL_SCHEMA;
  }

  public static qv0 getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static qv0 loadFullSchema() {
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.MapFieldSchemaFull");
      return (qv0) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
