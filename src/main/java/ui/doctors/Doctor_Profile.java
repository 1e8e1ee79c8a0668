/*
 * Shows one doctor's profile for the ID passed in the "Doctor_ID" extra. onCreate binds the views,
 * starts the profile fetch through Adapter and then attaches the click handlers. The fetch
 * callback fills in the text fields, the favorite icon, the four link fields, the coordinates, the
 * photo pager and the partner list. The link and map handlers read those same fields, so until the
 * callback has stored values, taps on those icons and the map button return without acting. The
 * favorite toggle and the appointment button post their own requests or open other screens using
 * the same doctor_ID.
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
import ui.LoginActivity;

public class Doctor_Profile extends BaseDrawerMyRioActivity {

    /**
     * Set when the activity object is constructed and used as the Context by every listener,
     * adapter and dialog below.
     */
    private Context context = this;
    private ImageView img_Home, img_Favorite, img_Fb, img_Twitter, img_Instagram, img_Web;
    private TextView txt_Distance, txt_Appointment_Time, txt_Doctor_Name, txt_Doctor_Details, txt_Doctor_ContactNo, txt_Doctor_Location, txt_Doctor_Website, txt_partner_title;
    private Button btn_appointment, btn_Doctor_Map;
    /**
     * The link fields start as "" so the isEmpty guards in the click handlers skip taps until
     * getDoctorProfile overwrites them with the server values.
     */
    private String doctor_ID, str_FB_Link = "", str_Twitter_Link = "", str_Instagram_Link = "", str_Web_Link = "";
    private RecyclerView lst_partners;
    private Partner_Adapter partner_adapter;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PageIndicatorView pageIndicatorView;
    /**
     * Kept as strings exactly as the profile returns them; the map handler parses them with
     * Float.parseFloat only when it is tapped.
     */
    private String lat = "", lon = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_profile);

        registerControl();

        // Without extras doctor_ID stays null and no profile is requested, but clickEvents still
        // runs, so the handlers work against empty fields.
        if (getIntent().getExtras() != null) {
            doctor_ID = getIntent().getStringExtra("Doctor_ID");
            getDoctorProfile(doctor_ID);
        }

        clickEvents();

    }


    private void registerControl() {
        img_Home = findViewById(R.id.img_home);
        img_Favorite = findViewById(R.id.img_is_Favorite);
        txt_Distance = findViewById(R.id.txt_distance);
        txt_Appointment_Time = findViewById(R.id.txt_appointment_time);
        txt_Doctor_Name = findViewById(R.id.txt_Doctor_Name);
        txt_Doctor_Details = findViewById(R.id.txt_Doctor_Details);
        txt_Doctor_ContactNo = findViewById(R.id.txt_Doctor_ContactNo);
        txt_Doctor_Location = findViewById(R.id.txt_Doctor_LocationName);
        txt_Doctor_Website = findViewById(R.id.txt_Doctor_website);
        txt_partner_title = findViewById(R.id.txt_partner_title);
        img_Fb = findViewById(R.id.img_facebook);
        img_Twitter = findViewById(R.id.img_twitter);
        img_Instagram = findViewById(R.id.img_instagram);
        img_Web = findViewById(R.id.img_share);
        btn_appointment = findViewById(R.id.btn_appointment);
        btn_Doctor_Map = findViewById(R.id.btn_Doctor_Map);
        lst_partners = findViewById(R.id.lst_Partners);
        viewPager = findViewById(R.id.view_pager);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);

        // The partner list scrolls sideways instead of stacking vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lst_partners.setLayoutManager(layoutManager);
        lst_partners.setFocusable(false);
    }


    private void clickEvents() {

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the home
                // screen does not return to this profile.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        img_Favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon's selected state stands for the current favorite status, so a selected
                // icon sends "False" to remove and an unselected one sends "True" to add. The icon
                // itself changes only when the server reports success.
                if (img_Favorite.isSelected())
                    setFav_UnFavorite(doctor_ID, "1", "False");
                else
                    setFav_UnFavorite(doctor_ID, "1", "True");

            }
        });


        img_Fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(str_FB_Link)) return; // not loaded yet, or none
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_FB_Link));
                startActivity(intent);

            }
        });

        img_Twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(str_Twitter_Link)) return; // not loaded yet, or none
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Twitter_Link));
                startActivity(intent);

            }
        });

        img_Instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(str_Instagram_Link)) return; // not loaded yet, or none
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Instagram_Link));
                startActivity(intent);

            }
        });

        img_Web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(str_Web_Link)) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(str_Web_Link));
                startActivity(i);
            }
        });


        // Get Appointment
        btn_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null user ID diverts to a dialog whose button opens LoginActivity on a cleared
                // task. Otherwise the same doctor_ID is forwarded to Doctor_Appointment_Date.
                if (Utils.getUserID(context) != null) {
                    Intent i = new Intent(context, Doctor_Appointment_Date.class);
                    i.putExtra("Doctor_ID", doctor_ID);
                    startActivity(i);
                } else
                    Utils.user_access_alertDialog(context, "", "Por favor cree una cuenta o ingrese para continuar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });

            }
        });


        btn_Doctor_Map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a driving-directions URL from the user's saved location to the doctor.
                // For example, lat "19.43" and lon "-99.13" give daddr=19.43,-99.13. Without a
                // loaded location the tap does nothing.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return;
                // The start point is the user's stored location from Utils.getUserDetails. Parsing
                // through Float normalises the destination, so "19.430" is written as 19.43. A
                // non-numeric lat or lon would throw NumberFormatException here.
                String strUri = "http://maps.google.com/maps?f=d&hl=en&saddr=" + Utils.getUserDetails(context).getUser().getLocationLat() + "," + Utils.getUserDetails(context).getUser().getLocationLong() +
                        "&daddr=" + Float.parseFloat(lat) + "," +
                        Float.parseFloat(lon) + "&directionsmode=driving";

                Uri uri = Uri.parse(strUri);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only once, and it applies the font from Utils in bold to
        // the name and to the partner title.
        txt_Doctor_Name.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        txt_partner_title.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }


    // get doctor profile
    private void getDoctorProfile(String Doctor_ID) {

        Adapter adb = new Adapter(context);
        adb.getDoctor_Profile(Doctor_ID, new Adapter.SynceDataListener<BinForDoctor_Profile>() {
            @Override
            public void onSynced(BinForDoctor_Profile bin) {

                // A null bin or any status other than "success" (compared case-insensitively) goes
                // to the alert, whose message is empty when bin is null.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {

                    txt_Distance.setText(bin.getDoctorProfile().getDistance());
                    txt_Appointment_Time.setText(bin.getDoctorProfile().getAvailableAppointment());
                    txt_Doctor_Name.setText(bin.getDoctorProfile().getFullname());
                    txt_Doctor_Details.setText(bin.getDoctorProfile().getDescription());
                    txt_Doctor_Website.setText(bin.getDoctorProfile().getWebUrl());
                    // An empty mobile number shows only the cellphone. Otherwise both numbers are
                    // joined, for example "555-1" and "555-2" give "555-1 / 555-2".
                    if (bin.getDoctorProfile().getMobile().equalsIgnoreCase(""))
                        txt_Doctor_ContactNo.setText(bin.getDoctorProfile().getCellphone());
                    else
                        txt_Doctor_ContactNo.setText(bin.getDoctorProfile().getCellphone() + " / " + bin.getDoctorProfile().getMobile());
                    txt_Doctor_Location.setText(bin.getDoctorProfile().getLocationName());

                    // Only "False", in any letter case, clears the selection. Any other value,
                    // such as "true" or "", marks the doctor as a favorite.
                    if (bin.getDoctorProfile().getIsFavorite().equalsIgnoreCase("False"))
                        img_Favorite.setSelected(false);
                    else
                        img_Favorite.setSelected(true);


                    str_FB_Link = bin.getDoctorProfile().getFacebookUrl();
                    str_Twitter_Link = bin.getDoctorProfile().getTwitterUrl();
                    str_Instagram_Link = bin.getDoctorProfile().getInstagramUrl();
                    str_Web_Link = bin.getDoctorProfile().getWebUrl();

                    // An empty link hides its icon. Nothing in this class makes a hidden icon
                    // visible again.
                    if (str_FB_Link.equalsIgnoreCase(""))
                        img_Fb.setVisibility(View.GONE);

                    if (str_Twitter_Link.equalsIgnoreCase(""))
                        img_Twitter.setVisibility(View.GONE);

                    if (str_Instagram_Link.equalsIgnoreCase(""))
                        img_Instagram.setVisibility(View.GONE);

                    if (str_Web_Link.equalsIgnoreCase(""))
                        img_Web.setVisibility(View.GONE);


                    // These coordinates are what the map button checks and parses later.
                    lat = bin.getDoctorProfile().getLocationLat();
                    lon = bin.getDoctorProfile().getLocationLong();


                    // The pager gets one page per profile image URL, and the indicator count is
                    // set from the same list so the dots match the pages.
                    pagerAdapter = new ViewPagerAdapter(context, bin.getDoctorProfile().getProfileUrls());
                    viewPager.setAdapter(pagerAdapter);
                    pageIndicatorView.setViewPager(viewPager);
                    pageIndicatorView.setCount(bin.getDoctorProfile().getProfileUrls().size());

                    // The partner list is shown by Partner_Adapter in the horizontal RecyclerView
                    // configured in registerControl.
                    partner_adapter = new Partner_Adapter(context, bin.getDoctorProfile().getPartnerUrls());
                    lst_partners.setAdapter(partner_adapter);


                } else {
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

                }

            }
        });

    }


    // Set Unset in Favorite List
    private void setFav_UnFavorite(String id, String Type_ID, final String strStatus) {
        // Type_ID is passed through to Adapter.setFavorite unchanged. A null bin or a non-success
        // status changes nothing, so the icon keeps its earlier state and no toast appears.
        Adapter adb = new Adapter(context);
        adb.setFavorite(id, Type_ID, strStatus, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {

                if (bin != null) {
                    if (bin.getStatus().equalsIgnoreCase("success")) {
                        // The UI follows the requested status rather than re-reading it from the
                        // server: "False" shows the removal toast and deselects the icon, and
                        // anything else shows the added toast and selects it.
                        if (strStatus.equalsIgnoreCase("False")) {
                            Utils.showToast(context, getString(R.string.remove_favorites));
                            img_Favorite.setSelected(false);
                        } else {
                            Utils.showToast(context, getString(R.string.add_favorites));
                            img_Favorite.setSelected(true);
                        }


                    }
                }

            }
        });

    }


    // PagerAdapter
    public class ViewPagerAdapter extends PagerAdapter {
        /**
         * Pages the doctor's profile photos, one inflated viewpager_item per URL, and shadows the
         * outer context with the one passed in.
         */
        Context context;
        LayoutInflater inflater;
        List<String> profile_urls;

        public ViewPagerAdapter(Context context, List<String> profile_url) {
            this.context = context;
            this.profile_urls = profile_url;
        }

        @Override
        public int getCount() {
            // Reads the list given at construction, so the page count follows that list's current
            // size.
            return profile_urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // comparison is enough. The cast assumes the root of viewpager_item is a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The inflater is looked up again on each page creation and stored in the field.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.viewpager_item, container, false);
            ImageView img_Profile = itemView.findViewById(R.id.img_Header);

            // Picasso fills the image from the URL at this position and shows the placeholder
            // drawable while loading and again if loading fails.
            Picasso.with(context).load(profile_urls.get(position)).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(img_Profile);

            // The page must be attached to the container before it is returned as its own key;
            // destroyItem undoes this by removing the same view.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }


}
