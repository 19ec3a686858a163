/*
 * Pulls a token out of a JSON response according to its "return" code.
 */
package com.robot.ihardy.ui;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public String parseToken(String response){
        String token = null;

        try {
            JSONObject jso = new JSONObject(response);

            String ret = jso.getString("return");
            // Code "10" gives row.token, and "999" or "998" gives the string "999". Any other
            // code, a missing field or malformed JSON leaves the result null.
            if (ret.equals("10")) {
                JSONObject row = jso.getJSONObject("row");
                token = row.getString("token");
            }
            if (ret.equals("999") || ret.equals("998")) {
                token = "999";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return token;
    }
}
