/*
 * One Robolectric test of BrokerRegistry.getAllBrokers. It saves two broker codes under
 * FAVORITE_BROKERS in default SharedPreferences. It then checks that exactly those come back with
 * isFavorite set, that no portal of any broker has an Ebgo or Phoenix url or system type, and what
 * getPrimaryUrl gives for three sample brokers.
 */
package broker.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrokerRegistryTest {

    private static BrokerRegistry.FullBroker find(List<BrokerRegistry.FullBroker> brokers, String code) {
        // get() throws NoSuchElementException when no broker has the code, so a missing broker
        // fails the test at lookup.
        return brokers.stream().filter(b -> b.code.equals(code)).findFirst().get();
    }

    @Test
    public void catalogueMarksFavoritesAndDropsEbgoAndPhoenix() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet("FAVORITE_BROKERS", Set.of("agri", "mellat")).apply();
        List<BrokerRegistry.FullBroker> brokers = BrokerRegistry.getAllBrokers(app);

        assertTrue(find(brokers, "agri").isFavorite);
        assertTrue(find(brokers, "mellat").isFavorite);
        assertFalse(find(brokers, "arg").isFavorite);
        assertEquals(2, brokers.stream().filter(b -> b.isFavorite).count());

        for (BrokerRegistry.FullBroker broker : brokers) {
            for (BrokerRegistry.BrokerPortal portal : broker.portals) {
                assertFalse(portal.url.contains("ebgo") || portal.url.contains("phoenix")
                        || portal.systemType.equals("Ebgo") || portal.systemType.equals("Phoenix"));
            }
        }
        assertEquals("https://agribourse.exirbroker.com", find(brokers, "agri").getPrimaryUrl());
        assertEquals(1, find(brokers, "oibourse").portals.size());
        // loqman's primary url is the empty string, not null, so an emptiness check, not a null
        // check, detects it.
        assertEquals("", find(brokers, "loqman").getPrimaryUrl());
    }
}
