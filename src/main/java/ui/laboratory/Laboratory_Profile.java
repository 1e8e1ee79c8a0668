/*
 * Shows the profile of one laboratory, chosen by the "Laboratory_ID" intent extra. The server
 * response fills the text views, the favorite icon, the opening hours, the stored coordinates and
 * an image pager with its indicator. The fields lat, lon and the icon's selected state carry the
 * loaded data to the map and favorite handlers. Calling first needs the CALL_PHONE permission
 * under request code 123, and onRequestPermissionsResult places the call if the permission is then
 * granted.
 */
package ui.laboratory;

import adapter.Adapter;
import adapter.Utils;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

import model.BinForLaboratory_Profile;
import model.BinForSuccess;

import ui.HomeScreenActivity;

public class Laboratory_Profile extends BaseDrawerMyRioActivity {

    private TextView txt_Distance, txt_Laboratory_Name, txt_Laboratory_Description, txt_Laboratory_ContactNo, txt_Laboratory_Location, txt_Laboratory_city_department, txt_Laboratory_opening_hours;
    private Button btn_Call_Laboratory, btn_Open_Map;
    private ImageView img_Home, img_Favorite;
    private String Laboratory_ID;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PageIndicatorView pageIndicatorView;
    private String lat = "", lon = "";

    private Context context = Laboratory_Profile.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmacy_hospital_lab_profile);
        registerControl();
        // With no extras the ID stays null and nothing is loaded, but the listeners are still
        // attached.
        if (getIntent().getExtras() != null) {
            Laboratory_ID = getIntent().getStringExtra("Laboratory_ID");
            getLaboratoryProfile(Laboratory_ID);
        }
        clickEvents();
    }

    private void registerControl() {
        img_Home = findViewById(R.id.img_home);
        txt_Distance = findViewById(R.id.txt_distance);
        txt_Laboratory_Name = findViewById(R.id.txt_Hospital_Name);
        txt_Laboratory_Description = findViewById(R.id.txt_Hospital_Details);
        txt_Laboratory_ContactNo = findViewById(R.id.txt_Hospital_ContactNo);
        txt_Laboratory_Location = findViewById(R.id.txt_Hospital_LocationName);
        txt_Laboratory_city_department = findViewById(R.id.txt_Hospital_city_department);
        txt_Laboratory_opening_hours = findViewById(R.id.txt_Hospital_opening_hours);
        btn_Call_Laboratory = findViewById(R.id.btn_Hospital_Call);
        btn_Open_Map = findViewById(R.id.btn_Hospital_Map);
        img_Favorite = findViewById(R.id.img_is_Favorite);

        viewPager = findViewById(R.id.view_pager);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);

    }

    private void clickEvents() {

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, HomeScreenActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        btn_Call_Laboratory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCall();
            }
        });

        img_Favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "5" is the favorite type id used for laboratories
                if (img_Favorite.isSelected()) {
                    // A selected icon means the laboratory is already a favorite, so a tap asks to
                    // remove it; the icon itself changes only after the server confirms.
                    setFav_UnFavorite(Laboratory_ID, "5", "False");
                } else {
                    setFav_UnFavorite(Laboratory_ID, "5", "True");
                }
            }
        });

        btn_Open_Map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the profile has loaded lat and lon are empty, and the tap does nothing.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return;
                // Directions run from the user's saved location (saddr) to the laboratory (daddr);
                // Float.parseFloat throws NumberFormatException if the stored coordinates are not
                // numeric strings.
                String strUri = "http://maps.google.com/maps?f=d&hl=en" + "&saddr=" + Utils.getUserDetails(context).getUser().getLocationLat() + "," + Utils.getUserDetails(context).getUser().getLocationLong() +
                        "&daddr=" + Float.parseFloat(lat) + "," + Float.parseFloat(lon)+"&directionsmode=driving";

                Uri uri = Uri.parse(strUri);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bold custom typeface is reapplied on every resume.
        txt_Laboratory_Name.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    private void getLaboratoryProfile(String Laboratory_ID) {
        Adapter adb = new Adapter(context);
        adb.getLaboratory_Profile(Laboratory_ID, 0.0, 0.0, new Adapter.SynceDataListener<BinForLaboratory_Profile>() {
            @Override
            public void onSynced(BinForLaboratory_Profile bin) {

                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {

                    txt_Distance.setText(bin.getLaboratoryProfile().getDistance());
                    txt_Laboratory_Name.setText(bin.getLaboratoryProfile().getName());
                    txt_Laboratory_Description.setText(bin.getLaboratoryProfile().getDescription());
                    txt_Laboratory_ContactNo.setText(bin.getLaboratoryProfile().getCellphone());
                    txt_Laboratory_Location.setText(bin.getLaboratoryProfile().getLocationName());
                    // City and department are joined with ", ".
                    txt_Laboratory_city_department.setText(bin.getLaboratoryProfile().getCityName() + ", " + bin.getLaboratoryProfile().getDepartment());

                    // Any value other than "False", ignoring case, marks the laboratory as a
                    // favorite, so "True" selects the icon and "false" clears it.
                    img_Favorite.setSelected(bin.getLaboratoryProfile().getIsFavorite().equalsIgnoreCase("False") ? false : true);

                    // Opening hours become three lines, labelled L-V, S and D-F, with padding
                    // spaces that align the values.
                    txt_Laboratory_opening_hours.setText("L-V    " + bin.getLaboratoryProfile().getLv() + "\nS        " + bin.getLaboratoryProfile().getS() + "\nD-F   " + bin.getLaboratoryProfile().getDf());

                    // These coordinates are stored for the map button, which ignores taps while
                    // either one is still empty.
                    lat = bin.getLaboratoryProfile().getLocationLat();
                    lon = bin.getLaboratoryProfile().getLocationLong();

                    // Each successful load builds a new pager adapter from the image URLs, and the
                    // indicator count is set to the same list size so the dots match the pages.
                    pagerAdapter = new ViewPagerAdapter(context, bin.getLaboratoryProfile().getProfileUrls());
                    viewPager.setAdapter(pagerAdapter);
                    pageIndicatorView.setViewPager(viewPager);
                    pageIndicatorView.setCount(bin.getLaboratoryProfile().getProfileUrls().size());

                } else {
                    // A null response still shows an alert, with an empty message.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }


    /**
     * strStatus is final because the callback reads it. On success the toast and the icon state
     * follow the requested status; a failed or null response leaves the icon unchanged and shows
     * nothing.
     */
    private void setFav_UnFavorite(String id, String Type_ID, final String strStatus) {
        Adapter adb = new Adapter(context);
        adb.setFavorite(id, Type_ID, strStatus, new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {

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


    /**
     * Builds one pager page per image URL. Each page inflates viewpager_item and loads its image
     * with Picasso, showing the placeholder both while the image loads and if loading fails.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        Context context;
        List<String> profile_urls;
        LayoutInflater inflater;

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
            // The page object is cast to LinearLayout, as in destroyItem, so the root of
            // viewpager_item must be a LinearLayout or both methods throw ClassCastException.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new inflater is fetched on each call because the field is never set in the
            // constructor.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

            ImageView img_Profile = itemView.findViewById(R.id.img_Header);

            Picasso.with(context).load(profile_urls.get(position)).placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(img_Profile);

            // The adapter must add the page to the container itself; the returned view also serves
            // as the key object that isViewFromObject and destroyItem receive.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Without the permission this method only sends the request and returns. The call is then
     * placed in onRequestPermissionsResult, whose case value must stay equal to 123.
     */
    public void onCall() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        if (permissionCheck != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 123);
        } else {
            // ACTION_CALL dials at once, using whatever number the contact TextView currently
            // shows.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + txt_Laboratory_ContactNo.getText().toString()));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // An empty grantResults array, as when the request is interrupted, is handled as a
                // denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + txt_Laboratory_ContactNo.getText().toString()));
                    startActivity(intent);
                } else {
                    // The confirming button runs onCall again, which repeats the permission
                    // request, so a user can retry any number of times.
                    Utils.yes_no_alertDialog(context, "", "Permission not granted", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onCall();
                        }
                    });
                }
                break;
            }
        }
    }
}
