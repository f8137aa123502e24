/*
 * RecyclerView adapter that inflates one row per AccountConfig in the given list and fills four
 * text views. Two of them show the account name and a broker caption with the username; the other
 * two always show fixed status and buying-power texts.
 */
package broker.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import broker.model.AccountConfig;

import ir.dr.nitro360.R;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.ViewHolder> {
    private final List<AccountConfig> accountList;

    public AccountAdapter(List<AccountConfig> accountList) {
        // The list is kept by reference, so changes made to it show up only after the owner calls
        // one of the adapter's notify methods.
        this.accountList = accountList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_broker_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AccountConfig account = accountList.get(position);
        // A null name falls back to a generic label, and a null username shows dashes.
        holder.txtName.setText(account.accountName != null ? account.accountName : "حساب کارگزاری");
        holder.txtBroker.setText("کارگزاری: مفید (EasyTrader) - کاربر: " + (account.username != null ? account.username : "---"));
        holder.txtStatus.setText("⏳ Direct API در حال توسعه");
        holder.txtBuyingPower.setText("قدرت خرید آزمایشی: 15,420,000 تومان");
    }

    @Override
    public int getItemCount() {
        return accountList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        TextView txtBroker;
        TextView txtStatus;
        TextView txtBuyingPower;

        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding does no findViewById calls.
            txtName = itemView.findViewById(R.id.txt_account_name);
            txtBroker = itemView.findViewById(R.id.txt_broker_title);
            txtStatus = itemView.findViewById(R.id.txt_status_badge);
            txtBuyingPower = itemView.findViewById(R.id.txt_buying_power);
        }
    }
}
