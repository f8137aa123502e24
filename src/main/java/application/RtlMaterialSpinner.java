/*
 * Wraps every adapter given to the spinner in one that puts the hint row first, so the spinner
 * always has one more row than the data. The hint is read once, from the layout attributes, in the
 * constructor. Callers subtract one from the selected position to get a data index.
 */
package application;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import ir.dr.nitro360.R;

/**
 * A spinner that shows its hint (attribute ms_hint) as item 0, so that position 0 means nothing
 * is chosen and position n is the adapter's item n - 1.
 */
public class RtlMaterialSpinner extends AppCompatSpinner {
    private final CharSequence hint;

    public RtlMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RtlMaterialSpinner);
        // getString gives null when the layout sets no ms_hint, and the hint row then shows no
        // text.
        hint = a.getString(R.styleable.RtlMaterialSpinner_ms_hint);
        // A TypedArray must be recycled once its values are read.
        a.recycle();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Example: a three-item adapter gives four rows, where row 0 is the hint and row 3 is item
        // 2.
        super.setAdapter(new HintAdapter(adapter));
    }

    public void setPaddingSafe(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter items;

        HintAdapter(SpinnerAdapter items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : items.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so the hint row has id 0 and no id comes from the wrapped
            // adapter.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position > 0) {
                // convertView is passed as null so that a recycled hint TextView is never handed
                // to the wrapped adapter for reuse.
                return items.getView(position - 1, null, parent);
            }
            TextView hintView = new TextView(parent.getContext());
            hintView.setText(hint);
            // The colour and the padding are fixed, and the padding is in pixels.
            hintView.setTextColor(0xFF757575);
            hintView.setPadding(24, 24, 24, 24);
            return hintView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // In the drop-down list the hint row reuses the grey TextView built by getView.
            return position > 0 ? items.getDropDownView(position - 1, null, parent) : getView(0, null, parent);
        }
    }
}
