// Stand-in for the Facebook SDK's sign-in (see Session): the answer to a Request.
package com.facebook;

public class Response {
    private final GraphObject graphObject;

    Response(GraphObject graphObject) {
        this.graphObject = graphObject;
    }

    public GraphObject getGraphObject() {
        return graphObject;
    }

    @Override
    public String toString() {
        return "{Response: " + (graphObject == null ? "null" : graphObject.getInnerJSONObject()) + "}";
    }
}
