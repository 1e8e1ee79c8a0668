/*
 * Shows the list of specializations fetched once in onCreate, with a search box that narrows it.
 * onCreate sets up the vertical RecyclerView, starts the fetch through Adapter, and then attaches
 * the home button and the text watcher. The fetch callback creates the Specialization_Adapter only
 * when the server returns a non-empty list. The watcher calls that adapter's filter with the
 * lowercased query, so typing before a list has loaded has no effect.
 */
package ui.doctors;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.drabera.BaseDrawerMyRioActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import list_adapter.Specialization_Adapter;

import model.BinForSpecialization;

import ui.HomeScreenActivity;

public class Specialization_List extends BaseDrawerMyRioActivity {

    private Context context = this;
    private ImageView img_Home;
    private EditText edt_Search;
    private RecyclerView recyclerView_Specialization;
    /**
     * Starts empty and is replaced by the server's list only when that list has at least one
     * entry.
     */
    private List<BinForSpecialization.Specialization> list_Specialization = new ArrayList<>();
    private Specialization_Adapter specialization_adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialization_list);


        registerControl();

        getSpecializationList();


        clickEvents();

    }


    private void registerControl() {

        img_Home = findViewById(R.id.img_home);
        edt_Search = findViewById(R.id.edt_search);
        recyclerView_Specialization = findViewById(R.id.recycler_view);
        recyclerView_Specialization.setLayoutManager(new LinearLayoutManager(this));

    }


    private void clickEvents() {

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeScreenActivity.class);
                // Same flags as the profile screen: the back stack is cleared so the home screen
                // becomes its root.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        edt_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is lowercased with the default locale before filtering. Empty text
                // restores the whole list.
                String text = edt_Search.getText().toString().toLowerCase(Locale.getDefault());
                // the adapter exists only once a non-empty list has loaded
                if (specialization_adapter != null)
                    specialization_adapter.filter(text);
            }
        });

    }


    private void getSpecializationList() {

        Adapter adb = new Adapter(context);
        adb.getSpecialization_List(new Adapter.SynceDataListener<BinForSpecialization>() {
            @Override
            public void onSynced(BinForSpecialization bin) {

                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {

                    // A successful but empty result leaves the RecyclerView without an adapter and
                    // shows no message.
                    if (bin.getSpecializations().size() > 0) {
                        list_Specialization = bin.getSpecializations();
                        specialization_adapter = new Specialization_Adapter(context, list_Specialization);
                        recyclerView_Specialization.setAdapter(specialization_adapter);
                    }

                } else {
                    // A null bin or a non-success status shows an alert, with an empty message
                    // when bin is null; the dialog's button only dismisses it.
                    Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }
        });

    }


}
