/*
 * Shared function reference of arity-style constructor argument 2 whose a checks both arguments
 * with mx3.b and returns p1.a(p2), describing itself as loadFunction owned by yk4 with the
 * signature string below.
 */
package unnamed;

public final class LoadFunctionReference extends lx3 implements vw3<yk4, td4, b44> {
    public static final LoadFunctionReference INSTANCE = new LoadFunctionReference();

    public LoadFunctionReference() {
        super(2);
    }

    @Override
    public final b44 a(yk4 p1, td4 p2) {
        mx3.b(p1, "p1");
        mx3.b(p2, "p2");
        return p1.a(p2);
    }

    @Override
    public final String getName() {
        return "loadFunction";
    }

    @Override
    public final xy3 getOwner() {
        return zx3.a(yk4.class);
    }

    @Override
    public final String getSignature() {
        return "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;";
    }
}
