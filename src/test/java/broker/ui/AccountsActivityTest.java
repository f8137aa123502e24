/*
 * Robolectric tests of AccountsActivity. The first card in container_brokers holds the sub-account
 * rows that add, delete, expand and login act on. The add helper opens the card's dialog, fills in
 * name, user and password, and saves. The login helper clicks a row's login button and polls until
 * txt_sub_status changes, with StandIns.EASY_TRADER answering the sign-in. A last test runs
 * BrokerHttpClient's per-account OkHttp client against a local HttpServer to see how cookies carry
 * over between responses.
 */
package broker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.AppTests.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import broker.http.BrokerHttpClient;
import broker.model.AccountConfig;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ir.dr.nitro360.R;
import stubs.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AccountsActivityTest {
    private AccountsActivity screen;

    @Before
    public void setUp() throws Exception {
        startStandIns();
        screen = Robolectric.buildActivity(AccountsActivity.class).setup().get();
    }

    private View easyCard() {
        // Child 0 of container_brokers is the card whose accounts are kept in the easyAccounts
        // field.
        return ((LinearLayout) screen.findViewById(R.id.container_brokers)).getChildAt(0);
    }

    private LinearLayout rows() {
        return easyCard().findViewById(R.id.container_sub_accounts);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Dialog add(String name, String user, String password) {
        easyCard().findViewById(R.id.btn_add_sub_account).performClick();
        // Takes the dialog the click just opened; it stays open when the entries are refused.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_acc_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edt_username)).setText(user);
        ((EditText) dialog.findViewById(R.id.edt_password)).setText(password);
        dialog.findViewById(R.id.btn_save).performClick();
        return dialog;
    }

    @Test
    public void addDeleteAndExpandAccounts() {
        // At the start there are two broker cards, and the first holds one sample account; the
        // overall counter shows 2.
        assertEquals(2, ((LinearLayout) screen.findViewById(R.id.container_brokers)).getChildCount());
        assertEquals("کاربر نمونه", text(rows().getChildAt(0), R.id.txt_sub_name));
        assertEquals("تا ۵۰ کارگزاری (2/۵۰)", text(screen.getWindow().getDecorView(), R.id.txt_broker_counter));

        // An empty name is refused: the dialog stays showing, a toast appears and no row is added.
        Dialog dialog = add("", "09121234567", "x");
        assertTrue(dialog.isShowing());
        assertEquals("لطفاً عنوان و نام کاربری را وارد کنید.", lastToast());
        assertEquals(1, rows().getChildCount());

        // A valid add closes the dialog, appends the row at the end, and raises the card's count
        // and the overall counter from 2 to 3.
        dialog = add("حساب دوم", "09121234567", "x");
        assertTrue(!dialog.isShowing());
        assertEquals(2, rows().getChildCount());
        assertEquals("حساب دوم", text(rows().getChildAt(1), R.id.txt_sub_name));
        assertEquals("2 اکانت ذخیره شده", text(easyCard(), R.id.txt_account_count));
        assertEquals("تا ۵۰ کارگزاری (3/۵۰)", text(screen.getWindow().getDecorView(), R.id.txt_broker_counter));

        // Deleting row 0 moves the added account up to position 0.
        rows().getChildAt(0).findViewById(R.id.btn_delete_acc).performClick();
        assertEquals(1, rows().getChildCount());
        assertEquals("حساب دوم", text(rows().getChildAt(0), R.id.txt_sub_name));

        // btn_expand switches the rows container between GONE and VISIBLE.
        easyCard().findViewById(R.id.btn_expand).performClick();
        assertEquals(View.GONE, rows().getVisibility());
        easyCard().findViewById(R.id.btn_expand).performClick();
        assertEquals(View.VISIBLE, rows().getVisibility());
    }

    private String login(int row) {
        View account = rows().getChildAt(row);
        account.findViewById(R.id.btn_login_acc).performClick();
        // Login finishes off the main thread, so the helper waits for the status text to change
        // before reading it.
        waitFor(() -> !text(account, R.id.txt_sub_status).equals("قطع اتصال"));
        return text(account, R.id.txt_sub_status);
    }

    private String accountId(int row) {
        // easyAccounts is private, so it is read by reflection; its entries line up with the rows.
        List<AccountConfig> accounts = ReflectionHelpers.getField(screen, "easyAccounts");
        return accounts.get(row).accountId;
    }

    @Test
    public void loginSignsInThroughEasyTrader() {
        // With easy-pass the sign-in succeeds, and the access token stored for the account is one
        // that EASY_TRADER issued.
        add("مفید", "09121234567", "easy-pass");
        assertEquals("متصل (Direct API)", login(1));
        assertTrue(StandIns.EASY_TRADER.tokens.containsKey(BrokerHttpClient.getAccessToken(accountId(1))));

        // A wrong password shows a different status and leaves no token for that account.
        add("رمز اشتباه", "09121234567", "wrong");
        assertEquals("خطا در احراز هویت", login(2));
        assertNull(BrokerHttpClient.getAccessToken(accountId(2)));

        // With the servers stopped, logging in the first account ends on a third status text.
        StandIns.stop();
        assertEquals("خطای اتصال", login(0));
    }

    @Test
    public void aLaterAnswerKeepsTheSessionCookiesItDoesNotSet() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer broker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> sent = new ArrayList<>();
        // Records each request's Cookie header. /login sets session and xsrf, and /refresh
        // replaces only xsrf.
        broker.createContext("/", exchange -> {
            sent.add(exchange.getRequestHeaders().getFirst("Cookie"));
            if (exchange.getRequestURI().getPath().equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "session=s1");
                exchange.getResponseHeaders().add("Set-Cookie", "xsrf=x1");
            } else if (exchange.getRequestURI().getPath().equals("/refresh")) {
                exchange.getResponseHeaders().add("Set-Cookie", "xsrf=x2");
            }
            // A length of -1 means the response has no body, so the headers alone complete it.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        broker.start();
        try {
            // The client is fetched for one account id, so all three calls share its cookie store.
            OkHttpClient client = BrokerHttpClient.getClientForAccount("acc_cookies");
            for (String path : new String[]{"/login", "/refresh", "/orders"}) {
                client.newCall(new Request.Builder().url("http://127.0.0.1:" + broker.getAddress().getPort() + path).build()).execute().close();
            }
            // The third request still sends session from /login, with xsrf updated to the /refresh
            // value: a response that sets some cookies does not drop the others.
            assertEquals("session=s1; xsrf=x2", sent.get(2));
        } finally {
            broker.stop(0);
        }
    }
}
