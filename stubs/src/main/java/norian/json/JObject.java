/*
 * Working replacement for the utility library's JSON object (norian.json.JObject), handing on to org.json.
 * toString gives the JSON text.
 */
package norian.json;

import org.json.JSONObject;

public class JObject {

    final JSONObject json = new JSONObject();

    /** a keyed value; a JObject or JArray nests, null is JSON null */
    public void set(String key, Object value) {
        json.put(key, JArray.unwrap(value));
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
