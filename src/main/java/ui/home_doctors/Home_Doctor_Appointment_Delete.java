/*
 * Shows the profile of the doctor for an existing appointment and lets the user cancel that
 * appointment. When the intent carries extras, onCreate stores the "Doctor_ID" and
 * "Appointment_ID" values and fetches the profile. The profile's callback fills the texts, the
 * photo pager with its page indicator, and the horizontal partner list. The delete button asks for
 * confirmation, and the dialog's listener sends the cancellation for Appointment_ID. Only a
 * successful answer closes the screen.
 */
package ui.home_doctors;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;
import com.rd.PageIndicatorView;
import com.squareup.picasso.Picasso;

import java.util.List;

import list_adapter.Partner_Adapter;

import model.BinForDoctor_Profile;
import model.BinForSuccess;

import ui.HomeScreenActivity;

public class Home_Doctor_Appointment_Delete extends BaseDrawerMyRioActivity {

    private ImageView img_Home;
    private TextView txt_Distance,txt_Appointment_Time,txt_Doctor_Name,txt_Doctor_Details,txt_Doctor_Location,txt_partner_title;
    private RecyclerView lst_partners;
    private TextView txt_Doctor_Rate;
    private Button btn_Delete,btn_Doctor_Map;
    private Context context = this;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PageIndicatorView pageIndicatorView;
    private Partner_Adapter partner_adapter;
    /**
     * lat and lon start empty and hold the profile's coordinates once it loads.
     */
    private String doctor_ID,lat="",lon="",Appointment_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_doctor_delete_appointment);
        registerControl();
        if (getIntent().getExtras() != null) {
            doctor_ID = getIntent().getStringExtra("Doctor_ID");
            Appointment_ID = getIntent().getStringExtra("Appointment_ID");
            // The profile is requested only when extras exist; without them every view keeps its
            // layout default.
            getDoctorProfile(doctor_ID);
        }
        clickEvents();
    }

    private void registerControl()
    {
        img_Home =  findViewById(R.id.img_home);
        txt_Distance =  findViewById(R.id.txt_distance);
        txt_Appointment_Time = findViewById(R.id.txt_appointment_time);
        txt_Doctor_Name= findViewById(R.id.txt_Doctor_Name);
        txt_Doctor_Details = findViewById(R.id.txt_Doctor_Details);
        txt_Doctor_Location = findViewById(R.id.txt_Doctor_LocationName);
        txt_partner_title = findViewById(R.id.txt_partner_title);
        txt_Doctor_Rate = findViewById(R.id.txt_price);
        btn_Delete = findViewById(R.id.btn_Delete);
        lst_partners= findViewById(R.id.lst_Partners);
        viewPager = findViewById(R.id.view_pager);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Partner images are laid out in a single horizontal row.
        lst_partners.setLayoutManager(layoutManager);
        lst_partners.setFocusable(false);

    }

    private void  clickEvents()
    {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener given to this dialog is what runs Delete_Appointment. It uses the
                // Appointment_ID stored in onCreate, which stays null if the intent had no extras.
                Utils.yes_no_alertDialog(context, "", "¿Está seguro de cancelar la cita?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                           Delete_Appointment(Appointment_ID);
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bold custom font is reapplied whenever the screen comes back to the foreground.
        txt_Doctor_Name.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        txt_partner_title.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }



    private void getDoctorProfile(String Doctor_ID)
    {
        Adapter adb = new Adapter(context);
        adb.getDoctor_Profile(Doctor_ID, new Adapter.SynceDataListener<BinForDoctor_Profile>()
        {
            @Override
            public void onSynced(BinForDoctor_Profile bin)
            {
                if (bin != null && bin.getStatus().equalsIgnoreCase("success"))
                {
                    txt_Distance.setText(bin.getDoctorProfile().getDistance());
                    txt_Appointment_Time.setText(bin.getDoctorProfile().getAvailableAppointment());
                    txt_Doctor_Name.setText(bin.getDoctorProfile().getFullname());
                    txt_Doctor_Details.setText(bin.getDoctorProfile().getDescription());
                    txt_Doctor_Location.setText(bin.getDoctorProfile().getLocationName());
                    // The fee gets a "$" prefix, so a fee of 50 displays as "$50".
                    txt_Doctor_Rate.setText("$"+bin.getDoctorProfile().getConsulting_fees());
                    lat = bin.getDoctorProfile().getLocationLat();
                    lon = bin.getDoctorProfile().getLocationLong();
                    // The pager gets one page per profile URL, and the indicator is given the same
                    // count so its dots match the pages.
                    pagerAdapter = new ViewPagerAdapter(context,bin.getDoctorProfile().getProfileUrls());
                    viewPager.setAdapter(pagerAdapter);
                    pageIndicatorView.setViewPager(viewPager);
                    pageIndicatorView.setCount(bin.getDoctorProfile().getProfileUrls().size());

                    partner_adapter = new Partner_Adapter(context,bin.getDoctorProfile().getPartnerUrls());
                    lst_partners.setAdapter(partner_adapter);
                }
                else {
                    // A null response shows an alert with an empty message; a non-success status
                    // shows the server's message.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one pager page per profile image URL. Each page is added to the container when
     * instantiated and removed when destroyed.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;
        Context context;
        List<String> profile_urls;

        public ViewPagerAdapter(Context context, List<String> profile_url) {
            this.context = context;
            this.profile_urls = profile_url;
        }

        @Override
        public int getCount() {
            return profile_urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast assumes viewpager_item's root is a LinearLayout, because instantiateItem
            // returns that inflated root as the page key. Any other root type would throw
            // ClassCastException here and in destroyItem.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with attachToRoot false and then calling addView attaches the page exactly
            // once.
            View itemView = inflater.inflate(R.layout.viewpager_item, container,
                    false);

            ImageView img_Profile = itemView.findViewById(R.id.img_Header);

            // Picasso shows the placeholder while loading and also when the URL fails to load.
            Picasso.with(context)
                    .load(profile_urls.get(position))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(img_Profile);

            container.addView(itemView);

            // The page view itself is returned as the key that isViewFromObject and destroyItem
            // receive back.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the page here balances the addView in instantiateItem.
            container.removeView((LinearLayout) object);

        }
    }

    private void Delete_Appointment(String id)
    {
        Adapter adb = new Adapter(context);
        adb.delete_Appointment(id, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {

                // Only a "success" status closes the screen; a null or failed response leaves it
                // open with no message.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success"))
                {
                    finish();
                }
            }
        });
    }
}
