/*
 * Shows a searchable list of brokers fetched from the server and hands the rows to
 * BrokerRecyclerAdapter. onCreate binds the views, starts the asynchronous load through
 * Broker(api), and attaches a text watcher that calls filterQuery after every edit. The response
 * callback copies the server items into brokerList, creates the adapter and hides the progress
 * bar. Until that callback runs, adapter is null and typing has no effect. brokerList keeps the
 * full loaded set while the adapter receives filtered copies.
 */
package activity;

import adapter.BrokerRecyclerAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiClient;
import api.ApiInterface;

import ir.dr.nitro360.R;

import java.util.ArrayList;
import java.util.List;

import models.Broker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectPanelActivity extends EnhancedActivity {

    /**
     * The full, unfiltered list. The initializer is replaced in onCreate and again when the
     * response arrives, so only the last assignment matters.
     */
    ArrayList<Broker> brokerList = new ArrayList<>();
    RecyclerView recyclerView;
    EditText searchBox;
    /**
     * Null until the first successful response. filterQuery checks this before filtering.
     */
    private BrokerRecyclerAdapter adapter;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Back is routed to exitApp from EnhancedActivity instead of the default finish.
        exitApp();
    }

    @Override
    protected void onResume() {
        toolBar();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker);

        searchBox = findViewById(R.id.edt_search);
        progressBar = findViewById(R.id.progress);
        brokerList = new ArrayList<>();

        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // With reverse layout, item 0 is placed at the bottom end and later items are stacked
        // above it.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);
        recyclerView.setLayoutManager(llm);
        // The RecyclerView's own size does not depend on how many rows the adapter holds, so
        // content changes do not relayout the view itself.
        recyclerView.setHasFixedSize(true);

        ApiInterface api = ApiClient.getApi();
        // This only starts the request. The results arrive later on the main thread through the
        // Retrofit callback.
        Broker(api);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including deletions, so clearing the box filters back to
                // the full list.
                filterQuery(s.toString());
            }

        });
    }

    public void Broker(ApiInterface apiInterface) {
        Call<List<Broker>> call = apiInterface.getBroker();
        call.enqueue(new Callback<List<Broker>>() {
            @Override
            public void onResponse(Call<List<Broker>> call, Response<List<Broker>> response) {
                List<Broker> resultBrokerList = response.body();
                // An error answer has no body and leaves the screen as a failure does.
                if (resultBrokerList == null) {
                    return;
                }
                // A fresh list replaces any earlier one, so a repeated call does not append
                // duplicates.
                brokerList = new ArrayList<>();
                for (int i = 0; i < resultBrokerList.size(); i++) {
                    // Each item is copied into a new Broker that holds only the name, the broker
                    // key and the link.
                    Broker broker = new Broker();
                    broker.name = resultBrokerList.get(i).getName();
                    broker.broker = resultBrokerList.get(i).getBroker();
                    broker.link = resultBrokerList.get(i).getLink();
                    String link = resultBrokerList.get(i).getLink();
                    // replace removes every occurrence of the marker, so "abcexamplemarkerdef"
                    // becomes "abcdef". A null link stays null from the assignment above.
                    if (link != null)
                        broker.link = link.replace("examplemarker", "");
                    brokerList.add(broker);
                }
                // The adapter receives the same list instance as brokerList. setFilter later swaps
                // its reference rather than changing this list.
                adapter = new BrokerRecyclerAdapter(brokerList, SelectPanelActivity.this);
                recyclerView.setAdapter(adapter);

                // The progress bar is hidden only here. On failure or an error answer it stays
                // visible.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<Broker>> call, Throwable t) {
                // Only logs. The adapter stays null, so filterQuery keeps returning early.
                Log.e("TAG", "onFailure: ", t);
            }
        });

    }

    public void filterQuery(String charText) {
        // the list may not be loaded yet
        if (adapter == null) {
            return;
        }
        // Built anew for each keystroke and handed to the adapter as its own list.
        ArrayList<Broker> filteredBrokers = new ArrayList<>();
        for (Broker broker : brokerList) {
            // The typed text is lowercased and compared against the lowercased name, so "agah",
            // "AGAH" and "Ag" all match "Agah". Empty text matches every name, which restores the
            // full list.
            if (broker.name.toLowerCase().contains(charText.toLowerCase()) || broker.name.toUpperCase().contains(charText)) {
                filteredBrokers.add(broker);
            }

        }
        // The adapter shows filteredBrokers itself. brokerList keeps the full set for the next
        // query.
        adapter.setFilter(filteredBrokers);
    }
}
