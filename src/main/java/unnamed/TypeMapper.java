package unnamed;

public abstract interface TypeMapper<IN, OUT> {
    TypeInfo resolveInputType(TypeInfoFactory factory);

    TypeInfo resolveOutputType(TypeInfoFactory factory);

    OUT convert(IN input);

    /**
     * Untyped base for mappers whose input and output are plain Objects.
     */
    public abstract static class Adapter implements TypeMapper<Object, Object> {
    }
}
