/*
 * Casts its input to QueryBuilder and builds it in DEFAULT mode.
 */
package unnamed;

public final class QueryMapper implements Mapper {
    @Override
    public final Object apply(Object obj) {
        return ((QueryBuilder) obj).build(QueryBuilder.QueryMode.DEFAULT, null, null);
    }
}
