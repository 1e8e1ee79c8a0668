/*
 * Shows a searchable list of laboratories fetched from the server. onCreate binds the views,
 * starts the asynchronous fetch and then attaches the listeners. The RecyclerView adapter is
 * created only when a successful response carries at least one laboratory, so the search watcher
 * must tolerate a null adapter. The home icon restarts HomeScreenActivity as a fresh task.
 */
package ui.laboratory;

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

import list_adapter.Laboratory_Adapter;

import model.BinForLaboratory;

import ui.HomeScreenActivity;

public class Laboratory_List extends BaseDrawerMyRioActivity {

    private ImageView img_Home;
    private EditText edt_Search;
    private RecyclerView recyclerView_Laboratory;
    private List<BinForLaboratory.Laboratory> list_Laboratory = new ArrayList<>();
    private Laboratory_Adapter laboratory_adapter;
    private Context context = Laboratory_List.this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specialization_list);
        registerControl();
        // The fetch starts before the listeners are attached; this order is harmless because the
        // search watcher skips filtering until the adapter exists.
        getLaboratoryList();
        clickEvents();
    }

    private void registerControl() {
        img_Home = findViewById(R.id.img_home);
        edt_Search = findViewById(R.id.edt_search);
        recyclerView_Laboratory = findViewById(R.id.recycler_view);

        recyclerView_Laboratory.setLayoutManager(new LinearLayoutManager(this));
    }

    private void clickEvents() {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, HomeScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from
                // the home screen does not return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        edt_Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lower-cased with the device locale before filtering, so typing
                // "LAB" filters with "lab".
                String text = edt_Search.getText().toString().toLowerCase(Locale.getDefault());
                // The adapter only exists once the list has been loaded
                if (text != null && laboratory_adapter != null)
                    laboratory_adapter.filter(text);
            }
        });
    }


    private void getLaboratoryList() {
        Adapter adb = new Adapter(context);
        adb.getLaboratory_List(new Adapter.SynceDataListener<BinForLaboratory>() {
            @Override
            public void onSynced(BinForLaboratory bin) {

                // The status match ignores case, so "Success" also counts; a null response falls
                // through both branches and the screen stays empty with no message.
                if (bin != null && bin.getStatus().equalsIgnoreCase("success")) {

                    // An empty list leaves the adapter null and the RecyclerView blank, and no
                    // alert is shown for that case.
                    if (bin.getLaboratories().size() > 0) {
                        list_Laboratory = bin.getLaboratories();
                        laboratory_adapter = new Laboratory_Adapter(context, list_Laboratory);
                        recyclerView_Laboratory.setAdapter(laboratory_adapter);
                    }
                } else if (bin != null) {
                    Utils.alertDialogShow(context, "", bin.getMessage(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                }
            }
        });
    }


}
