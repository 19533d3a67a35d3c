/*
 * Stores one mutable return type that both getReturnType and getType report, so setReturnType
 * changes what either accessor returns. Every other override answers with a fixed value: an empty
 * list, null or false.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class AbstractFunctionDescriptor
extends t54
implements m44 {
    public ym4 returnType;

    public AbstractFunctionDescriptor(a34 owner, x44 annotations, ag4 name, ym4 returnType, c44 element) {
        super(owner, annotations, name, element);
        this.returnType = returnType;
    }

    @Override
    public ym4 getReturnType() {
        // Goes through getType, so a subclass that overrides getType also changes this result.
        return this.getType();
    }

    @Override
    public List<h44> getTypeParameters() {
        return Collections.emptyList();
    }

    public void setReturnType(ym4 returnType) {
        this.returnType = returnType;
    }

    @Override
    public boolean j() {
        return false;
    }

    @Override
    public ym4 getType() {
        return this.returnType;
    }

    @Override
    public a44 l() {
        return null;
    }

    @Override
    public List<k44> d() {
        return Collections.emptyList();
    }

    @Override
    public a44 m() {
        return null;
    }
}
