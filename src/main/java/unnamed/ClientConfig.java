/*
 * Holds optional per-client serialization settings in public fields, each returned unchanged by
 * its getter. getDefaults hands back the one shared Defaults instance, whose fields are not
 * assigned here and so start as null. Because the fields are public and mutable, a write to that
 * shared instance is seen by every caller of getDefaults.
 */
package unnamed;

public abstract class ClientConfig {

    public mt.d _propertyNamingStrategy;
    public rt.a _rtInspector;
    public tt.b _serializationInclusion;
    public tt.b _serializationValueInclusion;
    /**
     * Boolean rather than boolean, so the value can be null as well as true or false; the same
     * holds for the next field.
     */
    public Boolean _configuredIgnoreUnknown;
    public Boolean _configuredRequired;
    public bu.a _visibility;
    public ht.b _formattingOverride;

    public static ClientConfig getDefaults() {
        return Defaults.INSTANCE;
    }

    public mt.d getNamingStrategy() {
        return _propertyNamingStrategy;
    }

    public rt.a getIntrospector() {
        return _rtInspector;
    }

    public tt.b getInclusion() {
        return _serializationInclusion;
    }

    public tt.b getValueInclusion() {
        return _serializationValueInclusion;
    }

    public Boolean getIgnoreUnknown() {
        return _configuredIgnoreUnknown;
    }

    public Boolean getRequired() {
        return _configuredRequired;
    }

    public bu.a getVisibility() {
        return _visibility;
    }

    public ht.b getFormatting() {
        return _formattingOverride;
    }

    /*
    /**********************************************************************
    /* Helper classes
    /**********************************************************************
     */

    /**
     * Shared default instance returned by {@link #getDefaults()}.
     */
    public static final class Defaults extends ClientConfig {
        public final static Defaults INSTANCE = new Defaults();
    }
}
