/*
 * Shows a list dialog over the given services and keeps the ticked ids in serviceIds. Confirming
 * stores the technician and car in AppointmentStore, then opens AppointActivity with those ids.
 * The list adapter receives the dialog itself, so serviceIds is the state the two share.
 */
package com.robot.ihardy.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.robot.ihardy.activity.AppointActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lets the user tick the services to book (the first is ticked to begin with), then opens the
 * appointment with them preselected.
 */
public class ServiceSelectDialog extends AlertDialog implements DialogInterface.OnClickListener {

    Context context;
    JSONArray services;
    /**
     * Sent as check_service; it starts out holding the first service's id.
     */
    ArrayList<String> serviceIds = new ArrayList<String>();
    private JSONObject technician;
    private JSONObject car;
    private String account;

    public ServiceSelectDialog(Context context, JSONArray services, JSONObject technician, JSONObject car, String account) {
        super(context);
        this.context = context;
        this.services = services;
        this.technician = technician;
        this.car = car;
        this.account = account;
        try {
            // An empty array, or a first entry without id, throws JSONException; it is caught
            // below and the list starts empty.
            serviceIds.add(services.getJSONObject(0).getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView list = new ListView(context);
        list.setAdapter(new ServiceAdapter(this));
        setTitle("选择服务");
        setView(list);
        setButton(BUTTON_POSITIVE, "确定", this);
        // With no listener this button only closes the dialog, so nothing is saved.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppointmentStore store = new AppointmentStore(context);
        // A null technician or car is stored as "", so the store receives a string in both cases.
        store.saveTechnician(technician == null ? "" : technician.toString());
        store.saveCar(account, car == null ? "" : car.toString());
        Intent intent = new Intent(context, AppointActivity.class);
        intent.putExtra("appoint_flag", "select");
        intent.putStringArrayListExtra("check_service", serviceIds);
        context.startActivity(intent);
    }
}
