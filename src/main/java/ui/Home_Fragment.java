/*
 * Home screen fragment that sends taps on seven tiles to their own screens and, on each resume,
 * tries to get one device location fix from the Google Play services fused provider. onResume
 * checks Play services, asks for fine location permission, releases any earlier client, builds a
 * new one, runs a location-settings check and connects. A passing check, or an accepted settings
 * dialog, registers this fragment for updates. The first fix that geocodes is saved through Utils
 * as "City, Country" plus coordinates; updates are then removed, the client is disconnected, and a
 * logged-in user's location is passed to Adapter. isCancel carries a refused settings dialog over
 * to the next resume so the check is not shown again straight away.
 */
package ui;

import adapter.Adapter;
import adapter.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.drabera.Base_flama_Fragment;
import com.drabera.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.List;
import java.util.Locale;

import model.BinForLogin;

import ui.doctors.Specialization_List;
import ui.emergency.Emergecy_A;
import ui.farmacy.Pharmacy_List;
import ui.home_doctors.Home_Doctor_List;
import ui.hospital.Hospital_List;
import ui.laboratory.Laboratory_List;
import ui.reminders.My_Reminders;

public class Home_Fragment extends Base_flama_Fragment implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tile containers are bound in registerControl, and clickEvents must run after it, because
     * setOnClickListener on an unbound field would hit null.
     */
    private RelativeLayout rel_doctor_main, rel_reminders, rel_doctor_at_home, rel_farmacy, rel_laboratory, rel_Hospital, rel_Emergency;
    private ImageView img_home;

    /**
     * Replaced on every permission grant in onResume and null until the first grant, which is why
     * the stop methods and isGoogleApiClientConnected check for null.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Request code passed to startResolutionForResult and matched again in onActivityResult.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Stays 0.0 until onLocationChanged receives a fix.
     */
    private double fusedLatitude = 0.0;
    private double fusedLongitude = 0.0;
    /**
     * Set when the user cancels the settings dialog and cleared on each pause; while it is true,
     * onResume still connects but skips settingsrequest.
     */
    private boolean isCancel = false;

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_screen, container, false);
    }

    /**
     * Runs after onCreateView has returned the inflated layout, so getView() is non-null inside
     * registerControl.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerControl();
        clickEvents();

        // Static flag on the host activity; when it is set, the "note" extra from the activity's
        // launch intent is shown in a dialog whose button only dismisses it.
        if (HomeScreenActivity.is_notification) {
            Utils.alertDialogShow(getActivity(), getResources().getString(R.string.app_name),
                    getActivity().getIntent().getStringExtra("note"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }


    }

    private void registerControl() {
        rel_doctor_main = getView().findViewById(R.id.rel_doctor_main);
        rel_reminders = getView().findViewById(R.id.rel_reminders);
        rel_doctor_at_home = getView().findViewById(R.id.rel_Doctor_at_Home);
        rel_farmacy = getView().findViewById(R.id.rel_Farmacy);
        rel_laboratory = getView().findViewById(R.id.rel_Laboratory);
        rel_Hospital = getView().findViewById(R.id.rel_Hospital);
        rel_Emergency = getView().findViewById(R.id.rel_Emergency);
    }

    private void clickEvents() {
        // Every tile except reminders opens its screen directly with an explicit intent, leaving
        // this screen on the back stack.
        rel_doctor_main.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Specialization_List.class);
                startActivity(i);


            }
        });

        rel_doctor_at_home.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Home_Doctor_List.class);
                startActivity(i);


            }
        });
        rel_farmacy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Pharmacy_List.class);
                startActivity(i);

            }
        });
        rel_laboratory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Laboratory_List.class);
                startActivity(i);

            }
        });

        rel_Hospital.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Hospital_List.class);
                startActivity(i);

            }
        });

        rel_reminders.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Reminders need an account: a null user id from Utils means no login is saved.
                if (Utils.getUserID(getActivity()) != null) {

                    Intent i = new Intent(getActivity(), My_Reminders.class);
                    startActivity(i);
                } else {
                    Utils.user_access_alertDialog(getActivity(), "", "Por favor cree una cuenta o ingrese para continuar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            // NEW_TASK plus CLEAR_TASK discard the current task, so Back from the
                            // login screen does not return here.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);

                        }
                    });
                }


            }
        });

        rel_Emergency.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), Emergecy_A.class);
                startActivity(i);
            }
        });


    }


    /* ============================= For getting the current location =============================== */

    private boolean checkPlayServices() {
        // Any result other than SUCCESS returns false, so onResume skips the permission and
        // location flow; a user-recoverable error only shows a toast, while an unrecoverable one
        // also finishes the host activity.
        boolean isSupport = true;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                Toast.makeText(getActivity(), "This device is supported. Please download google play services", Toast.LENGTH_LONG)
                        .show();
            } else {
                Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                getActivity().finish();
            }
            isSupport = false;
        }
        return isSupport;
    }

    public void stopFusedLocation() {
        // The client is null before the first grant in onResume, so there is nothing to release
        // then.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    protected void stopLocationUpdates() {

        // Removal is issued through the client, so it has to come before the disconnect in
        // stopFusedLocation.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            stopFusedLocation();
        }
    }

    public void registerRequestUpdate(final LocationListener listener, LocationRequest request) {
        try {

            // A missing location permission surfaces as SecurityException and is only logged, so
            // no updates are registered.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, request, listener);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();

            // Any other failure triggers a connect when the client is not yet connected; the
            // request itself is not retried here, so updates start only if something registers
            // again.
            if (!isGoogleApiClientConnected()) {
                mGoogleApiClient.connect();
            }
        }
    }

    public boolean isGoogleApiClientConnected() {
        // False both for a null client and for a client that is built but not connected.
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    /**
     * Each fix overwrites the stored coordinates and is logged; updates stop only after geocoding
     * succeeds, so a failed lookup leaves them running and the next fix tries again.
     */
    @Override
    public void onLocationChanged(Location location) {

        setFusedLatitude(location.getLatitude());
        setFusedLongitude(location.getLongitude());

        Utils.LogE("Lattitude is : " + getFusedLatitude());
        Utils.LogE("Longtitude is : " + getFusedLongitude());

        try {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());

            // Asks for at most one address near the fix; an empty list makes get(0) throw, the
            // catch below logs it, and nothing is saved while updates continue.
            List<Address> addresses = geocoder.getFromLocation(getFusedLatitude(), getFusedLongitude(), 1);

            String cityName = addresses.get(0).getLocality();
            String countryName = addresses.get(0).getCountryName();
            // Stored as one string, for example locality "Lima" and country "Peru" give "Lima,
            // Peru", with the coordinates as decimal strings.
            Utils.save_LocationDetails(getActivity(), (cityName + ", " + countryName), String.valueOf(getFusedLatitude()), String.valueOf(getFusedLongitude()));
            stopLocationUpdates();

            // Only a logged-in user's location is sent on.
            if (Utils.getUserID(getActivity()) != null) {
                update_Location();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setFusedLatitude(double lat) {
        fusedLatitude = lat;
    }

    public void setFusedLongitude(double lon) {
        fusedLongitude = lon;
    }

    public double getFusedLatitude() {
        return fusedLatitude;
    }

    public double getFusedLongitude() {
        return fusedLongitude;
    }

    //--------------------------------------------API Call for updating the location Information -----------------------------------------------
    private void update_Location() {
        // The listener ignores the returned BinForLogin, so the outcome of the update does not
        // change the screen.
        Adapter adb = new Adapter(getActivity());
        adb.Update_Location(new Adapter.SynceDataListener<BinForLogin>() {

            @Override
            public void onSynced(BinForLogin bin) {

            }
        });
    }

    /* Creating google api client object */
    public GoogleApiClient getInstance() {
        // Builds a new client on every call; onResume calls it on each grant, replacing the field
        // once the old client is released.
        return new GoogleApiClient.Builder(getActivity()).addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
    }

    public void onConnected(@Nullable Bundle bundle) {
    }

    /* Creating settings request object */
    public void settingsrequest() {
        // Builds a high-accuracy request with a 30 * 1000 = 30000 ms interval and a fastest rate
        // of one update per 5000 ms, then asks the Settings API whether the device settings allow
        // it; the answer arrives asynchronously in the callback below.
        Utils.LogE("Comes");
        final LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Status codes other than the two handled here fall through with no action, so no
                // updates are registered for them.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location requests here.
                    Utils.LogE("Button Clicked");
                        // The same request object that was checked against the settings is
                        // registered, with this fragment as its listener.
                        registerRequestUpdate(Home_Fragment.this,locationRequest);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),and check the result
                            // in onActivityResult().
                            if (status != null)
                                status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Utils.LogE(e.toString());
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {


    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only REQUEST_CHECK_SETTINGS is handled; other request codes are ignored.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Rebuilds a request with the same values as settingsrequest (high
                        // accuracy, 30 s interval, 5 s fastest), because that method's local
                        // request is not kept.
                        LocationRequest locationRequest = LocationRequest.create();
                        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                        locationRequest.setInterval(30 * 1000);
                        locationRequest.setFastestInterval(5 * 1000);
                        registerRequestUpdate(Home_Fragment.this,locationRequest);
                        break;
                    case Activity.RESULT_CANCELED:
                        // Android delivers activity results before the following onResume, and the
                        // pause taken while the dialog was open has already cleared the flag, so
                        // setting it here makes the coming resume skip the settings check.
                        isCancel = true;
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    public void onPause() {
        super.onPause();
        // Clearing the flag here means a cancel suppresses the settings check only on the one
        // resume that follows it.
        isCancel = false;
    }

    /**
     * Runs on every resume, so each return to this screen restarts the flow; permission is
     * requested only if it is not already held, and onDenied leaves the location unset.
     */
    public void onResume() {
        super.onResume();

        if (checkPlayServices()) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(
                    getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            // The client of an earlier resume is released before its
                            // replacement is built, so only one gets location updates.
                            if (isGoogleApiClientConnected()) {
                                stopLocationUpdates();
                            } else {
                                stopFusedLocation();
                            }
                            mGoogleApiClient = getInstance();
                            if (mGoogleApiClient != null) {
                                // The client still connects when this is skipped, but without
                                // settingsrequest nothing registers for updates.
                                if (!isCancel) {
                                    settingsrequest();
                                }
                                mGoogleApiClient.connect();
                            }
                        }

                        @Override
                        public void onDenied(String permission) {
                            // permission Denied

                        }

                    });


        }

    }

}
