/*
 * Reads the stored sign-in data once in onCreate through Utils.getUserDetails and copies the
 * user's fields into the views; nothing is fetched from the server. Because the data is read only
 * in onCreate, changes to the stored user appear only when the screen is created again. The name's
 * font is applied in onResume.
 */
package ui;

import adapter.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.drabera.BaseDrawerFlamaActivity;
import com.drabera.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import model.BinForLogin;

/**
 * Shows the signed-in user's saved details: picture, name, e-mail, phone and saved place.
 */
public class View_Profile extends BaseDrawerFlamaActivity {

    private CircleImageView img_User_Picture;
    private TextView txt_Name, txt_Email, txt_Phone, txt_Location;
    private Context context = View_Profile.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_profile);

        registerControl();
        showProfile();
    }

    private void registerControl() {
        img_User_Picture = findViewById(R.id.img_User_Picture);
        txt_Name = findViewById(R.id.txt_User_Name);
        txt_Email = findViewById(R.id.txt_User_Email);
        txt_Phone = findViewById(R.id.txt_User_Phone);
        txt_Location = findViewById(R.id.txt_User_Location);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Combines the Flama typeface with bold for the name only; the other text views keep the
        // layout's font.
        txt_Name.setTypeface(Utils.setFontFlama(context), Typeface.BOLD);
    }

    private void showProfile() {
        BinForLogin bin = Utils.getUserDetails(context);

        // As in the drawer: a null or empty picture URL keeps the default icon.
        if (bin.getUser().getPictureUrl() != null && !bin.getUser().getPictureUrl().equalsIgnoreCase("")) {
            // Picasso shows the profile icon both while loading and when the url fails, so every
            // failure case ends with the same icon.
            Picasso.with(context).load(bin.getUser().getPictureUrl()).placeholder(R.drawable.menu_my_profile_icon)
                    .error(R.drawable.menu_my_profile_icon).into(img_User_Picture);
        } else {
            img_User_Picture.setImageResource(R.drawable.menu_my_profile_icon);
        }

        txt_Name.setText(bin.getUser().getName());
        txt_Email.setText(bin.getUser().getEmail());
        txt_Phone.setText(bin.getUser().getPhone());
        // Shows the saved place name, not its coordinates.
        txt_Location.setText(bin.getUser().getLocationName());
    }
}
