/*
 * A zone named UTC. c, d and e return 0 for every instant, g and h return the instant unchanged,
 * and b always reports true.
 */
package unnamed;

public final class UtcZone extends zy4
{
    /**
     * Shared UTC instance.
     */
    public static final zy4 UTC = new UtcZone();

    public UtcZone()
    {
        super("UTC");
    }

    @Override
    public String b(long instant)
    {
        return "UTC";
    }

    @Override
    public boolean b()
    {
        return true;
    }

    @Override
    public int c(long instant)
    {
        return 0;
    }

    @Override
    public int d(long instant)
    {
        return 0;
    }

    @Override
    public int e(long instant)
    {
        return 0;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Every UtcZone equals any other regardless of identity, so hashCode must agree across
        // instances. It is derived from a() rather than from identity.
        return obj instanceof UtcZone;
    }


    @Override
    public long g(long instant)
    {
        return instant;
    }

    @Override
    public long h(long instant)
    {
        return instant;
    }

    @Override
    public int hashCode (){
        return a().hashCode();
    }
}
