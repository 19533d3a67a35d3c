/*
 * Maps a pair of containing type and field number to an extension, so a parser can look up an
 * extension by the field it meets. Keys compare the containing type by identity, not by equals, so
 * a lookup must pass the same object that was registered. The shared EMPTY instance holds an
 * immutable empty map, so registering into it throws UnsupportedOperationException. A registry
 * from newRegistry gets its own HashMap.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Table of extensions keyed by containing type and field number.
 */
public class ExtensionRegistry {

    public static final class ExtensionKey {
        public final Object containingType;
        public final int fieldNumber;

        public ExtensionKey(Object containingType, int fieldNumber) {
            this.containingType = containingType;
            this.fieldNumber = fieldNumber;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ExtensionKey)) {
                return false;
            }
            ExtensionKey extensionKey = (ExtensionKey) obj;
            // Comparing the type by identity matches hashCode, which uses identityHashCode; two
            // distinct type objects that are equal still make different keys.
            return this.containingType == extensionKey.containingType && this.fieldNumber == extensionKey.fieldNumber;
        }

        @Override
        public int hashCode() {
            // Example: identity hash 3 and field 5 give 3 * 65535 + 5 = 196610; a larger product
            // wraps around silently in int arithmetic.
            return (System.identityHashCode(this.containingType) * 65535) + this.fieldNumber;
        }
    }

    public static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);
    public final Map<ExtensionKey, AbstractMessage.Extension<?, ?>> extensions;

    public static ExtensionRegistry getEmptyRegistry() {
        return EMPTY;
    }

    public static ExtensionRegistry newRegistry() {
        return new ExtensionRegistry();
    }

    /**
     * The flag is ignored, and the map is immutable, so register on such a registry throws.
     */
    public ExtensionRegistry(boolean empty) {
        this.extensions = Collections.emptyMap();
    }

    public ExtensionRegistry() {
        this.extensions = new HashMap<>();
    }

    public final void register(AbstractMessage.Extension<?, ?> extension) {
        // A later extension with the same type and number replaces the earlier one.
        this.extensions.put(new ExtensionKey(extension.getContainingType(), extension.getNumber()), extension);
    }

    public <ContainingType extends MessageLiteOrBuilder> AbstractMessage.Extension<ContainingType, ?> findExtension(ContainingType containingType, int fieldNumber) {
        // Returns null when nothing is registered for the pair; the cast to the caller's type
        // parameter is unchecked.
        return (AbstractMessage.Extension<ContainingType, ?>) this.extensions.get(new ExtensionKey(containingType, fieldNumber));
    }
}
