/*
 * Shows the user's favourites, fetched from the server, in a vertical list, or an empty-state
 * image when there are none. onCreate binds the views, installs the toolbar, wires the home button
 * and then starts the fetch. The fetch's callback either fills the list, shows the empty image or
 * raises an alert. The home button restarts HomeScreenActivity in a cleared task.
 */
package ui.favourites;

import adapter.Adapter;
import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.BaseActivity;
import com.drabera.R;

import java.util.ArrayList;
import java.util.List;

import list_adapter.Favorite_Adapter;

import model.BinForFavorites;

import ui.HomeScreenActivity;

public class My_Favorite extends BaseActivity {

    private Toolbar toolbar;
    private TextView txt_Favorite_title;
    private ImageView img_Home,img_No_Favorites;
    private Context context = this;
    private RecyclerView recyclerView_Favorite;
    private List<BinForFavorites.Favorite> list_Favorite = new ArrayList<>();
    private Favorite_Adapter favorite_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_list);
        // Must run before setSupportActionBar, because the toolbar field is only assigned inside
        // registerControl.
        registerControl();
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is blanked so that only the header TextView, filled in
        // registerControl, names the screen.
        getSupportActionBar().setTitle("");

        clickEvents();
        getFavoriteList();
    }

    private void registerControl()
    {
        toolbar = findViewById(R.id.toolbar);
        img_Home =  findViewById(R.id.img_home);
        recyclerView_Favorite = findViewById(R.id.recycler_view);
        img_No_Favorites = findViewById(R.id.img_no_favorites);
        txt_Favorite_title = findViewById(R.id.txt_favorite_list_header);
        txt_Favorite_title.setText(getResources().getString(R.string.my_favorite));

        recyclerView_Favorite.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bold custom font is reapplied each time the screen returns to the foreground.
        txt_Favorite_title.setTypeface(Utils.setFontMyRio(context), Typeface.BOLD);
    }

    private void  clickEvents()
    {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HomeScreenActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity of the current task, so
                // back from the home screen does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    private void getFavoriteList()
    {
        Adapter adb = new Adapter(context);
        adb.getFavorite_List(0.0, 0.0, new Adapter.SynceDataListener<BinForFavorites>()
        {
            @Override
            public void onSynced(BinForFavorites bin)
            {
               // Only a "success" status, compared case-insensitively, counts as success; a null
               // response or any other status goes to the alert branch.
               if (bin != null && bin.getStatus().equalsIgnoreCase("success"))
               {
                   if (bin != null && bin.getFavorites().size()>0)
                   {
                       list_Favorite = bin.getFavorites();
                       // The adapter is handed the empty-state image and the list view along with
                       // the items.
                       favorite_adapter = new Favorite_Adapter(context,list_Favorite,img_No_Favorites,recyclerView_Favorite);
                       recyclerView_Favorite.setAdapter(favorite_adapter);
                   }
                   else
                   {
                       // A successful response with zero favourites swaps the list for the
                       // empty-state image.
                       img_No_Favorites.setVisibility(View.VISIBLE);
                       recyclerView_Favorite.setVisibility(View.GONE);
                   }
               }
               else
               {
                   // For a null response the alert shows an empty message; the click listener has
                   // no body.
                   Utils.alertDialogShow(context, "", bin != null ? bin.getMessage() : "", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int which) {

                       }
                   });
               }
            }
        });

    }

}
