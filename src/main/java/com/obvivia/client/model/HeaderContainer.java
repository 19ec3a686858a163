/*
 * Stores free-form headers in a map and exports them as lowercased pairs.
 */
package com.obvivia.client.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HeaderContainer {
    /**
     * Re-adding a key replaces its value; keys differing only in case stay separate and both come
     * out lowercased.
     */
    private Map headers = new HashMap();
    public void addHeader(String key,String value) {
        headers.put(key, value);
    }

    public List toPairList(){
        List toReturn = new ArrayList();
        Set<String> keySet = headers.keySet();
        for (String key: keySet){
            String value = (String) headers.get(key);
            toReturn.add(new Pair(key.toLowerCase(), value));
        }

        return toReturn;
    }

}
