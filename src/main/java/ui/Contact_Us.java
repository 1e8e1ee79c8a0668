/*
 * Shows the app's contact screen. On creation it binds the views, sets up the toolbar with a back
 * arrow, attaches the click handlers and then asks Adapter.getContactUs for the contact record.
 * The callback fills the text views and stores the social links and the map coordinates in fields
 * that the handlers read later, so icon and directions taps made before the reply arrives find
 * empty values and do nothing, while the website and call actions use whatever the views hold at
 * that moment. Calling the shown number goes through a CALL_PHONE permission check whose request
 * code 123 links onCall to onRequestPermissionsResult.
 */
package ui;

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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;

import model.BinForContact;
import model.BinForDoctor_List;

public class Contact_Us extends BaseActivity {

    private List<BinForDoctor_List.Doctor> list_Doctors = new ArrayList<>();
    /**
     * Bound to the activity itself, so dialogs, intents and the font helper all run against this
     * activity.
     */
    private Context context = this;
    private Toolbar toolbar;
    private TextView txt_app_name,txt_tagline,txt_Contact, txt_Location,txt_City,txt_opening_hours,txt_website,txt_Header_title;
    private ImageView img_Home,img_Facebook,img_Twitter,img_Instagram,img_Web;
    /**
     * Filled only by the contact callback; while null or empty, the matching icon tap returns
     * early.
     */
    private String str_Facebook_Link,str_Twitter_Link,str_Instagram_Link;
    private Button btn_Call, btn_how_to_get;
    /**
     * Start as empty strings rather than null, so the directions tap can use TextUtils.isEmpty to
     * detect "not loaded" until the callback sets the contact's coordinates.
     */
    private String lat="",lon="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacno);
        // Views are bound first because setSupportActionBar needs the toolbar, and the
        // getSupportActionBar calls below only work once it is set.
        registerControl();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        clickEvents();
        // Handlers are attached before the request starts, so every tap during loading already
        // meets the emptiness checks.
        getContact();
    }

    private void registerControl(){
        toolbar = findViewById(R.id.toolbar);
        img_Home = findViewById(R.id.img_home);
        txt_Header_title = toolbar.findViewById(R.id.txt_Header_title);
        txt_Header_title.setText(getResources().getString(R.string.my_contact));

        txt_app_name = findViewById(R.id.txt_app_name);
        txt_tagline = findViewById(R.id.txt_app_tagline);
        txt_Contact = findViewById(R.id.txt_contactNo);
        txt_Location = findViewById(R.id.txt_contact_location);
        txt_City = findViewById(R.id.txt_contact_city);
        txt_opening_hours = findViewById(R.id.txt_contact_time);
        txt_website = findViewById(R.id.txt_contact_web);
        img_Facebook= findViewById(R.id.img_facebook);
        img_Twitter= findViewById(R.id.img_twitter);
        img_Instagram= findViewById(R.id.img_instagram);
        img_Web= findViewById(R.id.img_share);
        btn_Call = findViewById(R.id.btn_Call);
        btn_how_to_get = findViewById(R.id.btn_how_to_get);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Both headers get the bold MyRio font on each resume; the typeface stays in place when
        // the contact callback later changes the text.
        txt_Header_title.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
        txt_app_name.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    private void clickEvents()
    {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so
                // the home screen starts as the only one and back then leaves the app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        img_Facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(str_Facebook_Link)) return; // not loaded yet
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Facebook_Link));
                startActivity(intent);
            }
        });
        img_Twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(str_Twitter_Link)) return; // not loaded yet
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Twitter_Link));
                startActivity(intent);
            }
        });
        img_Instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(str_Instagram_Link)) return; // not loaded yet
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_Instagram_Link));
                startActivity(intent);
            }
        });
        img_Web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(android.content.Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://"+txt_website.getText().toString()));
                startActivity(i);
            }
        });
        btn_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                onCall();
            }
        });
        txt_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Same address as the web icon: the displayed text with a plain http prefix.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + txt_website.getText().toString()));
                startActivity(intent);
            }
        });
        btn_how_to_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start point is the stored user location and the end point is the contact
                // location. With lat "10.5" and lon "-66.9" the address ends "&daddr=10.5,-66.9".
                // Until the contact data has arrived there is no end point, and the tap does nothing.
                if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) return;
                // Lat and lon pass through Float.parseFloat, so their text is reformatted, for
                // example "10.50" becomes "10.5"; the start point is taken as is from the stored
                // user details.
                String map = "http://maps.google.com/maps?f=d&hl=en&saddr="
                        +Utils.getUserDetails(context).getUser().getLocationLat()+","+Utils.getUserDetails(context).getUser().getLocationLong()
                        +"&daddr="
                        +Float.parseFloat(lat)+","+Float.parseFloat(lon);

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                context.startActivity(intent);
            }
        });
    }

    private void getContact()
    {
        Adapter adb = new Adapter(context);
            adb.getContactUs(new Adapter.SynceDataListener<BinForContact>() {
                @Override
                public void onSynced(BinForContact bin) {
                    // A null reply, or any status other than "success" compared ignoring case,
                    // goes to the error branch.
                    if(bin != null && bin.getStatus().equalsIgnoreCase("success"))
                    {
                        if (bin != null) {
                            txt_app_name.setText(bin.getContact().getName());
                            txt_tagline.setText(bin.getContact().getDescription());
                            txt_Contact.setText(bin.getContact().getCellphone());
                            txt_Location.setText(bin.getContact().getAddress());
                            txt_City.setText(bin.getContact().getCity());
                            // Builds three lines, one per opening-hours field, each after a fixed
                            // label padded with spaces so the values roughly line up.
                            txt_opening_hours.setText("L-V    "+ bin.getContact().getLV()+ "\nS        " +bin.getContact().getS()+ "\nD-F   "+bin.getContact().getDF());
                            txt_website.setText(bin.getContact().getWebUrl().replace("http://","").replace("https://",""));
                            str_Facebook_Link=bin.getContact().getFacebookUrl();
                            str_Twitter_Link=bin.getContact().getTwitterUrl();
                            str_Instagram_Link=bin.getContact().getInstagramUrl();
                            // A social icon is hidden only when the server sends an empty string
                            // for its link; the link field is stored either way.
                            if(str_Facebook_Link.equalsIgnoreCase(""))
                            {
                                img_Facebook.setVisibility(View.GONE);
                            }
                            if(str_Twitter_Link.equalsIgnoreCase(""))
                            {
                                img_Twitter.setVisibility(View.GONE);
                            }
                            if(str_Instagram_Link.equalsIgnoreCase(""))
                            {
                                img_Instagram.setVisibility(View.GONE);
                            }

                            // Stored last; from here on, the directions tap builds a route instead
                            // of returning early.
                            lat=bin.getContact().getLocationLat();
                            lon=bin.getContact().getLocationLong();
                        }
                    }
                    else
                    {
                        // On failure the server's message is shown, or an empty message when there
                        // was no reply; the dialog's button handler has no body.
                        Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i)
                            {
                            }
                        });
                    }
                }
            });
    }




    /**
     * Places a call to the number shown in the contact view, so before the reply arrives the
     * number is whatever that view holds. Without CALL_PHONE it only requests the permission with
     * request code 123, and the call then starts from onRequestPermissionsResult once the user
     * grants it.
     */
    public void onCall()
    {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE},
                    123);
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + txt_Contact.getText().toString()));
            startActivity(intent);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only request code 123, the one onCall uses, is handled; any other code matches no case
        // and nothing happens.
        switch (requestCode)
        {
            case 123:
                // An empty result array, which the platform delivers when the request is
                // interrupted, counts as a denial.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + txt_Contact.getText().toString()));
                    startActivity(intent);
                }
                else
                {
                    // On denial the dialog's listener calls onCall again, which checks the
                    // permission anew and, if it is still missing, asks for it a second time.
                    Utils.yes_no_alertDialog(context ,"", "Permission not granted", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            onCall();
                        }
                    });
                }
                return;
        }
    }
}
