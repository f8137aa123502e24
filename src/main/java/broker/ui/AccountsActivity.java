/*
 * Screen that lists broker accounts in two expandable cards built by hand inside a LinearLayout.
 * The first card's rows come from the easyAccounts list. Each row can log in through
 * EasyTraderConnector on a worker thread, with the result posted back to the UI thread, or be
 * deleted. Adding an account through a dialog, or deleting one, changes the list and then rebuilds
 * every card from scratch with renderBrokerCards. State that must survive a rebuild, such as
 * whether the first card is expanded, is therefore kept in fields. The second card has no rows,
 * and its add button only shows a notice.
 */
package broker.ui;

import activity.EnhancedActivity;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import application.CustomToast;

import broker.easytrader.EasyTraderConnector;
import broker.model.AccountConfig;

import ir.dr.nitro360.R;

import java.util.ArrayList;
import java.util.List;

public class AccountsActivity extends EnhancedActivity {
    private LinearLayout containerBrokers;
    /**
     * Kept in a field so each rebuild restores the first card's expansion; the card starts
     * expanded.
     */
    private boolean isEasyExpanded = true;

    // In-memory account list for EasyTrader (populated dynamically)
    private final List<AccountConfig> easyAccounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broker_accounts);

        ImageView btnBack = findViewById(R.id.btn_back);
        // The null check lets a layout without a back button still load.
        if (btnBack != null) {
            btnBack.setOnClickListener(v -> finish());
        }

        containerBrokers = findViewById(R.id.container_brokers);
        
        // Sample account shown when the screen opens
        AccountConfig seed = new AccountConfig();
        // The seed has no password, so logging it in sends an empty password.
        seed.accountId = "acc_1";
        seed.accountName = "کاربر نمونه";
        seed.brokerType = "easy";
        seed.username = "09000000000";
        // Added before the first render so the card opens with a count of one.
        easyAccounts.add(seed);

        renderBrokerCards();
    }

    private void renderBrokerCards() {
        // Clearing first keeps repeated renders from stacking duplicate cards.
        containerBrokers.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);

        // ── EasyTrader Card ──────────────────────────────────────────────────
        View easyCard = inflater.inflate(R.layout.item_broker_card, containerBrokers, false);
        TextView txtEasyName = easyCard.findViewById(R.id.txt_broker_name);
        TextView txtEasyCount = easyCard.findViewById(R.id.txt_account_count);
        LinearLayout containerEasySubs = easyCard.findViewById(R.id.container_sub_accounts);
        ImageView btnExpandEasy = easyCard.findViewById(R.id.btn_expand);
        Button btnAddEasy = easyCard.findViewById(R.id.btn_add_sub_account);

        txtEasyName.setText("ایزی‌تریدر (مفید)");
        txtEasyCount.setText(easyAccounts.size() + " اکانت ذخیره شده");
        
        // Visibility and arrow angle both come from the field: 90 degrees when expanded, 0 when
        // collapsed.
        containerEasySubs.setVisibility(isEasyExpanded ? View.VISIBLE : View.GONE);
        btnExpandEasy.setRotation(isEasyExpanded ? 90 : 0);

        btnExpandEasy.setOnClickListener(v -> {
            // The field is flipped before the views are updated, so the next rebuild shows the
            // same state; the arrow turns over 200 ms.
            isEasyExpanded = !isEasyExpanded;
            containerEasySubs.setVisibility(isEasyExpanded ? View.VISIBLE : View.GONE);
            btnExpandEasy.animate().rotation(isEasyExpanded ? 90 : 0).setDuration(200).start();
        });

        // Render Sub Accounts for EasyTrader
        containerEasySubs.removeAllViews();
        // With no accounts a gray placeholder text stands in for the rows.
        if (easyAccounts.isEmpty()) {
            TextView emptyTxt = new TextView(this);
            emptyTxt.setText("هیچ اکانتی ثبت نشده است.");
            emptyTxt.setTextColor(getResources().getColor(android.R.color.darker_gray));
            emptyTxt.setPadding(8, 16, 8, 16);
            containerEasySubs.addView(emptyTxt);
        } else {
            for (int i = 0; i < easyAccounts.size(); i++) {
                final AccountConfig account = easyAccounts.get(i);
                View subRow = inflater.inflate(R.layout.item_sub_account_row, containerEasySubs, false);

                TextView subName = subRow.findViewById(R.id.txt_sub_name);
                TextView subStatus = subRow.findViewById(R.id.txt_sub_status);
                Button btnLogin = subRow.findViewById(R.id.btn_login_acc);
                ImageView btnDelete = subRow.findViewById(R.id.btn_delete_acc);

                // Shows the account name, or the username when the name is null.
                subName.setText(account.accountName != null ? account.accountName : account.username);
                // Every rebuild resets the row to the disconnected text, so an earlier login
                // result is not shown again.
                subStatus.setText("قطع اتصال");

                // The position is captured for this row's lambdas. It is used for the fallback id
                // and for deletion, and it stays correct because every change rebuilds the rows
                // and recaptures positions.
                final int index = i;
                btnLogin.setOnClickListener(v -> {
                    CustomToast.show(this, "در حال اتصال مستقیم به ایزی‌تریدر...", false);
                    
                    // Direct API login on a background thread
                    new Thread(() -> {
                        try {
                            // Accounts without an id fall back to a position-based one, e.g. the
                            // row at position 2 gets "acc_2". The session and token kept in
                            // BrokerHttpClient follow that id, not the connector object.
                            EasyTraderConnector connector = new EasyTraderConnector(account.accountId != null ? account.accountId : "acc_" + index);
                            
                            // Calling login directly
                            boolean loginOk = connector.login(account.username, account.password != null ? account.password: "");

                            // Views may only be touched on the UI thread, so the result is posted
                            // back before the status text and toast change.
                            runOnUiThread(() -> {
                                if (loginOk) {
                                    subStatus.setText("متصل (Direct API)");
                                    CustomToast.show(this, "ورود موفقیت‌آمیز به حساب ✅", true);
                                } else {
                                    subStatus.setText("خطا در احراز هویت");
                                    CustomToast.show(this, "ورود ناموفق. لطفاً اطلاعات را بررسی کنید.", true);
                                }
                            });
                        } catch (Exception e) {
                            runOnUiThread(() -> {
                                subStatus.setText("خطای اتصال");
                                CustomToast.show(this, "خطا در ارتباط با سرور کارگزاری", true);
                            });
                        }
                    }).start();
                });

                btnDelete.setOnClickListener(v -> {
                    // Removes by position and then rebuilds, so the remaining rows get fresh
                    // positions.
                    easyAccounts.remove(index);
                    renderBrokerCards();
                    CustomToast.show(this, "حساب حذف شد", false);
                });

                containerEasySubs.addView(subRow);
            }
        }

        btnAddEasy.setOnClickListener(v -> showAddAccountDialog());
        containerBrokers.addView(easyCard);

        // ── Farabi Card ──────────────────────────────────────────────────────
        View farabiCard = inflater.inflate(R.layout.item_broker_card, containerBrokers, false);
        TextView txtFarabiName = farabiCard.findViewById(R.id.txt_broker_name);
        TextView txtFarabiCount = farabiCard.findViewById(R.id.txt_account_count);
        LinearLayout containerFarabiSubs = farabiCard.findViewById(R.id.container_sub_accounts);
        ImageView btnExpandFarabi = farabiCard.findViewById(R.id.btn_expand);
        Button btnAddFarabi = farabiCard.findViewById(R.id.btn_add_sub_account);

        txtFarabiName.setText("فارابی (فارابیکس‌سو)");
        // The second card always shows a zero count and starts collapsed.
        txtFarabiCount.setText("۰ اکانت ذخیره شده");
        containerFarabiSubs.setVisibility(View.GONE);
        btnExpandFarabi.setRotation(0);

        btnExpandFarabi.setOnClickListener(v -> {
            // State is read from the view's visibility rather than a field, so this card reopens
            // collapsed after every rebuild.
            boolean isVis = containerFarabiSubs.getVisibility() == View.VISIBLE;
            containerFarabiSubs.setVisibility(isVis ? View.GONE : View.VISIBLE);
            btnExpandFarabi.animate().rotation(isVis ? 0 : 90).setDuration(200).start();
        });

        btnAddFarabi.setOnClickListener(v -> {
            CustomToast.show(this, "پشتیبانی Direct API این کارگزاری به زودی فعال می‌شود", true);
        });

        containerBrokers.addView(farabiCard);

        // Update top broker counter text
        TextView txtCounter = findViewById(R.id.txt_broker_counter);
        if (txtCounter != null) {
            // The counter is the account count plus one, so with only the seed account it reads 2
            // out of 50.
            txtCounter.setText("تا ۵۰ کارگزاری (" + (easyAccounts.size() + 1) + "/۵۰)");
        }
    }

    private void showAddAccountDialog() {
        final Dialog dialog = new Dialog(this);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the dialog layout's own background show
            // through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_add_account);

        EditText edtName = dialog.findViewById(R.id.edt_acc_name);
        EditText edtUser = dialog.findViewById(R.id.edt_username);
        EditText edtPass = dialog.findViewById(R.id.edt_password);
        Button btnSave = dialog.findViewById(R.id.btn_save);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);

        btnSave.setOnClickListener(v -> {
            String name = edtName.getText().toString().trim();
            String user = edtUser.getText().toString().trim();
            String pass = edtPass.getText().toString().trim();

            // Title and username are required after trimming; an empty password is accepted.
            if (name.isEmpty() || user.isEmpty()) {
                CustomToast.show(this, "لطفاً عنوان و نام کاربری را وارد کنید.", true);
                return;
            }

            AccountConfig newAcc = new AccountConfig();
            // The id comes from the current time in milliseconds, so two accounts saved in the
            // same millisecond would get the same id.
            newAcc.accountId = "acc_" + System.currentTimeMillis();
            newAcc.accountName = name;
            newAcc.username = user;
            newAcc.password = pass;
            newAcc.brokerType = "easy";
            easyAccounts.add(newAcc);

            // The list is rebuilt before the dialog closes, so the new row is already on screen
            // when the dialog goes away.
            renderBrokerCards();
            CustomToast.show(this, "حساب کارگزاری با موفقیت اضافه شد ✅", true);
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
