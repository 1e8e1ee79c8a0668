/*
 * Shows pharmacies as rows of name and distance in a RecyclerView, starts the pharmacy profile for
 * a tapped row, and filters the rows by name. The caller's list is the one displayed and is
 * changed in place by filter. allPharmacies keeps a full copy from construction, which every
 * filter rebuilds from before notifying the RecyclerView.
 */
package list_adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.BinForPharmacy;

import ui.farmacy.Pharmacy_Profile;

public class Pharmacy_Adapter extends RecyclerView.Adapter<Pharmacy_Adapter.CustomViewHolder> {
    private List<BinForPharmacy.Pharmacy> feedItemList;
    private Context mContext;
    private List<BinForPharmacy.Pharmacy> allPharmacies;

    /**
     * allPharmacies is filled here, before the first filter can empty feedItemList; pharmacies the
     * caller adds to its list after this point are not in the copy, and the next filter removes
     * them.
     */
    public Pharmacy_Adapter(Context context, List<BinForPharmacy.Pharmacy> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        allPharmacies = new ArrayList<>();
        allPharmacies.addAll(feedItemList);
    }

    @Override
    public Pharmacy_Adapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Reuses the same row layout as the doctor rows, so it must contain txt_name and
        // txt_distance.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_doctor, viewGroup, false);
        return new Pharmacy_Adapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Pharmacy_Adapter.CustomViewHolder customViewHolder, int i) {
        final BinForPharmacy.Pharmacy feedItem = feedItemList.get(i);
        //Setting text view title
        customViewHolder.txt_Title.setText(feedItem.getName());
        customViewHolder.txt_Distance.setText(feedItem.getDistance());
        // A new listener is set on each bind because holders are recycled; it captures feedItem,
        // so it sends the id of the pharmacy now shown.
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext,Pharmacy_Profile.class);
                i.putExtra("Pharmacy_ID",feedItem.getId());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Title,txt_Distance;

        public CustomViewHolder(View view) {
            super(view);
            txt_Title = view.findViewById(R.id.txt_name);
            txt_Distance = view.findViewById(R.id.txt_distance);
        }
    }

    /**
     * Lowercases the query and each name in the default locale and keeps names that contain the
     * query: "far" keeps "Farmacia Central". An empty string restores all pharmacies. A null query
     * throws before the list is cleared.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        feedItemList.clear();
        if (charText.length() == 0) {
            feedItemList.addAll(allPharmacies);
        } else {
            for (BinForPharmacy.Pharmacy pharmacy : allPharmacies) {
                if (pharmacy.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    feedItemList.add(pharmacy);
                }
            }
        }
        notifyDataSetChanged();
    }
}
