/*
 * Shows one home doctor's profile and lets the user favorite the doctor, open social links and
 * start booking. onCreate binds the views and, when the intent carries Home_Doctor_ID, requests
 * the profile through Adapter. The reply fills the text views, stores the social URLs, sets the
 * favorite icon's selected state and feeds the photo URLs to the inner ViewPagerAdapter and the
 * page indicator. The click handlers read fields that this reply writes, so before it arrives the
 * link icons do nothing. Booking passes the doctor ID to Home_Doctor_Appointment_Date when a user
 * ID is stored and offers login otherwise.
 */
package ui.home_doctors;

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

import model.BinForHomeDoctor_Profile;
import model.BinForSuccess;

import ui.HomeScreenActivity;
import ui.LoginActivity;

public class Home_Doctor_Profile extends BaseDrawerMyRioActivity {

    private ImageView img_Home, img_Favorite;
    private TextView txt_Appointment_Time, txt_Doctor_Name, txt_Doctor_Details,txt_Distance;
    private TextView txt_Doctor_ContactNo, txt_Doctor_Location,txt_partner_title;
    private Button btn_appointment;
    private ImageView img_Fb, img_Twitter, img_Instagram, img_Web;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PageIndicatorView pageIndicatorView;

    /**
     * Points at the activity, for use inside the anonymous listeners where this would mean the
     * listener.
     */
    private Context context = this;

    /**
     * The four links start as empty strings, which the click handlers treat as nothing to open.
     * Home_Doctor_ID stays null when there are no intent extras.
     */
    private String Home_Doctor_ID,str_FB_Link = "", str_Twitter_Link = "", str_Instagram_Link = "", str_Web_Link = "";

    /**
     * Start empty and are overwritten by the profile reply.
     */
    private String lat="",lon="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_doctor_profile);
        registerControl();

        // Without extras no profile is requested, but the click handlers are still attached with a
        // null doctor ID.
        if (getIntent().getExtras() != null) {
            Home_Doctor_ID = getIntent().getStringExtra("Home_Doctor_ID");
            getHomeDoctorProfile(Home_Doctor_ID);
        }
        clickEvents();
    }

    private void registerControl() {

        img_Home = findViewById(R.id.img_home);
        txt_Distance=findViewById(R.id.txt_distance);
        txt_Appointment_Time = findViewById(R.id.txt_appointment_time);
        txt_Doctor_Name = findViewById(R.id.txt_Doctor_Name);
        txt_Doctor_Details = findViewById(R.id.txt_Doctor_Details);
        txt_Doctor_ContactNo = findViewById(R.id.txt_Doctor_ContactNo);
        txt_Doctor_Location = findViewById(R.id.txt_Doctor_LocationName);
        txt_partner_title=findViewById(R.id.txt_partner_title);
        img_Fb = findViewById(R.id.img_facebook);
        img_Twitter = findViewById(R.id.img_twitter);
        img_Instagram =findViewById(R.id.img_instagram);
        img_Web =findViewById(R.id.img_share);
        btn_appointment =findViewById(R.id.btn_appointment);
        img_Favorite =findViewById(R.id.img_is_Favorite);

        viewPager=findViewById(R.id.view_pager);
        pageIndicatorView=findViewById(R.id.pageIndicatorView);
    }

    private void clickEvents() {

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // Clearing the task leaves the home screen as the only activity, so Back cannot
                // return to this profile.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        img_Favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The icon's selected state stands for the current favorite status, so a click
                // asks for the opposite: selected sends "False" and unselected sends "True". The
                // icon changes only after the server reply confirms it.
                if (img_Favorite.isSelected()) {
                    setFav_UnFavorite(Home_Doctor_ID, "2", "False");
                } else {
                    setFav_UnFavorite(Home_Doctor_ID, "2", "True");
                }
            }
        });

        img_Fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(str_FB_Link)) return; // not loaded yet, or none
                // ACTION_VIEW hands the URI to whatever installed app handles it, such as a
                // browser.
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
                // Uses the same empty-link guard as the other icons; TextUtils.isEmpty also treats
                // null as empty.
                if (TextUtils.isEmpty(str_Web_Link)) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(str_Web_Link));
                startActivity(i);
            }
        });
        btn_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no stored user ID, the alert's button opens LoginActivity in a cleared
                // task, so Back cannot return to this profile.
                if (Utils.getUserID(context) != null) {
                    Intent i = new Intent(context, Home_Doctor_Appointment_Date.class);
                    i.putExtra("Doctor_ID", Home_Doctor_ID);
                    startActivity(i);
                } else {
                    Utils.user_access_alertDialog(context, "", "Por favor cree una cuenta o ingrese para continuar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bold font is reapplied each time the screen comes back.
        txt_Doctor_Name.setTypeface(Utils.setFontMyRio(context),Typeface.BOLD);
        txt_partner_title.setTypeface(Utils.setFontMyRio(context),Typeface.BOLD);
    }

    private void getHomeDoctorProfile(String Doctor_ID) {
        Adapter adb=new Adapter(context);
        adb.getHomeDoctor_Profile(Doctor_ID,0.0,0.0, new Adapter.SynceDataListener<BinForHomeDoctor_Profile>() {
            @Override
            public void onSynced(BinForHomeDoctor_Profile bin) {
                // Only a case-insensitive "success" status fills the screen; a null reply or any
                // other status shows the alert.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    //show data into profile
                    txt_Distance.setText(bin.getHomedoctorProfile().getDistance());
                    txt_Appointment_Time.setText(bin.getHomedoctorProfile().getAvailableAppointment());
                    txt_Doctor_Name.setText(bin.getHomedoctorProfile().getFullname());
                    txt_Doctor_Details.setText(bin.getHomedoctorProfile().getDescription());
                    txt_Doctor_ContactNo.setText(bin.getHomedoctorProfile().getCellphone());
                    txt_Doctor_Location.setText(bin.getHomedoctorProfile().getLocationName());
                    //social links; hide the icons that have none
                    str_FB_Link = bin.getHomedoctorProfile().getFacebookUrl();
                    str_Twitter_Link =bin.getHomedoctorProfile().getTwitterUrl();
                    str_Instagram_Link = bin.getHomedoctorProfile().getInstagramUrl();
                    str_Web_Link = bin.getHomedoctorProfile().getWebUrl();

                    // An empty URL hides its icon and a link keeps it visible. Nothing in this
                    // class makes a hidden icon visible again.
                    if (str_FB_Link.equalsIgnoreCase("")) {
                        img_Fb.setVisibility(View.GONE);
                    }
                    if (str_Twitter_Link.equalsIgnoreCase("")) {
                        img_Twitter.setVisibility(View.GONE);
                    }
                    if (str_Instagram_Link.equalsIgnoreCase("")) {
                        img_Instagram.setVisibility(View.GONE);
                    }
                    if (str_Web_Link.equalsIgnoreCase("")) {
                        img_Web.setVisibility(View.GONE);
                    }

                    lat=bin.getHomedoctorProfile().getLocationLat();
                    lon=bin.getHomedoctorProfile().getLocationLong();

                    // Any value other than "False", ignoring case, marks the doctor as favorite.
                    // For example, "false" unselects the icon while "True" or "yes" selects it.
                    if (bin.getHomedoctorProfile().getIsFavorite().equalsIgnoreCase("False")) {
                        img_Favorite.setSelected(false);
                    } else {
                        img_Favorite.setSelected(true);
                    }

                    // A fresh adapter is built from the photo URL list on each reply, and that
                    // list's size sets the pager's page count.
                    pagerAdapter=new ViewPagerAdapter(context,bin.getHomedoctorProfile().getProfileUrls());
                    viewPager.setAdapter(pagerAdapter);

                    // The indicator is tied to the pager first and then given the URL list's size,
                    // so three URLs give three indicator positions.
                    pageIndicatorView.setViewPager(viewPager);
                    pageIndicatorView.setCount(bin.getHomedoctorProfile().getProfileUrls().size());

                } else {
                    // A null reply gives an empty message. The dialog's handler is empty, so the
                    // profile stays as it was.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }

    //for set favorite
    private void setFav_UnFavorite(String id, String Type_ID, final String strStatus) {

        // Type_ID and strStatus are passed through unchanged. strStatus is final because the
        // callback reads it to choose the toast and the icon state.
        Adapter adb=new Adapter(context);
        adb.setFavorite(id, Type_ID, strStatus, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {
                // A failed or null reply does nothing: no toast is shown and the icon keeps its
                // old state, so the next click sends the same request again.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    if (strStatus.equalsIgnoreCase("False")) {
                        Utils.showToast(context, getString(R.string.remove_favorites));
                        img_Favorite.setSelected(false);
                    } else {
                        Utils.showToast(context, getString(R.string.add_favorites));
                        img_Favorite.setSelected(true);
                    }
                }
            }
        });
    }

//for view pager

    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * Photo URLs in page order, one page per entry; the list given to the constructor is
         * stored by reference.
         */
        List<String> profile_urls;
        /**
         * Fetched again on each instantiateItem call and kept only as a field.
         */
        LayoutInflater inflater;
        Context context;
        /**
         * Stores the context and the URL list; nothing is loaded until the pager asks for a page.
         */
        public ViewPagerAdapter(Context context, List<String> profile_url) {
            this.context=context;
            profile_urls=profile_url;
        }
        @Override
        public int getCount() {
            return profile_urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches a page to its key. The cast assumes the root of viewpager_item is a
            // LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without attaching, so the view can be added to the container explicitly
            // below and then returned.
            View itemView=inflater.inflate(R.layout.viewpager_item,container,false);
            ImageView img_Profile= itemView.findViewById(R.id.img_Header);


            // Picasso shows the placeholder while the image loads and also when the URL fails to
            // load.
            Picasso.with(context).load(profile_urls.get(position))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(img_Profile);
            // The pager displays only views placed in its container; destroyItem later removes
            // this same view.
            container.addView(itemView);

            return itemView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position, with the same
            // LinearLayout cast.
            container.removeView((LinearLayout)object);
          }
    }

}
