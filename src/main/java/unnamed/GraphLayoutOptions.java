/*
 * Holds five optional page layout settings and turns them into a JSONObject. Callers fill the
 * fields directly or through the setters, then call toJson. Enum values are written in their
 * toString form and the viewport string as given. putOpt skips null values, so an unset setting
 * leaves its key out of the JSON instead of writing null.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphLayoutOptions implements Serializable {
    public SpreadType spread;
    public PageFlow flow;
    public LayoutType layout;
    public String viewport;
    public OrientationType orientation;

    public GraphLayoutOptions() {
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        // Example: with only flow and viewport set, the result holds exactly those two keys.
        json.putOpt("flow", this.flow != null ? this.flow.toString() : null);
        json.putOpt("spread", this.spread != null ? this.spread.toString() : null);
        json.putOpt("layout", this.layout != null ? this.layout.toString() : null);
        json.putOpt("viewport", this.viewport);
        json.putOpt("orientation", this.orientation != null ? this.orientation.toString() : null);
        return json;
    }

    public final LayoutType getLayout() {
        return this.layout;
    }

    public final void setSpread(SpreadType spread) {
        this.spread = spread;
    }

    public final void setLayout(LayoutType layout) {
        this.layout = layout;
    }
    
    public final void setFlow(PageFlow flow) {
        this.flow = flow;
    }

    public final void setViewport(String viewport) {
        this.viewport = viewport;
    }

    public final void setOrientation(OrientationType orientation) {
        this.orientation = orientation;
    }
}
