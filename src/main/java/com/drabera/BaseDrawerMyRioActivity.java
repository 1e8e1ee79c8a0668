/*
 * Places each subclass layout inside a shared drawer shell and runs a right-side menu drawer on
 * top of BaseActivity. Calling setContentView(int) inflates navigation_drawer, puts the subclass
 * layout into container_body, installs the shell and then builds the drawer in onCreateDrawer.
 * Sidemenu_Adapter shows either the signed-in or the sign-in label list from Utils and maps each
 * row position to a screen, a login toast, or logout. Back and the toolbar's back icon close an
 * open drawer first. The home button here only closes drawers and starts nothing.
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
import ui.LoginActivity;
import ui.View_Profile;
import ui.favourites.My_Favorite;
import ui.my_appointments.My_Appointments;
import ui.terms_privacy.Terms_Privacy;

public class BaseDrawerMyRioActivity extends BaseActivity {
     private RecyclerView lst_menu;
    private Sidemenu_Adapter sidemenu_adapter;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * Stays null until setContentView(int) has built the drawer. onPostCreate and
     * onConfigurationChanged rely on it, so subclasses have to call setContentView(int) in
     * onCreate.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Toolbar toolbar;
    private ImageView img_Menu, img_Home;
    /**
     * The inflated drawer shell; protected so subclasses can reach the wrapper around their own
     * layout.
     */
    protected DrawerLayout baseLayout;
    private FrameLayout frameLayoutMain;
    /**
     * Refers to this activity; used for Utils calls, toasts, inflation and intents.
     */
    private Context context = this;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle refresh its indicator after the configuration change.
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The drawer is not created here but in setContentView(int).
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from setContentView only after the shell is the content view, so the lookups and
     * listeners below work on real views. The toolbar must exist before setSupportActionBar.
     */
    protected void onCreateDrawer() {
        // Initialize recycle view
        registerControl();

        // initialize navigation drawer
        setSupportActionBar(toolbar);
        // The back icon replaces the drawer glyph, and setDrawerIndicatorEnabled(false) below
        // keeps it, so img_Menu is the only way to open the drawer.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        clickEvents();

        // Both callbacks just call super, so the toggle keeps its default behaviour.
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
        // Turned off after syncing so the home button keeps back_icon and reports
        // android.R.id.home to onOptionsItemSelected.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again once restored state, which may include an open drawer, has been applied.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Adapter positions are fixed in onBindViewHolder, so both label lists must follow that order
     * for the actions to match.
     */
    private void registerControl() {
        toolbar = findViewById(R.id.toolbar);
        lst_menu = findViewById(R.id.lst_Menu);
        // img_Profile is the drawer button and is made visible regardless of the layout.
        img_Menu = findViewById(R.id.img_Profile);
        img_Home = findViewById(R.id.img_navigation_home);
        img_Menu.setVisibility(View.VISIBLE);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        lst_menu.setLayoutManager(new LinearLayoutManager(context));
        // Example: a stored user ID selects getSideMenuItems, and a missing one selects
        // getSideMenuItemsLogin.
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
                // All drawer checks and moves use Gravity.RIGHT, since the drawer is on the right
                // edge.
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
                // Unlike the other drawer base class, this home tap closes open drawers and starts
                // no screen.
                drawerLayout.closeDrawers();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the superclass sees the press only when the drawer is
        // shut.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id comes from the toolbar's back icon. It goes through onBackPressed with a
        // custom transition, and the superclass result is returned either way.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent so the shell itself becomes the content view below.
        baseLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.navigation_drawer, null);
        frameLayoutMain = baseLayout.findViewById(R.id.container_body);
        // attachToRoot true places the subclass layout inside container_body immediately.
        getLayoutInflater().inflate(layoutResID, frameLayoutMain, true);
        super.setContentView(baseLayout);

        // After super.setContentView, so registerControl can find the shell's views.
        onCreateDrawer();
    }

//Sidemenu Adapter

    public class Sidemenu_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Labels in display order; icons and click actions come from position, not from the label
         * text.
         */
        private List<String> menuItems;
        /**
         * Filled by MyViewHolder's constructor, which always runs before the first bind.
         */
        private Context context;

        /**
         * mcontext is ignored and the list is kept by reference.
         */
        public Sidemenu_Adapter(Context mcontext, List<String> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching so custom_menu's layout params are
            // honoured.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_menu, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Safe as a cast because every holder comes from onCreateViewHolder as MyViewHolder.
            MyViewHolder rowHolder = (MyViewHolder) holder;
            rowHolder.txt_Name.setText(menuItems.get(position));
            // A recycled holder may come from another row, so both icons start from the default.
            rowHolder.profile_icon.setVisibility(View.GONE);
            rowHolder.img_icon.setVisibility(View.VISIBLE);
            // Row 0 uses profile_icon and hides img_icon, while rows 1 and 2 get favourite and
            // calendar icons. From row 3 on img_icon is INVISIBLE, keeping its width so the labels
            // line up.
            if (position == 0) {

                rowHolder.profile_icon.setImageResource(R.drawable.menu_my_profile_icon);
                rowHolder.profile_icon.setVisibility(View.VISIBLE);
                rowHolder.img_icon.setVisibility(View.GONE);
                // Only a non-null, non-empty URL triggers a Picasso load, with the default
                // drawable as placeholder and error image; only this branch resizes the icon from
                // Utils.getHeight and Utils.getWidth.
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

            // Only the label is clickable, and the listener captures this bind's position; a
            // rebind of a recycled row replaces it.
            rowHolder.txt_Name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows 0 to 2 close the drawer and then open their screen only when a user ID
                    // is stored, otherwise showing a toast.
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
                        // Rows 4 and 5 both launch Terms_Privacy, passing a title through
                        // KEY_TITLE and IS_PRIVACY as false for terms and true for privacy.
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
                        // Signed in: a yes/no dialog guards logout, and the drawer closes
                        // immediately, before any answer.
                        if (Utils.getUserID(context) != null) {
                            Utils.yes_no_alertDialog(context, "", "¿Está seguro de cerrar la sesión?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On confirmation the ID is cleared, then LoginActivity starts
                                    // with NEW_TASK and CLEAR_TASK, dropping the whole back stack.
                                    Utils.clearUserId(context);
                                    Intent i=new Intent(context, LoginActivity.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    );
                                    startActivity(i);
                                }
                            });
                            drawerLayout.closeDrawers();
                        }else {
                            // Not signed in: login opens straight away in a cleared task, with no
                            // drawer close needed.
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                            startActivity(intent);
                        }
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Row count equals label count; an empty list shows no rows.
            return menuItems.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView txt_Name;
            private ImageView img_icon;
            private CircleImageView profile_icon;

            public MyViewHolder(View view) {
                super(view);
                // Sets the adapter's context field, as MyViewHolder has no field of that name.
                context = view.getContext();
                txt_Name = view.findViewById(R.id.menu_title);
                img_icon = view.findViewById(R.id.menu_icon);
                profile_icon = view.findViewById(R.id.profile_icon);
            }
        }
    }
}
