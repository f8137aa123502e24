/*
 * Binds broker names to rows for SelectPanelActivity and turns a row tap into a saved panel choice
 * plus navigation. A tap stores the row's link and broker key and sets selectPanel in default
 * preferences. SplashActivity reads these on later launches to skip the list. The tap then starts
 * the activity for that key with the link as an extra. setFilter swaps the whole backing list and
 * redraws, so the activity can pass filtered copies while keeping its full list.
 */
package adapter;

import activity.AgahActivity;
import activity.AminActivity;
import activity.EasyActivity;
import activity.ExirActivity;
import activity.FaraActivity;
import activity.MobinActivity;
import activity.NahayatActivity;
import activity.PlusActivity;
import activity.PlusMActivity;
import activity.SahraActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import application.App;

import ir.dr.nitro360.R;

import java.util.ArrayList;

import models.Broker;

public class BrokerRecyclerAdapter extends RecyclerView.Adapter<BrokerRecyclerAdapter.MyViewHolder> {

    /**
     * The list being displayed. setFilter replaces this reference instead of editing the list.
     */
    ArrayList<Broker> brokerList;
    Context context;


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout litRow;


        public MyViewHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.txt_custom_rows);
            this.litRow = view.findViewById(R.id.lit_row);
        }
    }


    /**
     * notifyDataSetChanged rebinds every visible row, because no item-level changes are computed.
     */
    public void setFilter(ArrayList<Broker> filteredList) {
        brokerList = filteredList;
        notifyDataSetChanged();
    }


    public BrokerRecyclerAdapter(ArrayList<Broker> brokerList, AppCompatActivity activity) {
        this.brokerList = brokerList;
        this.context = activity;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_row_search, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // brokerList must be non-null; getItemCount relies on it too.
        final Broker broker = brokerList.get(position);

        holder.name.setText(broker.name);
        holder.litRow.setOnClickListener(v -> {

            // Default preferences are one file per app, so these are the same keys SplashActivity
            // reads through App.context.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(App.currentActivity);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("link", broker.link);
            editor.putString("broker", broker.broker);
            editor.putBoolean("selectPanel", true);
            editor.apply();

            // A matching key opens its activity. "broker" and unknown keys start nothing, though
            // the choice above is already saved.
            switch (broker.broker) {
                case "agah":
                    callActivity(AgahActivity.class, broker.link);
                    break;
                case "amin":
                    callActivity(AminActivity.class, broker.link);
                    break;
                case "easy":
                    callActivity(EasyActivity.class, broker.link);
                    break;
                case "exir":
                    callActivity(ExirActivity.class, broker.link);
                    break;
                case "fara":
                    callActivity(FaraActivity.class, broker.link);
                    break;
                case "plus":
                    callActivity(PlusActivity.class, broker.link);
                    break;
                case "mobin":
                    callActivity(MobinActivity.class, broker.link);
                    break;
                case "plusm":
                    callActivity(PlusMActivity.class, broker.link);
                    break;
                case "sahra":
                    callActivity(SahraActivity.class, broker.link);
                    break;
                case "nahayat":
                    callActivity(NahayatActivity.class, broker.link);
                    break;
                case "broker":
                    break;
            }

        });


    }

    private void callActivity(Class aClass, String link) {
        // Starts from App.currentActivity rather than the stored context, and does not finish it,
        // so back returns to the list.
        Intent intent = new Intent(App.currentActivity, aClass);
        intent.putExtra("link", link);
        App.currentActivity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // brokerList follows setFilter, so the count is the size of the current filtered list.
        return brokerList.size();
    }

}
