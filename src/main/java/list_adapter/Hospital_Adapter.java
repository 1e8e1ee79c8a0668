/*
 * Lists hospitals with their name and distance, opens Hospital_Profile with the "Hospital_ID"
 * extra on tap, and narrows the rows by name text through filter. The constructor snapshots the
 * starting hospitals. filter clears the shown list and refills it from that snapshot, so hospitals
 * added to the shown list after construction drop out on the next filter call.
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

import model.BinForHospitals;

import ui.hospital.Hospital_Profile;

/**
 * Hospital list that filters by name. allHospitals holds every hospital and feedItemList holds the
 * ones shown.
 */
public class Hospital_Adapter extends RecyclerView.Adapter<Hospital_Adapter.CustomViewHolder> {

    private List<BinForHospitals.Hospital> feedItemList;
    private List<BinForHospitals.Hospital> allHospitals;
    private Context mContext;

    public Hospital_Adapter(Context mContext, List<BinForHospitals.Hospital> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;

        // The copy is needed because feedItemList is the caller's list and filter clears it;
        // without the copy, the full set would be lost after the first search.
        allHospitals = new ArrayList<>();
        allHospitals.addAll(feedItemList);

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_doctor, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        // Rows read from the filtered list, so positions refer to the hospitals shown now.
        final BinForHospitals.Hospital feedItem = feedItemList.get(i);
        customViewHolder.txt_Title.setText(feedItem.getName());
        customViewHolder.txt_Distance.setText(feedItem.getDistance());

        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Hospital_Profile.class);
                i.putExtra("Hospital_ID",feedItem.getId());
                mContext.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    /**
     * Rebuilds the shown list in snapshot order. For example, with "Central" and "North Clinic",
     * the text "CEN" becomes "cen" and keeps only "Central", while an empty text restores both. A
     * null text throws.
     */
    public void filter(String charText) {
        // Both the query and each name are lowercased with the same default locale, so the match
        // ignores case.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing also empties the caller's list, because it is the same object.
        feedItemList.clear();
        if (charText.length() == 0) {
            feedItemList.addAll(allHospitals);
        }else{
            for (BinForHospitals.Hospital hospital : allHospitals) {
                // A hospital with a null name throws here.
                if (hospital.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    feedItemList.add(hospital);
                }
            }


        }
        // A full refresh is used because any number of rows may have appeared or disappeared.
        notifyDataSetChanged();
    }

    /**
     * Holds the name and distance views, which are looked up once per created row.
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Title, txt_Distance;

        public CustomViewHolder(View view) {
            super(view);
            this.txt_Title = view.findViewById(R.id.txt_name);
            this.txt_Distance = view.findViewById(R.id.txt_distance);

        }


    }




}
