/*
 * A JsonStreamContext whose current name and value can be set, used to track nesting as contexts
 * are entered and left. Instances form a chain through parent. enterScope and enterSubScope create
 * children of Jackson types 1 (array) and 2 (object) and advance this context's index. unwrap
 * returns to the parent, wrapping it in a new ScopedContext when it is another kind of context.
 */
package unnamed;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonStreamContext;

public class ScopedContext extends JsonStreamContext {
	public final JsonStreamContext parent;
	public final JsonLocation policy;

	public String name;
	public Object value;

	public ScopedContext() {
		// Type 0 is Jackson's root, and index -1 means no entry yet. With no parent the location
		// falls back to JsonLocation.NA.
		super(0, -1);
		this.parent = null;
		this.policy = JsonLocation.NA;
	}

	/**
	 * Type and index come from base through super. The parent, name and value are taken from base
	 * at construction time.
	 */
	public ScopedContext(JsonStreamContext base, JsonLocation policy) {
		super(base);
		this.parent = base.getParent();
		this.name = base.getCurrentName();
		this.value = base.getCurrentValue();
		this.policy = policy;
	}

	public ScopedContext(ScopedContext parent, int allocationType, int nodeOffset) {
		super(allocationType, nodeOffset);
		this.parent = parent;
		this.policy = parent.policy;
	}

	public static ScopedContext createRootContext(JsonStreamContext base) {
		if (base == null) {
			return new ScopedContext();
		}
		// A non-null base is wrapped with a null location, unlike the no-argument root, which uses
		// NA.
		return new ScopedContext(base, null);
	}

	@Override
	public void setCurrentValue(Object value) {
		this.value = value;
	}

	public void setName(String name) throws JsonProcessingException {
		this.name = name;
	}

	@Override
	public String getCurrentName() {
		return this.name;
	}

	@Override
	public Object getCurrentValue() {
		return this.value;
	}

	@Override
	public JsonStreamContext getParent() {
		return this.parent;
	}

	public ScopedContext enterScope() {
		// Counts one more entry in this context before the child starts at index -1.
		++_index;
		return new ScopedContext(this, 1, -1);
	}

	public ScopedContext enterSubScope() {
		++_index;
		return new ScopedContext(this, 2, -1);
	}

	public ScopedContext unwrap() {
		JsonStreamContext parent = this.parent;
		// A ScopedContext parent is returned as is, with its state. A null parent yields a fresh
		// root, and any other parent is copied with this context's location.
		if (parent instanceof ScopedContext) {
			return (ScopedContext) parent;
		}
		if (parent == null) {
			return new ScopedContext();
		}
		return new ScopedContext(parent, this.policy);
	}
}
