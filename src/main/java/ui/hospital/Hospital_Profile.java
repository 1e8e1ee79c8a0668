/*
 * Loads and shows the profile of the hospital named by the "Hospital_ID" extra, and lets the user
 * favorite it, call it or get driving directions to it. onCreate finds the views, starts
 * getHospitalProfile and then wires the click handlers. The profile callback fills the texts, sets
 * the favorite icon's selected state, builds the photo pager and stores lat and lon, which the map
 * button reads later. Favorite taps go through setFav_UnFavorite, and the icon's state changes
 * only when the server reports success. Calling needs CALL_PHONE, so the call is placed either at
 * once or after the permission result with request code 123.
 */
package ui.hospital;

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

import model.BinForHospital_Profile;
import model.BinForSuccess;

import ui.HomeScreenActivity;

/**
 * Detail screen for one hospital, chosen by the "Hospital_ID" extra. It shows details, photos and
 * favorite state, and offers a call and directions.
 */
public class Hospital_Profile extends BaseDrawerMyRioActivity {

    /**
     * The activity itself, used for Adapter calls, dialogs, toasts, intents and the pager's
     * Picasso loads.
     */
    private Context context=this;

    /**
     * lat and lon start empty, so the map button returns early until a successful profile load
     * stores the hospital's coordinates.
     */
    private String Hospital_ID,lat="",lon="";

    private ImageView img_Home,img_Favorite;
    private TextView txt_Hospital_Name,txt_Hospital_Description,txt_Hospital_ContactNo,txt_Hospital_Location,txt_Hospital_city_department,txt_Hospital_opening_hours,txt_Distance;
    private Button btn_Call_Hospital,btn_Open_Map;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private PageIndicatorView pageIndicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.farmacy_hospital_lab_profile);

        registerControl();

        // Without extras no profile is requested and Hospital_ID stays null.
        if(getIntent().getExtras()!=null){
            Hospital_ID=getIntent().getStringExtra("Hospital_ID");
            getHospitalProfile(Hospital_ID);
        }

        clickEvents();
    }

    private void registerControl(){
        img_Home=findViewById(R.id.img_home);

        txt_Distance=findViewById(R.id.txt_distance);
        // The shared layout names its ids for hospitals.
        txt_Hospital_Name=findViewById(R.id.txt_Hospital_Name);
        txt_Hospital_Description=findViewById(R.id.txt_Hospital_Details);
        txt_Hospital_ContactNo=findViewById(R.id.txt_Hospital_ContactNo);
        txt_Hospital_Location=findViewById(R.id.txt_Hospital_LocationName);
        txt_Hospital_city_department=findViewById(R.id.txt_Hospital_city_department);
        txt_Hospital_opening_hours=findViewById(R.id.txt_Hospital_opening_hours);
        btn_Call_Hospital=findViewById(R.id.btn_Hospital_Call);
        btn_Open_Map=findViewById(R.id.btn_Hospital_Map);
        img_Favorite=findViewById(R.id.img_is_Favorite);

        viewPager = findViewById(R.id.view_pager);
        pageIndicatorView = findViewById(R.id.pageIndicatorView);
    }

    private void clickEvents(){
        // NEW_TASK together with CLEAR_TASK empties the current task, so the home screen becomes
        // its only activity and Back does not return here.
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        btn_Call_Hospital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCall();
            }
        });

        img_Favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon's selected state is the current favorite flag: a selected icon sends
                // "False" to remove the favorite, and an unselected one sends "True" to add it,
                // both with type id "3".
                if(img_Favorite.isSelected()){
                    setFav_UnFavorite(Hospital_ID,"3","False");
                }else {
                    setFav_UnFavorite(Hospital_ID,"3","True");
                }
            }
        });

        btn_Open_Map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saddr is the user's saved location and daddr is the hospital's. Parsing through
                // Float rewrites the stored strings, e.g. "-12.5" stays "-12.5" and "3" becomes
                // "3.0". Before the profile has loaded there is no daddr, and the tap does nothing.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return;
                String strUri = "http://maps.google.com/maps?f=d&hl=en&saddr="
                        +Utils.getUserDetails(context).getUser().getLocationLat()+","+Utils.getUserDetails(context).getUser().getLocationLong()+"&daddr="
                        +Float.parseFloat(lat)+","+ Float.parseFloat(lon) +"&directionsmode=driving";
                Uri uri = Uri.parse(strUri);
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the bold MyRio face is applied again each time the screen comes
        // back.
        txt_Hospital_Name.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    private void getHospitalProfile(String Hospital_ID){

        Adapter adb = new Adapter(context);
        // Passes 0.0 for both coordinates, so the distance text shows whatever string the server
        // returns.
        adb.getHospital_Profile(Hospital_ID,0.0,0.0, new Adapter.SynceDataListener<BinForHospital_Profile>() {
            @Override
            public void onSynced(BinForHospital_Profile bin) {
                // A null answer, or any status other than "success" (ignoring case), shows an
                // alert with the server's message, or an empty one for null, and its button does
                // nothing.
                if(bin!=null && bin.getStatus().equalsIgnoreCase("success")){

                    txt_Distance.setText(bin.getHospitalProfile().getDistance());
                    txt_Hospital_Name.setText(bin.getHospitalProfile().getName());
                    txt_Hospital_Description.setText(bin.getHospitalProfile().getDescription());
                    txt_Hospital_ContactNo.setText(bin.getHospitalProfile().getCellphone());
                    txt_Hospital_Location.setText(bin.getHospitalProfile().getLocationName());
                    txt_Hospital_city_department.setText(bin.getHospitalProfile().getCityName()+", "+bin.getHospitalProfile().getDepartment());

                    // Only "False" (in any case) clears the icon; any other value marks the
                    // hospital as a favorite.
                    if(bin.getHospitalProfile().getIsFavorite().equalsIgnoreCase("False")){
                        img_Favorite.setSelected(false);
                    }else {
                        img_Favorite.setSelected(true);
                    }

                    // Puts three labelled rows on separate lines, e.g. Lv "8-18", S "8-12" and Df
                    // "9-13" give "L-V    8-18", "S        8-12" and "D-F   9-13".
                    txt_Hospital_opening_hours.setText("L-V    "+bin.getHospitalProfile().getLv()+"\nS        "+bin.getHospitalProfile().getS()+"\nD-F   "+bin.getHospitalProfile().getDf());

                    lat=bin.getHospitalProfile().getLocationLat();
                    lon=bin.getHospitalProfile().getLocationLong();

                    // A new adapter is built on each successful load, and the indicator's count is
                    // set to the URL list's size so that there is one dot per page.
                    pagerAdapter = new ViewPagerAdapter(context,bin.getHospitalProfile().getProfileUrls());
                    viewPager.setAdapter(pagerAdapter);
                    pageIndicatorView.setViewPager(viewPager);
                    pageIndicatorView.setCount(bin.getHospitalProfile().getProfileUrls().size());


                }else {
                    Utils.alertDialogShow(context,"", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Pages one image per profile URL; getCount reads the list's size, so the list must be
     * non-null.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        LayoutInflater inflater;
        Context context;
        List<String> profile_urls;

        public ViewPagerAdapter(Context context,List<String> profile_url ) {
            this.context = context;
            this.profile_urls = profile_url;
        }

        @Override
        public int getCount() {
            return profile_urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity check links
            // a page to its key; the cast needs the root of viewpager_item to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.viewpager_item, container, false);

            ImageView img_Profile = itemView.findViewById(R.id.img_Header);

            // Picasso loads the image asynchronously and shows the placeholder both while loading
            // and if the load fails.
            Picasso.with(context).load(profile_urls.get(position))
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(img_Profile);

            // The pager does not attach pages itself, so the page must be added to the container
            // here before it is returned.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches pages that the pager no longer keeps near the current position.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * The callback reads strStatus to choose the toast and the new icon state; on a null answer or
     * a failed status nothing changes and no message appears.
     */
    private void setFav_UnFavorite(String id,String Type_ID,String strStatus){

        Adapter adb = new Adapter(context);
        adb.setFavorite( id, Type_ID, strStatus,new Adapter.SynceDataListener<BinForSuccess>() {
            @Override
            public void onSynced(BinForSuccess bin) {

                if(bin!=null && bin.getStatus().equalsIgnoreCase("success")){

                    if(strStatus.equalsIgnoreCase("False")){
                        Utils.showToast(context,getString(R.string.remove_favorites));
                        img_Favorite.setSelected(false);
                    }else {
                        Utils.showToast(context,getString(R.string.add_favorites));
                        img_Favorite.setSelected(true);
                    }
                }
            }
        });
    }

    /**
     * The number dialed is the text currently shown in the contact field, so before the profile
     * loads the URI is just "tel:".
     */
    public void onCall(){

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);

        // Without the permission this only asks for it, and the call is then placed in
        // onRequestPermissionsResult under request code 123.
        if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CALL_PHONE
            }, 123);
        }
        else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + txt_Hospital_ContactNo.getText().toString()));
            startActivity(intent);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 123:
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial.
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + txt_Hospital_ContactNo.getText().toString()));
                    startActivity(intent);
                }else{
                    // Confirming the dialog runs onCall again, which asks for the permission once
                    // more.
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
