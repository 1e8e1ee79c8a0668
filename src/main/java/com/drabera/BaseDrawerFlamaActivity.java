/*
 * Wraps each subclass layout in a shared navigation-drawer shell with a menu list in a right-side
 * drawer. A subclass's setContentView(int) inflates the drawer layout, nests its own layout in
 * container_body, and then runs onCreateDrawer. That step finds the toolbar and buttons, fills the
 * list through Sidemenu_Adapter and builds the ActionBarDrawerToggle. The menu labels come from
 * Utils according to whether a user ID is stored, and a click on a row acts on its fixed position:
 * it opens a screen, shows a login toast, or logs out. The back key and the toolbar's back icon
 * both close an open drawer before leaving.
 */
package com.drabera;

import adapter.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import ui.Contact_Us;
import ui.HomeScreenActivity;
import ui.LoginActivity;
import ui.View_Profile;
import ui.favourites.My_Favorite;
import ui.my_appointments.My_Appointments;
import ui.terms_privacy.Terms_Privacy;

public class BaseDrawerFlamaActivity extends BaseFlamaActivity {
     private RecyclerView lst_menu;
    private Sidemenu_Adapter sidemenu_adapter;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Created in onCreateDrawer, so it stays null until setContentView(int) has run. Because
     * onPostCreate and onConfigurationChanged use it, a subclass must set its layout through
     * setContentView(int) during onCreate.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Toolbar toolbar;
    private ImageView img_Menu, img_Home;
    /**
     * Root drawer view built in setContentView; protected so subclasses can reach the shell that
     * holds their layout.
     */
    protected DrawerLayout baseLayout;
    private FrameLayout frameLayoutMain;
    /**
     * The activity itself, used for inflating, Utils lookups, toasts and intents; the adapter
     * keeps its own separate context field.
     */
    private Context context = this;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passed to the toggle so it can refresh its toolbar indicator for the new configuration.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing is built here; the drawer is set up only when a subclass calls
        // setContentView(int).
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs at the end of setContentView, once the shell is the content view, because every lookup
     * here must see the inflated drawer layout. The toolbar has to be found before
     * setSupportActionBar, and clickEvents needs img_Menu and img_Home.
     */
    protected void onCreateDrawer() {
        // Initialize recycle view
        registerControl();

        // initialize navigation drawer
        setSupportActionBar(toolbar);
        // Together with setDrawerIndicatorEnabled(false) below, the toolbar button shows back_icon
        // and never the drawer glyph, so the drawer opens only through img_Menu.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        clickEvents();

        // The overridden callbacks only defer to the base class, so the toggle behaves as a stock
        // ActionBarDrawerToggle.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // Switched off after syncState so the home button keeps back_icon; a tap on it then
        // arrives in onOptionsItemSelected as android.R.id.home.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Resyncs after the restore step, which may have reopened the drawer from saved state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * The adapter's click handling assumes the fixed positions laid out in onBindViewHolder,
     * whichever label list is shown.
     */
    private void registerControl() {
        toolbar = findViewById(R.id.toolbar);
        lst_menu = findViewById(R.id.lst_Menu);
        img_Menu = findViewById(R.id.img_Profile);
        img_Home = findViewById(R.id.img_navigation_home);
        // img_Profile acts as the drawer button and is forced visible whatever the layout
        // declares.
        img_Menu.setVisibility(View.VISIBLE);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        lst_menu.setLayoutManager(new LinearLayoutManager(context));
        // With a stored user ID the list comes from getSideMenuItems, and with none from
        // getSideMenuItemsLogin. Positions 0 to 6 keep the same actions either way.
        if (Utils.getUserID(context) != null) {
            sidemenu_adapter = new Sidemenu_Adapter(context, Utils.getSideMenuItems(context));
        } else {
            sidemenu_adapter = new Sidemenu_Adapter(context, Utils.getSideMenuItemsLogin(context));
        }
        lst_menu.setAdapter(sidemenu_adapter);
    }

    private void clickEvents() {
        img_Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer sits on the right edge, so every check, open and close here uses
                // Gravity.RIGHT.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        img_Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK with CLEAR_TASK makes HomeScreenActivity the root of a fresh task and
                // drops every activity on the current back stack, this one included.
                drawerLayout.closeDrawers();
                Intent intent = new Intent(context, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                );
                startActivity(intent);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // An open drawer takes the back press: the first press closes it, and only a later press
        // reaches the superclass.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back icon is handled like the back key, with a custom transition. The
        // superclass result is still returned for every item, home included.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The shell is inflated without a parent and installed below, so the subclass layout never
        // becomes the root.
        baseLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.navigation_drawer, null);
        frameLayoutMain = baseLayout.findViewById(R.id.container_body);
        // attachToRoot true adds the subclass layout to container_body at once.
        getLayoutInflater().inflate(layoutResID, frameLayoutMain, true);
        super.setContentView(baseLayout);

        // Must follow super.setContentView so that registerControl finds views in the installed
        // shell.
        onCreateDrawer();
    }

//Sidemenu Adapter

    public class Sidemenu_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Labels in display order. The row count and the text come from here, while each row's
         * icon and action depend only on its position.
         */
        private List<String> menuItems;
        /**
         * Not set by the constructor. MyViewHolder's constructor assigns it from the inflated
         * view, and RecyclerView creates a holder before binding it, so it is filled before
         * onBindViewHolder reads it.
         */
        private Context context;

        /**
         * mcontext is not stored; the list reference is kept as passed.
         */
        public Sidemenu_Adapter(Context mcontext, List<String> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_menu, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only returns MyViewHolder.
            MyViewHolder rowHolder = (MyViewHolder) holder;
            rowHolder.txt_Name.setText(menuItems.get(position));
            // A recycled holder may come from another row, so both icons start from the default.
            rowHolder.profile_icon.setVisibility(View.GONE);
            rowHolder.img_icon.setVisibility(View.VISIBLE);
            // Row 0 shows the circular profile image instead of img_icon, and rows 1 and 2 get
            // fixed icons. Later rows set img_icon INVISIBLE, which keeps its space so the labels
            // stay aligned.
            if (position == 0) {

                rowHolder.profile_icon.setImageResource(R.drawable.menu_my_profile_icon);
                rowHolder.profile_icon.setVisibility(View.VISIBLE);
                rowHolder.img_icon.setVisibility(View.GONE);
                // A non-empty picture URL is loaded by Picasso, with the default drawable shown
                // while loading and on error. Only on this branch is the icon's size set from
                // Utils.getHeight and Utils.getWidth for that drawable.
                if (Utils.getUserDetails(context).getUser().getPictureUrl() != null && !Utils.getUserDetails(context).getUser().getPictureUrl().equalsIgnoreCase("")) {
                    Picasso.with(context).load(Utils.getUserDetails(context).getUser().getPictureUrl()).error(R.drawable.menu_my_profile_icon).placeholder(R.drawable.menu_my_profile_icon).
                            into(rowHolder.profile_icon);
                    rowHolder.profile_icon.getLayoutParams().height = Utils.getHeight(context, R.drawable.menu_my_profile_icon);
                    rowHolder.profile_icon.getLayoutParams().width = Utils.getWidth(context, R.drawable.menu_my_profile_icon);
                } else {
                    rowHolder.profile_icon.setImageResource(R.drawable.menu_my_profile_icon);
                }
            } else if (position == 1) {
                rowHolder.img_icon.setImageResource(R.drawable.menu_fav_icon);
            } else if (position == 2) {
                rowHolder.img_icon.setImageResource(R.drawable.menu_calendar_icon);
            } else {
                rowHolder.img_icon.setVisibility(View.INVISIBLE);
            }

            // The listener is on the label only and captures this bind's position. A rebind
            // replaces it, so a recycled row acts for its new position. Positions with no branch
            // do nothing.
            rowHolder.txt_Name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows 0 to 2 need a stored user ID: the drawer closes, then either the screen
                    // opens or a toast asks the user to sign in.
                    if (position == 0) {
                        drawerLayout.closeDrawers();
                        if(Utils.getUserID(context)!=null){
                            Intent i = new Intent(context, View_Profile.class);
                            startActivity(i);
                        } else {
                            Utils.showToast(context, "Necesitas iniciar sesión para ver tu perfil");
                        }

                    } else if (position == 1) {
                        drawerLayout.closeDrawers();
                        if (Utils.getUserID(context) != null) {
                            Intent i = new Intent(context, My_Favorite.class);
                            startActivity(i);
                        } else {
                            Utils.showToast(context, "Necesitas iniciar sesión para ver mis favoritos");
                        }

                    } else if (position == 2) {
                        drawerLayout.closeDrawers();
                        if (Utils.getUserID(context) != null) {
                            Intent i = new Intent(context, My_Appointments.class);
                            startActivity(i);
                        } else {
                            Utils.showToast(context, "Necesitas iniciar sesión para consultar mis citas");
                        }
                    }
                    else if (position == 3) {
                        drawerLayout.closeDrawers();
                        Intent i = new Intent(context, Contact_Us.class);
                        startActivity(i);
                    }
                    else if (position == 4) {
                        // Rows 4 and 5 open the same Terms_Privacy screen, told apart by KEY_TITLE
                        // and the IS_PRIVACY flag (false for terms, true for privacy).
                        Intent i = new Intent(context, Terms_Privacy.class);
                        i.putExtra("KEY_TITLE", getString(R.string.term_conditions_title));
                        i.putExtra("IS_PRIVACY", false);
                        startActivity(i);
                        drawerLayout.closeDrawers();
                    }
                    else if (position == 5) {
                        Intent i = new Intent(context, Terms_Privacy.class);
                        i.putExtra("KEY_TITLE", getString(R.string.privacy_policy_title));
                        i.putExtra("IS_PRIVACY", true);
                        startActivity(i);
                        drawerLayout.closeDrawers();
                    }
                    else if (position == 6) {
                        // With a user ID, logout waits for confirmation, but the drawer closes as
                        // soon as the dialog is shown.
                        if (Utils.getUserID(context) != null) {
                            Utils.yes_no_alertDialog(context, "", "¿Está seguro de cerrar la sesión?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The ID is cleared before LoginActivity starts in a fresh
                                    // task with the back stack cleared, so back cannot return to a
                                    // signed-in screen.
                                    Utils.clearUserId(context);
                                    Intent i=new Intent(context, LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    );
                                    startActivity(i);
                                }
                            });
                            drawerLayout.closeDrawers();
                        }else {
                            // Without a user ID the login screen replaces the whole task directly,
                            // taking this activity and its open drawer with it.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // One row per label; an empty list leaves the drawer empty.
            return menuItems.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txt_Name;
            private ImageView img_icon;
            private CircleImageView profile_icon;

            public MyViewHolder(View view) {
                super(view);
                // This assigns the enclosing adapter's context field, since MyViewHolder declares
                // none of its own.
                context = view.getContext();
                txt_Name = view.findViewById(R.id.menu_title);
                img_icon = view.findViewById(R.id.menu_icon);
                profile_icon = view.findViewById(R.id.profile_icon);
            }
        }
    }
}
