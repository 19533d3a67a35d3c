/*
 * Stateless singleton reached through INSTANCE, whose toString prints "kotlin.Unit".
 */
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
    @Override
    public String toString(){
        return "kotlin.Unit";
    }
}
