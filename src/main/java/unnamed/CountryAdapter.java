/*
 * Lists countries as rows of a RecyclerView, one row per Country with its flag, name and calling
 * code, and reports a tapped row's country to a CountryPicker.OnCountryClickListener. The list
 * starts empty and changes only through setItems, which redraws every row; the holder finds a
 * row's three views once and binding fills them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galranix.cardiac.core.screens.firstresponder.signup.phone.view.country_picker.view.CountryPicker;

import java.util.ArrayList;
import java.util.List;

import org.aedmap.swissheart.R;

/**
 * Rows of the country picker: flag, name and "+" calling code. A tap hands the row's country to
 * the listener.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> {

    public Context context;
    public CountryPicker.OnCountryClickListener listener;
    /**
     * Starts empty, so the picker shows no rows and getItemCount returns 0 until setItems is
     * called.
     */
    public List<Country> items = new ArrayList<>();

    public CountryAdapter(Context context, CountryPicker.OnCountryClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void setItems(List<Country> countries) {
        items = countries;
        notifyDataSetChanged();
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View row = LayoutInflater.from(context).inflate(R.layout.frag_country_picker_item, parent, false);
        return new CountryHolder(row);
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, int position) {
        Country country = items.get(position);
        holder.flag.setImageResource(country.getFlagResId());
        holder.name.setText(country.getName());
        // Country keeps its calling code without the plus sign, so it is added here: "41" shows as
        // "+41".
        holder.dialCode.setText("+" + country.getDialCode());
        // The listener is replaced on each bind so that a recycled row reports the country it now
        // shows, not the one it showed before.
        holder.itemView.setOnClickListener(v -> listener.onCountryClick(v, country));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class CountryHolder extends RecyclerView.ViewHolder {
        public ImageView flag;
        public TextView name;
        public TextView dialCode;

        public CountryHolder(View row) {
            super(row);
            flag = row.findViewById(R.id.countryFlag);
            name = row.findViewById(R.id.countryName);
            dialCode = row.findViewById(R.id.countryDialCode);
        }
    }
}
