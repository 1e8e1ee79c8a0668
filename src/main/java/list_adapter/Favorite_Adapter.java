/*
 * Shows favorites of five types in a RecyclerView of swipe-reveal rows, each with a name, a
 * distance and a type icon. The type ID string "1" to "5" picks both the icon and the profile
 * screen that a row tap opens: doctor, home doctor, hospital, pharmacy or laboratory, each with
 * its own extra key for the ID. A revealed delete control asks for confirmation, then
 * setFav_UnFavorite sends the status to the server. On a "success" reply it removes the favorite
 * from the shared list and switches to the empty-state image when none remain.
 */
package list_adapter;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.drabera.R;

import java.util.List;

import model.BinForFavorites;
import model.BinForSuccess;

import ui.doctors.Doctor_Profile;
import ui.farmacy.Pharmacy_Profile;
import ui.home_doctors.Home_Doctor_Profile;
import ui.hospital.Hospital_Profile;
import ui.laboratory.Laboratory_Profile;

public class Favorite_Adapter extends RecyclerView.Adapter<Favorite_Adapter.CustomViewHolder> {

    /**
     * This is the caller's own list object, so removals made here also change the caller's list.
     */
    private List<BinForFavorites.Favorite> feedItemList;
    private Context mContext;
    /**
     * Shown in place of recyclerView once the last favorite has been removed.
     */
    private ImageView img_No_Fav;
    private RecyclerView recyclerView;

    public Favorite_Adapter(Context mContext, List<BinForFavorites.Favorite> feedItemList,
                            ImageView img_No_Fav, RecyclerView recyclerView) {
        this.feedItemList = feedItemList;
        this.mContext = mContext;
        this.img_No_Fav = img_No_Fav;
        this.recyclerView =recyclerView;

    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_favorite, viewGroup, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder customViewHolder, final int position) {
        final BinForFavorites.Favorite feedItem = feedItemList.get(position);
        customViewHolder.bind(feedItem);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return (null != feedItemList ? feedItemList.size() : 0);
    }


    /**
     * Looks up the row's views once when the row is created; bind reuses them whenever a recycled
     * row gets a new favorite.
     */
    protected class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txt_Title, txt_Distance;
        View deleteLayout;
        ImageView img_Type;
        SwipeRevealLayout swipeRevealLayout;
        LinearLayout lnr_main;

        public CustomViewHolder(View view) {
            super(view);
            this.txt_Title = view.findViewById(R.id.txt_name);
            this.txt_Distance = view.findViewById(R.id.txt_distance);
            this.deleteLayout = itemView.findViewById(R.id.delete_layout);
            this.swipeRevealLayout = view.findViewById(R.id.swipe_layout);
            this.img_Type = view.findViewById(R.id.img_Type);
            this.lnr_main = view.findViewById(R.id.lnr_main);
        }

        /**
         * Rebinds the listeners and the content on every call, so a recycled row acts on the
         * favorite bound to it now.
         */
        public void bind(final BinForFavorites.Favorite data) {

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.yes_no_alertDialog(mContext, "", "¿Está seguro de eliminar de favoritos?",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The swipe panel closes as soon as the user confirms, before
                                    // the server replies.
                                    swipeRevealLayout.close(false);
                                    // Status "False" is sent to unfavorite. The favorite itself is
                                    // handed on, as its position may change before the reply.
                                    setFav_UnFavorite(data.getId(), data.getTypeId(), "False", data);
                                }
                            });
                }
            });

            lnr_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type ID is compared as a string, ignoring case, against "1" to "5". A
                    // value outside that range makes the tap do nothing, and a null type ID
                    // throws.
                    if (data.getTypeId().equalsIgnoreCase("1")){
                        Intent i = new Intent(mContext, Doctor_Profile.class);
                        i.putExtra("Doctor_ID",data.getId());
                        mContext.startActivity(i);
                    }else if (data.getTypeId().equalsIgnoreCase("2")){
                        Intent i = new Intent(mContext, Home_Doctor_Profile.class);
                        // Each profile screen gets the ID under its own key: "Doctor_ID",
                        // "Home_Doctor_ID", "Hospital_ID", "Pharmacy_ID" or "Laboratory_ID".
                        i.putExtra("Home_Doctor_ID",data.getId());
                        mContext.startActivity(i);
                    }else if (data.getTypeId().equalsIgnoreCase("3")){
                        Intent i = new Intent(mContext, Hospital_Profile.class);
                        i.putExtra("Hospital_ID",data.getId());
                        mContext.startActivity(i);
                    }else if (data.getTypeId().equalsIgnoreCase("4")){
                        Intent i = new Intent(mContext, Pharmacy_Profile.class);
                        i.putExtra("Pharmacy_ID",data.getId());
                        mContext.startActivity(i);
                    }else if (data.getTypeId().equalsIgnoreCase("5")){
                        Intent i = new Intent(mContext, Laboratory_Profile.class);
                        i.putExtra("Laboratory_ID",data.getId());
                        mContext.startActivity(i);
                    }
                }
            });

            // The name and distance strings are shown exactly as the model gives them.
            txt_Title.setText(data.getName());
            txt_Distance.setText(data.getDistance());

            // The same "1" to "5" mapping picks the icon. For example, type "4" shows the pharmacy
            // icon and opens Pharmacy_Profile. A type outside the range sets no icon in this call.
            if (data.getTypeId().equalsIgnoreCase("1")) {
                img_Type.setImageResource(R.drawable.fav_doctor_icon);
            } else if (data.getTypeId().equalsIgnoreCase("2")) {
                img_Type.setImageResource(R.drawable.fav_home_doctor_icon);
            } else if (data.getTypeId().equalsIgnoreCase("3")) {
                img_Type.setImageResource(R.drawable.fav_hospital_icon);
            } else if (data.getTypeId().equalsIgnoreCase("4")) {
                img_Type.setImageResource(R.drawable.fav_farmacy_icon);
            } else if (data.getTypeId().equalsIgnoreCase("5")) {
                img_Type.setImageResource(R.drawable.fav_lab_icon);
            }
        }


    }


    /**
     * Sends strStatus for this id and type to the server. The favorite is dropped locally only
     * when the reply status is "success".
     */
    private void setFav_UnFavorite(String id,String Type_ID,String strStatus,final BinForFavorites.Favorite favorite) {

        Adapter adb = new Adapter(mContext);
        // A new Adapter is created for each request, and the reply arrives through the onSynced
        // callback.
        adb.setFavorite(id, Type_ID, strStatus,
                new Adapter.SynceDataListener<BinForSuccess>() {
                    @Override
                    public void onSynced(BinForSuccess bin) {
                        // A null reply, or any status other than "success", leaves the list and
                        // both views unchanged.
                        if (bin != null) {
                            if (bin.getStatus().equalsIgnoreCase("success")) {

                                // Removes by object rather than by position, so the right entry
                                // goes even if rows moved while the request was pending.
                                feedItemList.remove(favorite);
                                notifyDataSetChanged();

                                // For example, removing the last favorite leaves a size of 0,
                                // which shows the empty image and hides the list. Any remaining
                                // favorite keeps the list visible.
                                if (feedItemList.size() == 0){
                                    img_No_Fav.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }else {
                                    img_No_Fav.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }

                        }


                    }

                });


    }


}
