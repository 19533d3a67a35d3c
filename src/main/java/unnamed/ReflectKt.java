package unnamed;

@ht3(
        d1 = {"\0\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u001a\u001e\u0010\0\u001a\n\u0012\u0004\u0012\u0002H\u0002\u0018\u00010\u0001\"\u0004\b\0\u0010\u0002*\b\u0012\u0004\u0012\u0002H\u00020\u0003\u00a8\u0006\u0004"},
        d2 = {"reflect", "Lkotlin/reflect/KFunction;", "R", "Lkotlin/Function;", "kotlin-reflection"}
)
public final class ReflectKt {
    /**
     * Builds a reflected function from the metadata of the given function object, or returns null.
     */
    public static final <R> yy3<R> reflect(ys3<? extends R> $receiver) {
        mx3.b($receiver, "$receiver");
        ht3 kotlinClass = $receiver.getClass().getAnnotation(ht3.class);
        if (kotlinClass != null) {
            String[] data = kotlinClass.d1();
            if (data.length == 0) {
                data = null;
            }

            if (data != null) {
                kt3<of4, td4> p = qf4.b(data, kotlinClass.d2());
                of4 nameResolver = p.a();
                td4 proto = p.b();
                Class functionClass = $receiver.getClass();
                ne4 typeTable = proto.y();
                mx3.a(typeTable, "proto.typeTable");
                b44 descriptor = c14.a(functionClass, proto, nameResolver, new df4(typeTable), LoadFunctionReference.INSTANCE);
                if (descriptor != null) {
                    return (yy3<R>) new f04(uz3.d, descriptor);
                }
            }
        }
        return null;
    }
}
