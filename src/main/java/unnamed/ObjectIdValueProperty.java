/*
 * A uz property that, when read, deserializes an object id, binds the target instance to that id
 * through the context, and then optionally passes the id on to the property in q00's f. The three
 * a overloads build copies with a new deserializer, null provider or name, each keeping the same
 * q00. Setting a value directly works only through f and throws when f is null.
 */
package unnamed;

import java.io.IOException;

/**
 * Settable property that reads an object id and binds the instance to it.
 */
public final class ObjectIdValueProperty
    extends uz
{
    /**
     * Object id information used when reading and binding the id.
     */
    public final q00 property;
    
    /*
    /**********************************************************************
    /* Life-cycle
    /**********************************************************************
     */
    
    public ObjectIdValueProperty(q00 property, yx ctxt)
    {
        super(property.b, property.b(), ctxt, property.a());
        this.property = property;
    }

    public ObjectIdValueProperty(ObjectIdValueProperty src, nx<?> deser, NullValueProvider newNvp)
    {
        super(src, deser, newNvp);
        property = src.property;
    }

    public ObjectIdValueProperty(ObjectIdValueProperty src, zx newName) {
        super(src, newName);
        property = src.property;
    }

    @Override
    public uz a(nx<?> deser) {
        // Returns this when h is already the given deserializer, so no copy is made; otherwise the
        // copy keeps the current j.
        if(h == deser) 
            return this;
        return new ObjectIdValueProperty(this, deser, j);
    }

    @Override
    public uz a(NullValueProvider nva) {
        return new ObjectIdValueProperty(this, h, nva);
    }

    @Override
    public uz a(zx newName) {
        return new ObjectIdValueProperty(this, newName);
    }

    /*
    /**********************************************************************
    /* Overridden methods
    /**********************************************************************
     */
    
    @Override
    public h30 r() { return null; }

    @Override
    public void a(bv p, jx ctxt, Object instance) throws IOException {
        b(p, ctxt, instance);
    }

    @Override
    public void a(Object instance, Object value) throws IOException {
        b(instance, value);
    }

    @Override
    public Object b(bv p, jx ctxt, Object instance) throws IOException
    {
        // When p reports VALUE_NULL, nothing is read or bound and null is returned in place of the
        // instance.
        if(p.a(ev.VALUE_NULL)) // should this occur?
            return null;
        
        // note: no null checks (unlike usually), should not occur
        Object id = h.deserialize(p, ctxt);
        // Gets an entry for the id from ctxt.a using property.c and property.d, then hands that
        // entry the instance.
        ctxt.a(id, property.c, property.d).a(instance);

        // also: if there's any SettableBeanProperty to set, do it now:
        uz st = property.f;
        if(st != null){
            // The result of f's b replaces the local instance, so the caller receives whatever f
            // returns.
            instance = st.b(instance, id);
        }
        return instance;
    }

    @Override
    public Object b(Object instance, Object value) throws IOException
    {
        uz st = property.f;
        if (st == null) {
            throw new UnsupportedOperationException("Should not call set() on ObjectIdProperty that has no SettableBeanProperty");
        }
        return st.b(instance, value);
    }
}
