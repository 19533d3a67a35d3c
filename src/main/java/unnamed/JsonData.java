package unnamed;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

/** A JSON object built key by key (the device info and the AED bodies); its text is the JSON. */
public class JsonData extends LinkedHashMap<String, Object> {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
