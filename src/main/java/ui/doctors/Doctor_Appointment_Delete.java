/*
 * Shows a doctor's profile for an existing appointment and lets the user cancel that appointment.
 * The doctor and appointment ids arrive as intent extras. One profile request fills the text
 * views, the social links, the coordinates, the image pager and the partner strip. The link and
 * map buttons read the fields that this request fills. Delete asks for confirmation, sends the
 * appointment id, and closes the screen on a success reply.
 */
package ui.doctors;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class Doctor_Appointment_Delete extends BaseDrawerMyRioActivity {

    private ImageView img_Home, img_Fb, img_Twitter, img_Instagram;
    private TextView txt_Distance, txt_Appointment_Time, txt_Doctor_Name, txt_Doctor_Details, txt_Doctor_ContactNo, txt_Doctor_Location, txt_partner_title, txt_Doctor_Rate;

    private RecyclerView lst_partners;

    private Button btn_Doctor_Map, btn_Delete;

    private ViewPager viewPager;
    private PageIndicatorView pageIndicatorView;

    private Context context = this;
    private PagerAdapter pagerAdapter;

    private Partner_Adapter partner_adapter;

    /**
     * Both ids come from the intent. Appointment_ID is the id sent when the appointment is
     * deleted.
     */
    private String doctor_ID,Appointment_ID;

    /**
     * These start empty and are filled only by a successful profile reply.
     */
    private String str_FB_Link = "",str_Twitter_Link = "",str_Instagram_Link = "",lat = "",lon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_delete_appointment);

        // register control
        registerControl();

        // The profile is requested only when extras are present. Without them the views stay
        // unfilled, and both ids stay null.
        if(getIntent().getExtras() != null)
        {
            doctor_ID = getIntent().getStringExtra("Doctor_ID");
            Appointment_ID = getIntent().getStringExtra("Appointment_ID");

            // Doctor profile
            getDoctorProfile(doctor_ID);
        }

        // click events
        clickEvents();
    }

    private void registerControl()
    {
        img_Home = findViewById(R.id.img_home);
        txt_Distance = findViewById(R.id.txt_distance);
        txt_Appointment_Time = findViewById(R.id.txt_appointment_time);
        txt_Doctor_Name = findViewById(R.id.txt_Doctor_Name);
        txt_Doctor_Details = findViewById(R.id.txt_Doctor_Details);
        txt_Doctor_ContactNo = findViewById(R.id.txt_Doctor_ContactNo);
        txt_Doctor_Location = findViewById(R.id.txt_Doctor_LocationName);
        txt_partner_title = findViewById(R.id.txt_partner_title);
        txt_Doctor_Rate = findViewById(R.id.txt_price);
        img_Fb = findViewById(R.id.img_facebook);
        img_Twitter = findViewById(R.id.img_twitter);
        img_Instagram = findViewById(R.id.img_instagram);
        btn_Delete = findViewById(R.id.btn_Delete);
        btn_Doctor_Map = findViewById(R.id.btn_Doctor_Map);

        // For recycle view
        lst_partners = findViewById(R.id.lst_Partners);
        viewPager = findViewById(R.id.view_pager);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);

        // Lays the partner list out as a horizontal strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lst_partners.setLayoutManager(layoutManager);

        lst_partners.setFocusable(false);
    }

    private void clickEvents()
    {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // Facebook click event
        img_Fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link fields are filled only after a successful profile load; until then,
                // or for a doctor without the link, the tap opens nothing.
                if (TextUtils.isEmpty(str_FB_Link)) return; // not loaded yet, or none
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_FB_Link));
                startActivity(intent);
            }
        });

        // Twitter click event
        img_Twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(str_Twitter_Link)) return; // not loaded yet, or none
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Twitter_Link));
                startActivity(intent);
            }
        });

        // Instagram click event
        img_Instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(str_Instagram_Link)) return; // not loaded yet, or none
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Instagram_Link));
                startActivity(intent);
            }
        });

        // Delete appointment
        btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only inside the listener handed to the yes/no dialog, never
                // directly on the button tap.
                Utils.yes_no_alertDialog(context, "", "¿Está seguro de cancelar la cita?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Delete_Appointment(Appointment_ID);
                    }
                });
            }
        });

        // Doctor Location
        btn_Doctor_Map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a geo URI from the stored coordinates and the shown location name. For
                // example, lat "10.5" and lon "-66.9" give "geo:10.5,-66.9?q=" followed by the
                // encoded "10.5,-66.9(name)" and then "&z=10".
                String uriBegin = "geo:" + lat + "," + lon;
                String query = lat + "," + lon + "("+txt_Doctor_Location.getText().toString()+")";
                // The query is encoded so that spaces and brackets in the location name survive
                // inside the URI.
                String encodedQuery = Uri.encode(query);
                String uriString = uriBegin + "?q=" + encodedQuery + "&z=10";
                Uri uri = Uri.parse(uriString);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        txt_Doctor_Name.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        txt_partner_title.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    /**
     * Fetches the doctor profile and, on a success reply, copies every field the screen and its
     * buttons use.
     */
    private void getDoctorProfile(String Doctor_ID) {
        Adapter adb = new Adapter(context);

        adb.getDoctor_Profile(Doctor_ID, new Adapter.SynceDataListener<BinForDoctor_Profile>() {
            @Override
            public void onSynced(BinForDoctor_Profile bin) {
                // The status is compared without regard to case. Any other reply, including null,
                // shows an alert whose message is the server text or empty.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    txt_Distance.setText(bin.getDoctorProfile().getDistance());
                    txt_Appointment_Time.setText(bin.getDoctorProfile().getAvailableAppointment());
                    txt_Doctor_Name.setText(bin.getDoctorProfile().getFullname());
                    txt_Doctor_Details.setText(bin.getDoctorProfile().getDescription());
                    txt_Doctor_ContactNo.setText(bin.getDoctorProfile().getCellphone());
                    txt_Doctor_Location.setText(bin.getDoctorProfile().getLocationName());
                    // The fee is shown with a "$" prefix added here.
                    txt_Doctor_Rate.setText("$"+bin.getDoctorProfile().getConsulting_fees());

                    str_FB_Link = bin.getDoctorProfile().getFacebookUrl();
                    str_Twitter_Link = bin.getDoctorProfile().getTwitterUrl();
                    str_Instagram_Link = bin.getDoctorProfile().getInstagramUrl();
                    lat = bin.getDoctorProfile().getLocationLat();
                    lon = bin.getDoctorProfile().getLocationLong();

                    // Profile images
                    pagerAdapter = new ViewPagerAdapter(context,bin.getDoctorProfile().getProfileUrls());
                    viewPager.setAdapter(pagerAdapter);

                    pageIndicatorView.setViewPager(viewPager);
                    pageIndicatorView.setCount(bin.getDoctorProfile().getProfileUrls().size());

                    // Partner images go to the horizontal list set up in registerControl.
                    partner_adapter = new Partner_Adapter(context,bin.getDoctorProfile().getPartnerUrls());
                    lst_partners.setAdapter(partner_adapter);
                } else {
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                }
            }
        });
    }

    // View pager adapter
    public class ViewPagerAdapter extends PagerAdapter {
        // Declare Variables
        Context context;
        List<String> profile_urls;
        LayoutInflater inflater;

        /**
         * Keeps the list it is given. Page count and image URLs are read from that list.
         */
        public ViewPagerAdapter(Context context, List<String> profile_url) {
            this.context = context;
            this.profile_urls = profile_url;
        }

        @Override
        public int getCount() {
            // One page per profile image URL.
            return profile_urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast means the root of viewpager_item must be a LinearLayout, and destroyItem
            // relies on the same cast.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Declare Variables
            ImageView img_Profile;

            inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without attaching, and is added to the container a few lines
            // below.
            View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

            img_Profile = itemView.findViewById(R.id.img_Header);

            // The placeholder image is shown while loading and also when the load fails.
            Picasso.with(context).load(profile_urls.get(position)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(img_Profile);

            container.addView(itemView);

            // The page view itself is the key object that the pager later hands to
            // isViewFromObject and destroyItem.
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView((LinearLayout) object);
        }
    }

    // Delete appointment
    private void Delete_Appointment(String id)
    {
        Adapter adb = new Adapter(context);

        // Only a success reply closes the screen. A failed or null reply leaves it open with no
        // message.
        adb.delete_Appointment(id, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                if(bin != null && bin.getStatus().equalsIgnoreCase("success"))
                {
                    finish();
                }
            }
        });
    }
}
