/*
 * Static factories that return a new DefaultStrategy or LegacyStrategy on each call.
 */
package unnamed;

abstract public class StrategyFactory {

    public static Strategy create() {
        return new DefaultStrategy();
    }

    public static Strategy createLegacy() {
        return new LegacyStrategy();
    }
}
