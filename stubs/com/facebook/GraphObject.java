// Stand-in for the Facebook SDK's sign-in (see Session): the JSON a Request answers with.
package com.facebook;

import org.json.JSONObject;

public class GraphObject {
    private final JSONObject innerJSONObject;

    GraphObject(JSONObject innerJSONObject) {
        this.innerJSONObject = innerJSONObject;
    }

    public JSONObject getInnerJSONObject() {
        return innerJSONObject;
    }
}
