/*
 * Lists specializations by name in a RecyclerView, opens the doctor list for a tapped
 * specialization, and narrows the rows by a name search. The displayed list is the one the caller
 * passed in, while allSpecializations keeps a full copy taken at construction. filter empties the
 * displayed list and refills it from that copy before redrawing, and binding always reads from the
 * displayed list.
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

import model.BinForSpecialization;

import ui.doctors.Doctor_List;

public class Specialization_Adapter extends RecyclerView.Adapter<Specialization_Adapter.CustomViewHolder> {
    private List<BinForSpecialization.Specialization> feedItemList;
    private Context mContext;
    private List<BinForSpecialization.Specialization> allSpecializations;

    /**
     * The copy is taken once here; specializations the caller adds to its list later are not in
     * it, so the next filter drops them.
     */
    public Specialization_Adapter(Context context, List<BinForSpecialization.Specialization> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = context;
        allSpecializations = new ArrayList<>();
        allSpecializations.addAll(feedItemList);
    }

    @Override
    public Specialization_Adapter.CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses its own row layout, which needs only the txt_name view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_specialization, viewGroup, false);
        return new Specialization_Adapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Specialization_Adapter.CustomViewHolder customViewHolder, int i) {
        final BinForSpecialization.Specialization feedItem = feedItemList.get(i);
        //Setting text view title
        customViewHolder.txt_Title.setText(feedItem.getSpecializationName());
        // The click captures feedItem from this bind, so after a filter a recycled row opens the
        // specialization it now shows. It passes that specialization's name and id to Doctor_List.
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Doctor_List.class);
                i.putExtra("Category_Name", feedItem.getSpecializationName());
                i.putExtra("Category_ID", feedItem.getSpecializationId());
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != feedItemList ? feedItemList.size() : 0);
    }

    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Title;

        public CustomViewHolder(View view) {
            super(view);
            txt_Title = view.findViewById(R.id.txt_name);
        }
    }

    /**
     * Keeps specializations whose name contains the query after both are lowercased in the default
     * locale: "CARD" keeps "Cardiology", but "logy card" keeps nothing. An empty query refills the
     * full list. notifyDataSetChanged redraws every row because no per-row changes are tracked.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        feedItemList.clear();
        if (charText.length() == 0) {
            feedItemList.addAll(allSpecializations);
        } else {
            for (BinForSpecialization.Specialization specialization : allSpecializations) {
                if (specialization.getSpecializationName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    feedItemList.add(specialization);
                }
            }
        }
        notifyDataSetChanged();
    }
}
