/*
 * Working replacement for the utility library's JSON array (norian.json.JArray), handing on to org.json.
 * toString gives the JSON text.
 */
package norian.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JArray {

    final JSONArray json = new JSONArray();

    public void add(JObject o) {
        json.put(unwrap(o));
    }

    @Override
    public String toString() {
        return json.toString();
    }

    /** the org.json form of a value */
    static Object unwrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JObject) {
            return ((JObject) value).json;
        }
        if (value instanceof JArray) {
            return ((JArray) value).json;
        }
        return value;
    }
}
