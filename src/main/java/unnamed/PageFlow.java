package unnamed;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rendition flow modes.
 *
 * @property value String value of the mode.
 */
@KotlinMetadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\t\b\u0086\u0001\u0018\0 \f2\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002:\u0001\fB\u000f\b\u0002\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000b\u00a8\u0006\r", d2 = {"Lorg/readium/r2/shared/RenditionFlow;", "", "Ljava/io/Serializable;", "value", "", "(Ljava/lang/String;ILjava/lang/String;)V", "getValue", "()Ljava/lang/String;", "Paginated", "Continuous", "Document", "Fixed", "Companion", "r2-shared-kotlin_devFolioReaderRelease"})
public enum PageFlow implements Serializable {
    Paginated("paginated"),
    Continuous("continuous"),
    Document("document"),
    Fixed("fixed");

    public static final class Companion extends KeyedEnums.Lookup<String, PageFlow> {
        public Companion() {
            super(buildMap());
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        // Maps each flow's string value to the flow
        private static Map<String, PageFlow> buildMap() {
            PageFlow[] flows = PageFlow.values();
            int capacity = RangeUtils.atLeast(MapUtils.capacityFor(flows.length), 16);
            Map<String, PageFlow> map = new LinkedHashMap<>(capacity);
            for (PageFlow flow : flows) {
                map.put(flow.getValue(), flow);
            }
            return map;
        }
    }

    public static final Companion Companion = new Companion(null);
    public final String value;

    PageFlow(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
