package support;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import api.ApiClient;

import ir.dr.nitro360.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import models.CreatePayment;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandIns;

/** What the tests share: the stand-ins, waiting for the network and the main thread, toasts. */
public final class AppTests {
    private AppTests() {
    }

    /** Starts the stand-ins and gives the backend its own data. */
    public static void startStandIns() throws Exception {
        StandIns.start();
        StandIns.BACKEND.data = Path.of("stubs/data");
    }

    /** Points the backend at a copy of its data with one file replaced, or removed when null. */
    public static void backendDataWith(String file, String content) throws Exception {
        Path copy = Files.createTempDirectory("backend");
        try (var files = Files.list(Path.of("stubs/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, copy.resolve(f.getFileName()));
            }
        }
        Files.delete(copy.resolve(file));
        if (content != null) {
            Files.writeString(copy.resolve(file), content);
        }
        StandIns.BACKEND.data = copy;
    }

    /** Has the backend record a user, as a payment does; it reports 0 days left for it. */
    public static void recordUser(String phone, String email) throws Exception {
        CreatePayment payment = new CreatePayment();
        payment.phone = phone;
        payment.email = email;
        payment.deviceName = "Pixel 7";
        payment.serialNumber = "a1b2c3";
        payment.price = 1234000;
        assertTrue(ApiClient.getApi().createPayment(payment).execute().isSuccessful());
    }

    /** Runs the main thread until the condition holds, while answers come in over the network. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** The text of the last custom toast, or null. */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
