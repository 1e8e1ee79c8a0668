/*
 * Fetches the list of home doctors through Adapter when the activity is created and shows it in a
 * vertical RecyclerView. registerControl runs before the request because the reply handler sets
 * the adapter on recyclerView_Home_Doctor. A success reply with entries replaces the list, an
 * empty one leaves the screen blank, and a failed reply shows an alert instead.
 */
package ui.home_doctors;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;

import list_adapter.Home_Doctor_Adapter;

import model.BinForHomeDoctors;

import ui.HomeScreenActivity;

public class Home_Doctor_List extends BaseDrawerMyRioActivity {

    private TextView txt_title;
    private ImageView img_Home;

    private RecyclerView recyclerView_Home_Doctor;
    private Home_Doctor_Adapter home_doctor_adapter;
    /**
     * Starts empty and is replaced, not appended to, when a non-empty reply arrives.
     */
    private List<BinForHomeDoctors.Homedoctor> list_Home_Doctors = new ArrayList<>();
    private Context context=this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_doctor_list);
        registerControl();
        clickEvents();

        getHomeDoctorList();
    }

    private void registerControl() {
        img_Home=findViewById(R.id.img_home);
        txt_title=findViewById(R.id.txt_doctor_list_header);
        recyclerView_Home_Doctor=findViewById(R.id.recycler_view);

        // One column scrolling vertically; no adapter is attached until the reply arrives.
        recyclerView_Home_Doctor.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bold title font is reapplied each time the screen comes
        // back.
        txt_title.setTypeface(Utils.setFontMyRio(context),Typeface.BOLD);
    }

    private void clickEvents() {

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // Clearing the task leaves the home screen as the only activity, so Back does not
                // return to the list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void getHomeDoctorList() {
        Adapter adb = new Adapter(context);
        adb.getHomeDoctor_List(new Adapter.SynceDataListener<BinForHomeDoctors>() {
            @Override
            public void onSynced(BinForHomeDoctors bin) {
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {
                    // An empty list leaves the RecyclerView without an adapter, so it shows
                    // nothing and no message is given.
                    if (bin.getHomedoctors().size() > 0) {
                        list_Home_Doctors = bin.getHomedoctors();

                        home_doctor_adapter = new Home_Doctor_Adapter(context, list_Home_Doctors);
                        recyclerView_Home_Doctor.setAdapter(home_doctor_adapter);
                    }
                } else {
                    // A null reply shows an empty message. The dialog's handler is empty, so the
                    // list screen stays as it was.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }

}
