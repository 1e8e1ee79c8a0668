/*
 * Lists home-visit doctors in a RecyclerView that reuses the custom_doctor row layout. Each row
 * shows the full name and distance, and tapping a row opens Home_Doctor_Profile with the ID in the
 * "Home_Doctor_ID" extra.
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

import java.util.List;

import model.BinForHomeDoctors;

import ui.home_doctors.Home_Doctor_Profile;

public class Home_Doctor_Adapter extends RecyclerView.Adapter<Home_Doctor_Adapter.CustomViewHolder> {

    private List<BinForHomeDoctors.Homedoctor> feedItemList;
    private Context mContext;

    public Home_Doctor_Adapter(Context mContext, List<BinForHomeDoctors.Homedoctor> feedItemList) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_doctor, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
        final BinForHomeDoctors.Homedoctor feedItem = feedItemList.get(i);
        customViewHolder.txt_Title.setText(feedItem.getFullname());
        // The distance string is shown exactly as the model gives it, with no formatting or units
        // added.
        customViewHolder.txt_Distance.setText(feedItem.getDistance());

        // A fresh listener is set on each bind. The final feedItem it captures makes a recycled
        // row open the doctor bound to it now.
        customViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, Home_Doctor_Profile.class);
                i.putExtra("Home_Doctor_ID",feedItem.getId());
                mContext.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the view shows nothing instead of failing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }


    /**
     * Holds the name and distance views, which are looked up once per created row rather than on
     * every bind.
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
