/*
 * Holds one integer resource identifier constant for a font.
 */
package unnamed;

public final class FontResources {
    public final static int robotomedium = 2131296256;
}
