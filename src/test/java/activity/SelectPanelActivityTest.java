/*
 * Robolectric tests of SelectPanelActivity, the broker list. setUp builds the activity and waits
 * for its recyclerView to get an adapter, which happens once the backend's broker data has
 * arrived. The tests type into searchBox and count the adapter rows. They break broker.json to see
 * the loading state stay, and they tap a laid-out row to check the saved preferences and the panel
 * activity that starts.
 */
package activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.dr.nitro360.R;

import static support.AppTests.*;

@RunWith(RobolectricTestRunner.class)
public class SelectPanelActivityTest {
    private SelectPanelActivity brokers;

    @Before
    public void setUp() throws Exception {
        startStandIns();
        brokers = Robolectric.buildActivity(SelectPanelActivity.class).setup().get();
        waitFor(() -> brokers.recyclerView.getAdapter() != null);
    }

    private int rows() {
        return brokers.recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void searchFiltersByName() {
        // Matching ignores case and accepts part of the name: each of the three spellings leaves
        // one row, and clearing the box brings back all 10.
        brokers.searchBox.setText("agah");
        assertEquals(1, rows());
        brokers.searchBox.setText("AGAH");
        assertEquals(1, rows());
        brokers.searchBox.setText("Ag");
        assertEquals(1, rows());
        // Binding position 0 of the filtered adapter by hand shows which broker survived the
        // filter, without laying out the list.
        RecyclerView.ViewHolder row = brokers.recyclerView.getAdapter().createViewHolder(brokers.recyclerView, 0);
        brokers.recyclerView.getAdapter().bindViewHolder(row, 0);
        assertEquals("Agah", ((TextView) row.itemView.findViewById(R.id.txt_custom_rows)).getText().toString());
        brokers.searchBox.setText("");
        assertEquals(10, rows());
    }

    @Test
    public void errorAnswerLeavesTheListLoading() throws Exception {
        // With broker.json removed the backend answers 404. The real sleep gives the request time
        // to fail, then idleFor(0) runs what is queued on the main thread. The adapter stays null
        // and the progress view stays visible.
        backendDataWith("broker.json", null);
        SelectPanelActivity failed = Robolectric.buildActivity(SelectPanelActivity.class).setup().get();
        Thread.sleep(1500);
        idleFor(0);
        assertNull(failed.recyclerView.getAdapter());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void tappingARowSavesItAndOpensThatPanel() {
        // Row holders exist only after layout, so the list is measured and laid out at 480 by 2000
        // before the holder at position 3 is requested.
        brokers.recyclerView.measure(0, 0);
        brokers.recyclerView.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = brokers.recyclerView.findViewHolderForAdapterPosition(3);
        assertTrue(row.itemView.performClick());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(brokers);
        // A tap stores the row's link and broker code and sets selectPanel, which
        // savedPanelOpensThatPanel in SplashActivityTest uses to skip the list.
        assertEquals("https://panel.exir.example/login", preferences.getString("link", null));
        assertEquals("exir", preferences.getString("broker", null));
        assertTrue(preferences.getBoolean("selectPanel", false));
        Intent panel = shadowOf(brokers).getNextStartedActivity();
        assertEquals(ExirActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("https://panel.exir.example/login", panel.getStringExtra("link"));
    }
}
