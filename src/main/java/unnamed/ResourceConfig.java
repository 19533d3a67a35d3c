/*
 * Holds a Uri with a title and subtitle, which other code reads through static getters. It also
 * builds typed ConfigValue options tied to this config.
 */
package unnamed;

import android.net.Uri;

public final class ResourceConfig
{
    public final Uri uri;
    public final String title;
    public final String subtitle;
    
    public ResourceConfig(final Uri uri) {
        // Title and subtitle become empty strings rather than null, so the getters never return
        // null for a config built this way.
        this(null, uri, "", "", false, false, false);
    }
    
    public ResourceConfig(final String token, final Uri uri, final String title, final String subtitle, final boolean progressive, final boolean lastChance, final boolean force) {
        this.uri = uri;
        this.title = title;
        this.subtitle = subtitle;
    }
    
    public static Uri getUri(final ResourceConfig config) {
        return config.uri;
    }
    
    public static String getTitle(final ResourceConfig config) {
        return config.title;
    }
    
    public static String getSubtitle(final ResourceConfig config) {
        return config.subtitle;
    }
    
    /**
     * Overload resolution picks the ConfigValue type from the value's static type. For example,
     * option("k", 5) yields ConfigValue<Integer>, option("k", 5L) yields Long, and option("k",
     * 5.0) yields Double.
     */
    public final ConfigValue<Boolean> option(final String primaryKey, final boolean value) {
        return ConfigValue.create(this, primaryKey, value);
    }
    
    public final ConfigValue<Integer> option(final String primaryKey, final int value) {
        return ConfigValue.create(this, primaryKey, value);
    }
    
    public final ConfigValue<Long> option(final String primaryKey, final long value) {
        return ConfigValue.create(this, primaryKey, value);
    }
    
    public final ConfigValue<String> option(final String primaryKey, final String value) {
        return ConfigValue.create(this, primaryKey, value);
    }
    
    public final ConfigValue<Double> option(final String primaryKey, final double value) {
        return ConfigValue.create(this, primaryKey, value);
    }
}
