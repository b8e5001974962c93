/*
 * Callbacks for one request: before it runs, on dismissing progress, on the reply JSON and on the
 * error JSON.
 */
package com.fentenix.request;

import org.json.JSONObject;

public interface RequestCallback {

    void onPreExecute();

    void dismissPD();

    void onPostExeute(JSONObject response);

    void onError(JSONObject error);
}
