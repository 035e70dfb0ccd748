/*
 * Working replacement for the host's web-table cell (ingen.oasis.interapp.table.TableDataJson): one cell as
 * JSON, with its ID, value, optional link, CSS style and input type.
 */
package ingen.oasis.interapp.table;

import norian.json.JObject;

public class TableDataJson {

    private final String cellID;
    private final Object value;
    private final String link;
    private final String css;
    private final String type;

    /** link: the URI the cell opens, null for none */
    public TableDataJson(String cellID, Object value, String link, String css, String type) {
        this.cellID = cellID;
        this.value = value;
        this.link = link;
        this.css = css;
        this.type = type;
    }

    /** {"id":…, "value":…, "link":… (when set), "style":…, "type":…} */
    public JObject getJson() {
        JObject json = new JObject();
        json.set("id", cellID);
        json.set("value", value);
        if (link != null) {
            json.set("link", link);
        }
        json.set("style", css);
        json.set("type", type);
        return json;
    }
}
