/*
 * Saves appointment details as strings in one private SharedPreferences file: address, technician,
 * a car per token, services, nearby technicians and the chosen time. It reads back address,
 * technician, car and services as parsed JSON. Every save goes through the single editor made in
 * the constructor and commits at once. Null or empty values are stored as "", and the getters
 * treat "" as absent and return null.
 */
package com.robot.ihardy.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentStore {

    private SharedPreferences sp;
    /**
     * This one editor is shared by every save method, and each of them commits right after
     * putting, so no write waits on a later call.
     */
    private SharedPreferences.Editor editor;

    public AppointmentStore(Context context){
        sp = context.getSharedPreferences("mySharedPrederences", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public JSONObject getAddress(){
        String address = sp.getString("appoint_address", "");
        // The "" default covers a missing key as well as a cleared one, and both return null.
        // Malformed JSON is logged and also returns null.
        if (address != null && !address.equals("")) {
            try {
                return new JSONObject(address);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JSONObject getTechnician(){
        String technician = sp.getString("appoint_tec", "");
        if (technician != null && !technician.equals("")) {
            try {
                return new JSONObject(technician);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JSONObject getCar(String token){
        // The token is a plain prefix of the key, so each token keeps its own car. For example,
        // token "abc" reads key "abcappoint_car".
        String car = sp.getString(token + "appoint_car", "");
        if (car != null && !car.equals("")) {
            try {
                return new JSONObject(car);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes "" to the address, car and technician keys, so their getters return null afterwards.
     * Services, the technician list and the time keep their values.
     */
    public void clearAppointment(String token){
        saveAddress("");
        saveCar(token, "");
        saveTechnician("");
    }

    public void saveCar(String token, String carStr) {
        // Both branches write the key. Null and "" both end up as "", so getCar reads it as
        // absent.
        if(carStr != null && !carStr.equals("")){
            editor.putString(token + "appoint_car", carStr);
        }else{
            editor.putString(token + "appoint_car", "");
        }
        // commit() writes synchronously and returns only once the value is stored.
        editor.commit();
    }

    public void saveAddress(String addressStr){
        if(addressStr != null && !addressStr.equals("")){
            editor.putString("appoint_address", addressStr);
        }else{
            editor.putString("appoint_address", "");
        }
        editor.commit();
    }

    public void saveTechnician(String technicianStr){
        if (technicianStr != null && !technicianStr.equals("")) {
            editor.putString("appoint_tec", technicianStr);
        }else{
            editor.putString("appoint_tec", "");
        }
        editor.commit();
    }

    public JSONArray getServices(){
        String services = sp.getString("appoint_service", "");
        if (services != null && !services.equals("")) {
            try {
                return new JSONArray(services);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * As with the other saves, null or empty clears the stored array to "", and getServices then
     * returns null.
     */
    public void saveServices(String servicesStr){
        if(servicesStr != null && !servicesStr.equals("")){
            editor.putString("appoint_service", servicesStr);
        }else{
            editor.putString("appoint_service", "");
        }
        editor.commit();
    }

    /**
     * The technicians found near the park location, as a JSON array.
     */
    public void saveTechnicians(String techniciansStr){
        // Uses key appoint_tecs, which is separate from saveTechnician's appoint_tec, so the list
        // and the chosen technician do not overwrite each other.
        editor.putString("appoint_tecs", techniciansStr == null ? "" : techniciansStr);
        editor.commit();
    }

    /**
     * The chosen completion time in milliseconds and the label shown for it.
     */
    public void saveAppointTime(String millis, String label){
        // Both values go into one commit. A null for either is stored as "".
        editor.putString("appoint_time", millis == null ? "" : millis);
        editor.putString("appoint_time_text", label == null ? "" : label);
        editor.commit();
    }
}
