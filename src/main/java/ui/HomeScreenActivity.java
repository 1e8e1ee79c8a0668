/*
 * Hosts the app's main screen: a Home_Fragment in the body and a side menu in a drawer at the
 * right edge, opened by the toolbar's profile icon. onCreate binds the views, stores in the static
 * is_notification flag whether the launch came from a notification, wires the drawer and places
 * the fragment. onResume then rebuilds the menu list each time, picking the logged-in or
 * logged-out item list by whether Utils.getUserID returns a value. Sidemenu_Adapter maps each
 * row's position to a destination, so both Utils lists must keep the order that positions 0 to 6
 * expect. Results that reach the activity are passed on to the fragment.
 */
package ui;

import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabera.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import ui.favourites.My_Favorite;
import ui.my_appointments.My_Appointments;
import ui.terms_privacy.Terms_Privacy;

public class HomeScreenActivity extends AppCompatActivity {

    /**
     * Drawer whose menu panel sits at the right edge; the menu icon toggles it, and the back key
     * and the home icon close it.
     */
    private DrawerLayout mDrawer;
    private Toolbar toolbar;
    private RecyclerView lst_menu;
    private Context context = this;
    /**
     * Static, so Home_Fragment can read it. Set from each launching intent, so only a screen
     * opened from a notification shows the note.
     */
    public static boolean is_notification;
    private Sidemenu_Adapter sidemenu_adapter;
    /**
     * Set once in onCreate to the Home_Fragment shown in the body; later used as the target of
     * forwarded activity results.
     */
    private Fragment fragment;
    private ImageView img_Menu,img_Home;
    private TextView txt_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);
        // Views are bound before the listeners and the toolbar are set up, since each of those
        // needs a view found in registerControl.
        registerControl();
        clickEvents();
        //set custom toolbar instead action bar
        setSupportActionBar(toolbar);

        //check notification or not
        is_notification =getIntent().getBooleanExtra("is_Notification",false);

        // The toggle only relays drawer events here; its overridden callbacks call the parent and
        // add nothing.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.drawer_open, R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        mDrawer.setDrawerListener(toggle);

        toggle.syncState();
        // The toggle's own indicator is switched off after syncing, so the toolbar shows no
        // built-in drawer icon and img_Menu opens the drawer instead.
        toggle.setDrawerIndicatorEnabled(false);


        img_Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDrawer.isDrawerOpen(Gravity.RIGHT))
                {
                    mDrawer.closeDrawer(Gravity.RIGHT);
                }
                else
                {
                    mDrawer.openDrawer(Gravity.RIGHT);
                }
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        fragment = new Home_Fragment();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so any fragment already in container_body is swapped out
        // instead of stacked.
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
        // The action bar title is blanked because txt_Title shows the app name.
        getSupportActionBar().setTitle("");
    }

    private void registerControl()
    {
        toolbar = findViewById(R.id.toolbar);
        mDrawer = findViewById(R.id.drawer_layout);
        lst_menu = findViewById(R.id.lst_Menu);
        img_Home = findViewById(R.id.img_navigation_home);

        // The toolbar's profile icon serves as the menu button, and its title view shows the app
        // name in the Flama font.
        img_Menu = toolbar.findViewById(R.id.img_Profile);
        txt_Title = toolbar.findViewById(R.id.txt_title);

        img_Menu.setVisibility(View.VISIBLE);
        txt_Title.setVisibility(View.VISIBLE);
        txt_Title.setText(getResources().getString(R.string.app_name));
        txt_Title.setTypeface(Utils.setFontFlama(context));
        lst_menu.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void onResume() {

        super.onResume();

        // The list is rebuilt on every resume, so coming back after logging in or out shows the
        // matching items; a non-null user id counts as logged in.
        if (Utils.getUserID(context) != null)
        {
            sidemenu_adapter=new Sidemenu_Adapter(context,Utils.getSideMenuItems(context));
        }
        else
        {
            sidemenu_adapter=new Sidemenu_Adapter(context,Utils.getSideMenuItemsLogin(context));
        }
        lst_menu.setAdapter(sidemenu_adapter);
    }

    private void clickEvents()
    {
        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.closeDrawers();
            }
        });
    }

    /**
     * Binds the side menu strings to rows: the text comes from the list, while the icon and the
     * click action depend only on the row's position.
     */
    public class Sidemenu_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private List<String> menuItems;
        /**
         * Not set by the constructor; each new MyViewHolder stores its view's context here, so the
         * field is filled as soon as the first row is created, before any bind uses it.
         */
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder
        {
            private TextView txt_Name;
            private ImageView img_icon;
            /**
             * Round image used only by row 0, for the user's picture; the other rows use img_icon.
             */
            private CircleImageView profile_icon;

            public MyViewHolder(View view)
            {
                super(view);
                context = view.getContext();
                txt_Name = view.findViewById(R.id.menu_title);
                img_icon = view.findViewById(R.id.menu_icon);
                profile_icon= view.findViewById(R.id.profile_icon);
            }
        }

        public Sidemenu_Adapter(Context context,List<String> menuItems)
        {
            this.menuItems = menuItems;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_menu, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            final MyViewHolder rowHolder = (MyViewHolder) holder;
            rowHolder.txt_Name.setText(menuItems.get(position));
            // A recycled holder may come from row 0, so its profile view starts hidden.
            rowHolder.profile_icon.setVisibility(View.GONE);

            // Row 0 shows the profile picture in the round view and hides the plain icon. A
            // non-empty picture URL from the stored user details loads through Picasso, with the
            // default profile drawable shown while loading and on error; a null or empty URL shows
            // that drawable directly.
            if(position == 0)
            {
                rowHolder.profile_icon.setImageResource(R.drawable.menu_my_profile_icon);
                rowHolder.profile_icon.setVisibility(View.VISIBLE);
                rowHolder.img_icon.setVisibility(View.GONE);

                if(Utils.getUserDetails(context).getUser().getPictureUrl()!=null && !Utils.getUserDetails(context).getUser().getPictureUrl().equalsIgnoreCase("")) {

                    Picasso.with(context).load(Utils.getUserDetails(context).getUser().getPictureUrl())
                            .error(R.drawable.menu_my_profile_icon)
                            .placeholder(R.drawable.menu_my_profile_icon)
                            .into(rowHolder.profile_icon);

                    // Once a picture is requested, the round view's layout size is set to the
                    // height and width that Utils reports for the default profile drawable.
                    rowHolder.profile_icon.getLayoutParams().height = Utils.getHeight(context, R.drawable.menu_my_profile_icon);
                    rowHolder.profile_icon.getLayoutParams().width = Utils.getWidth(context, R.drawable.menu_my_profile_icon);
                }
                else {
                    rowHolder.profile_icon.setImageResource(R.drawable.menu_my_profile_icon);
                }
            }
            else if(position == 1)
            {
                // Rows 1 and 2 make the icon visible again, since a holder recycled from row 0
                // arrives with it hidden.
                rowHolder.img_icon.setImageResource(R.drawable.menu_fav_icon);
                rowHolder.img_icon.setVisibility(View.VISIBLE);
            }
            else if(position == 2)
            {
                rowHolder.img_icon.setImageResource(R.drawable.menu_calendar_icon);
                rowHolder.img_icon.setVisibility(View.VISIBLE);
            }
            else
            {
                // INVISIBLE, unlike row 0's GONE, keeps the space the icon takes in the row
                // layout.
                rowHolder.img_icon.setVisibility(View.INVISIBLE);
            }
            // Only the text view gets the listener, and it captures the position given at bind
            // time.
            rowHolder.txt_Name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Rows 0 to 2 first close the drawer; with a user id they open the profile,
                    // favourites or appointments screen, and without one they only show a toast.
                    if (position == 0)
                    {
                        mDrawer.closeDrawers();
                        if (Utils.getUserID(context) != null)
                        {
                            Intent i = new Intent(context, View_Profile.class);
                            startActivity(i);
                        }
                        else
                        {
                            Utils.showToast(context, "Necesitas iniciar sesión para ver tu perfil");
                        }
                    }
                    else if (position == 1)
                    {
                        mDrawer.closeDrawers();
                        if (Utils.getUserID(context) != null)
                        {
                            Intent i = new Intent(context, My_Favorite.class);
                            startActivity(i);
                        }
                        else
                        {
                            Utils.showToast(context, "Necesitas iniciar sesión para ver mis favoritos");
                        }
                    }
                    else if (position == 2)
                    {
                        mDrawer.closeDrawers();
                        if (Utils.getUserID(context) != null)
                        {
                            Intent i = new Intent(context, My_Appointments.class);
                            startActivity(i);
                        }
                        else
                        {
                            Utils.showToast(context, "Necesitas iniciar sesión para consultar mis citas");
                        }
                    }
                    else if (position == 3)
                    {
                        // Contact needs no login check.
                        mDrawer.closeDrawers();
                        Intent i = new Intent(context, Contact_Us.class);
                        startActivity(i);
                    }
                    else if (position == 4)
                    {
                        // Rows 4 and 5 open the same Terms_Privacy screen, told apart by
                        // IS_PRIVACY (false for terms, true for privacy) and titled through
                        // KEY_TITLE; the drawer closes after the start call.
                        Intent i = new Intent(context, Terms_Privacy.class);
                        i.putExtra("KEY_TITLE",getString(R.string.term_conditions_title));
                        i.putExtra("IS_PRIVACY", false);
                        startActivity(i);
                        mDrawer.closeDrawers();
                    }
                    else if (position == 5)
                    {
                        Intent i = new Intent(context, Terms_Privacy.class);
                        i.putExtra("KEY_TITLE",getString(R.string.privacy_policy_title));
                        i.putExtra("IS_PRIVACY", true);
                        startActivity(i);
                        mDrawer.closeDrawers();
                    }
                    else if (position == 6)
                    {
                        // Row 6 means logout for a logged-in user and login otherwise.
                        if (Utils.getUserID(context) != null)
                        {
                            // The drawer closes right away while the confirmation is still
                            // showing; only the dialog's listener clears the user id and restarts
                            // at LoginActivity in a fresh task, so no earlier screen remains on
                            // the back stack.
                            Utils.yes_no_alertDialog(context, "", "¿Está seguro de cerrar la sesión?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Utils.clearUserId(context);
                                    Intent i = new Intent(context, LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(i);
                                }
                            });
                            mDrawer.closeDrawers();
                        }
                        else
                        {
                            // A logged-out user goes straight to LoginActivity with the task
                            // cleared, without closing the drawer, since this activity goes away
                            // with the task.
                            Intent i = new Intent(context, LoginActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return menuItems.size();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer at the right edge; otherwise it behaves as usual.
        if (mDrawer.isDrawerOpen(Gravity.RIGHT)) {
            mDrawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // fragment is set in onCreate, so the null check matters only if a result arrives before
        // onCreate has run.
        if(fragment!=null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
