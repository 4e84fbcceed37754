/*
 * Runs the app's main menu. onCreate binds the header views and the login preferences, wires each
 * button to its screen, and then shows any stored user. The category entries first pick a category
 * from a dialog filled from the database, and the reminder entry picks a time and schedules an
 * alarm. A stored username means someone is logged in: the header button then starts logoutUser
 * and the challenge button opens SfidaZoneActivity; otherwise both buttons open the login dialog.
 * That dialog holds the login and registration forms in an expandable list, plus a Facebook login,
 * and the header views are handed to the REST tasks.
 */
package com.pelmelin.autoshkollashqiptare;

import CustomUI.RoundImage;
import CustomUI.UiUtilities;

import IOTools.InternalStorageTools;
import IOTools.UserLoggedInPrefsConstants;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pelmelin.AndroidRestClientApi.existUser;
import com.pelmelin.AndroidRestClientApi.loginUserBySystem;
import com.pelmelin.AndroidRestClientApi.loginUserWithFacebook;
import com.pelmelin.AndroidRestClientApi.logoutUser;
import com.pelmelin.AndroidRestClientApi.registerUser;
import com.pelmelin.adapters.TesteSipasKategoriveABDialogAdapter;
import com.pelmelin.adapters.adapterStructures.KategoriABPerLVDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Menuja hyrese e aplikacionit: prej saj hapen testet, statistikat, shpjegimet e sinjaleve,
 * zona e sfidave dhe rikujtimi i testit.
 */
public class MenuHyreseActivity extends Activity {

    /**
     * These header views are bound in onCreate before any listener is set, and they are passed to
     * the login and logout tasks.
     */
    Button kycuRegjistrohuBtn;
    ImageView loginRegisterIconIV, profilePictureIV, profilePictureBadgeIV;
    ProgressBar kycuRegjistrohuPB;
    RelativeLayout loggedInUsernameContainer;
    TextView loggedInUsernameTV;
    /**
     * Every check here tells whether someone is logged in by whether the username key is present
     * in these preferences.
     */
    SharedPreferences userLoggedInPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_hyrese);

        kycuRegjistrohuBtn = (Button) findViewById(R.id.kycuRegjistrohuBtn);
        loginRegisterIconIV = (ImageView) findViewById(R.id.loginRegisterIconIV);
        profilePictureIV = (ImageView) findViewById(R.id.profilePictureIV);
        profilePictureBadgeIV = (ImageView) findViewById(R.id.profilePictureBadgeIV);
        kycuRegjistrohuPB = (ProgressBar) findViewById(R.id.kycuRegjistrohuPB);
        loggedInUsernameContainer = (RelativeLayout) findViewById(R.id.loggedInUsernameContainer);
        loggedInUsernameTV = (TextView) findViewById(R.id.loggedInUsernameTV);
        // The preferences are fetched before shfaqPerdoruesinEKycur and the click handlers, all of
        // which read them.
        userLoggedInPreferences = getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst, MODE_PRIVATE);

        hapEkraninMeButon(R.id.testiZyrtarBtn, TestiZyrtarActivity.class);
        hapEkraninMeButon(R.id.testetEKryeraBtn, TestetEKryeraActivity.class);
        hapEkraninMeButon(R.id.menuStatistikaBtn, StatistikaActivity.class);
        findViewById(R.id.testSipasKategoriveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two category screens take the chosen id under different extra names, and
                // each name has to match what its screen reads.
                zgjidhKategorineDheHap(TestSipasKategoriveABActivity.class, "id_kategorie");
            }
        });
        findViewById(R.id.shpjegimeSinjaleshBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zgjidhKategorineDheHap(ShpjegimeSinjaliActivity.class, "KategoriID");
            }
        });
        findViewById(R.id.rikujtimTestiButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current time in 24-hour form.
                Calendar tani = Calendar.getInstance();
                new TimePickerDialog(MenuHyreseActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int ora, int minuta) {
                        // The chosen hour and minute go straight to the reminder scheduling.
                        vendosRikujtiminETestit(ora, minuta);
                    }
                }, tani.get(Calendar.HOUR_OF_DAY), tani.get(Calendar.MINUTE), true).show();
            }
        });
        // the challenge zone needs a logged-in user; without one the entry opens the login dialog
        findViewById(R.id.sfidaBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This checks only that the key exists, not its value.
                if (userLoggedInPreferences.contains(UserLoggedInPrefsConstants.UsernameConst)) {
                    startActivity(new Intent(MenuHyreseActivity.this, SfidaZoneActivity.class));
                } else {
                    hapDialogunEKycjes();
                }
            }
        });
        // This runs before the listener is set, so a returning user sees their name and the logout
        // text right away.
        shfaqPerdoruesinEKycur();
        kycuRegjistrohuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button either logs out or opens the login dialog, decided at tap time
                // from the preferences.
                if (userLoggedInPreferences.contains(UserLoggedInPrefsConstants.UsernameConst)) {
                    // logoutUser gets both the preferences and a fresh editor for them.
                    new logoutUser(MenuHyreseActivity.this, kycuRegjistrohuBtn, loginRegisterIconIV, kycuRegjistrohuPB,
                            loggedInUsernameContainer, userLoggedInPreferences, userLoggedInPreferences.edit()).execute();
                } else {
                    hapDialogunEKycjes();
                }
            }
        });
    }

    /**
     * Shfaq kategorite e bankes se pyetjeve ne nje dialog dhe, me "Fillo", hap aktivitetin e dhene
     * me ID-ne e kategorise se zgjedhur si extra int me emrin emerExtra.
     */
    void zgjidhKategorineDheHap(final Class<? extends Activity> aktiviteti, final String emerExtra) {
        final List<KategoriABPerLVDialog> kategorite = new ArrayList<>();
        // For each category the subquery picks its smallest figureID as the image; a category with
        // no figures gets NULL, which getInt reads as 0. Ordering by ID fixes the order in which
        // the dialog lists the categories.
        Cursor c = new DBConector(this).MerVlereNgaDB("SELECT ID, emer, (SELECT MIN(figureID) FROM figurat WHERE kategoriID = kategorite.ID) FROM kategorite ORDER BY ID", null);
        while (c.moveToNext())
            kategorite.add(new KategoriABPerLVDialog(c.getInt(0), c.getString(1), c.getInt(2)));
        c.close();

        final TesteSipasKategoriveABDialogAdapter kategoriteAdapter = new TesteSipasKategoriveABDialogAdapter(kategorite, this);
        // The rows get no click listener here, so tapping one leaves the dialog open; the choice
        // is read from the adapter's checkedRBIndex when Fillo is pressed.
        new AlertDialog.Builder(this)
                .setTitle(R.string.zgjidh_kategorine)
                .setAdapter(kategoriteAdapter, null)
                .setPositiveButton(R.string.zgjidh_kategorine_fillo, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checked position maps back through the list to a category id: with
                        // ids 1, 2 and 5, position 2 sends 5.
                        startActivity(new Intent(MenuHyreseActivity.this, aktiviteti)
                                .putExtra(emerExtra, kategorite.get(kategoriteAdapter.checkedRBIndex).getIdKategorie()));
                    }
                })
                .setNegativeButton(R.string.zgjidh_kategorine_anullo, null)
                .show();
    }

    // butoni i menuse hap ekranin e vet
    private void hapEkraninMeButon(int butoniID, final Class<? extends Activity> ekrani) {
        // The activity class is captured for each button, so each listener opens its own screen.
        findViewById(butoniID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuHyreseActivity.this, ekrani));
            }
        });
    }

    // ruan oren e testit dhe vendos alarmin qe nis NotificateUserService ne oren e ardhshme te zgjedhur
    private void vendosRikujtiminETestit(int ora, int minuta) {
        // The time is stored as zero-padded HH:mm in the US locale, so 7 and 5 become "07:05" and
        // the digits do not follow the device language.
        getSharedPreferences("AlarmInfo", MODE_PRIVATE).edit()
                .putString("oreAlarmiActiv", String.format(Locale.US, "%02d:%02d", ora, minuta)).apply();
        Calendar kohaAlarmit = Calendar.getInstance();
        kohaAlarmit.set(Calendar.HOUR_OF_DAY, ora);
        kohaAlarmit.set(Calendar.MINUTE, minuta);
        // Seconds and milliseconds are zeroed so the alarm fires at the start of the chosen
        // minute.
        kohaAlarmit.set(Calendar.SECOND, 0);
        kohaAlarmit.set(Calendar.MILLISECOND, 0);
        // A time that is not after now moves to tomorrow: at 14:30 a pick of 09:00 gives 09:00 the
        // next day. Picking the current minute also rolls over, because its seconds are zeroed.
        if (!kohaAlarmit.after(Calendar.getInstance())) {
            kohaAlarmit.add(Calendar.DAY_OF_YEAR, 1);
        }
        // The PendingIntent has a fixed request code and intent, so each new reminder replaces the
        // earlier alarm, and set fires only once.
        PendingIntent nisSherbimin = PendingIntent.getService(this, 0,
                new Intent(this, NotificateUserService.class), PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, kohaAlarmit.getTimeInMillis(), nisSherbimin);
    }

    /** Perdoruesi i kycur me pare: emri, fotoja e rrumbullaket me shenjen dhe kontrolli "Ç'kyçu". */
    void shfaqPerdoruesinEKycur() {
        // With no stored username nothing in the header changes.
        String username = userLoggedInPreferences.getString(UserLoggedInPrefsConstants.UsernameConst, null);
        if (username == null) return;
        // Facebook users are shown by the first and last name from the preferences, and other
        // users by their username.
        if (userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.isFbUserConst, false)) {
            loggedInUsernameTV.setText(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.firstNameConst, "") + " "
                    + userLoggedInPreferences.getString(UserLoggedInPrefsConstants.lastNameConst, ""));
            InternalStorageTools.setRoundFbImageToImageView(this, profilePictureIV, username);
            UiUtilities.setFbBadgeToImageView(profilePictureBadgeIV, this);
        } else {
            loggedInUsernameTV.setText(username);
            profilePictureIV.setImageDrawable(new RoundImage(BitmapFactory.decodeResource(getResources(), R.drawable.system_user)));
            UiUtilities.setASHBadgeToImageView(profilePictureBadgeIV, this);
        }
        loggedInUsernameContainer.setVisibility(View.VISIBLE);
        // The power icon and the "Ç'kyçu" text mark the button as logout, which matches the
        // preference check in its click handler.
        loginRegisterIconIV.setImageResource(R.drawable.ic_power);
        kycuRegjistrohuBtn.setText(R.string.ckycu);
    }

    /** Dialogu i kycjes: grupi 0 kycja, grupi 1 regjistrimi, dhe kycja me Facebook. */
    void hapDialogunEKycjes() {
        // A new dialog and new form views are built each time the dialog opens.
        final Dialog loginRegisterDialog = new Dialog(this);
        loginRegisterDialog.setTitle(R.string.kycu_regjistrohu);
        loginRegisterDialog.setContentView(R.layout.dialog_login_register);
        final ExpandableListView loginRegisterELV = (ExpandableListView) loginRegisterDialog.findViewById(R.id.loginRegisterELV);
        // An array is used rather than locals so that the adapter and registerUser share slot 1;
        // the login form is built once per dialog.
        final View[] contentViews = {pamjaEKycjes(loginRegisterDialog), null};
        // The registration form is built second because it takes the array itself, which the
        // registration task receives.
        contentViews[1] = pamjaERegjistrimit(contentViews, loginRegisterELV);

        loginRegisterELV.setAdapter(new BaseExpandableListAdapter() {
            // There are two groups, login then registration, and each has a single child that is
            // its prebuilt form.
            @Override public int getGroupCount() { return 2; }
            @Override public int getChildrenCount(int groupPosition) { return 1; }
            @Override public Object getGroup(int groupPosition) { return getString(groupPosition == 0 ? R.string.kycu : R.string.regjistrohu); }
            @Override public Object getChild(int groupPosition, int childPosition) { return contentViews[groupPosition]; }
            @Override public long getGroupId(int groupPosition) { return groupPosition; }
            @Override public long getChildId(int groupPosition, int childPosition) { return childPosition; }
            @Override public boolean hasStableIds() { return false; }
            @Override public boolean isChildSelectable(int groupPosition, int childPosition) { return true; }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                // Group headers use the platform's one-line expandable list item.
                TextView titulli = (TextView) getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
                titulli.setText((String) getGroup(groupPosition));
                return titulli;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                // registerUser empties contentViews[1] after a new account, so the form starts again blank
                if (contentViews[groupPosition] == null) contentViews[1] = pamjaERegjistrimit(contentViews, loginRegisterELV);
                return contentViews[groupPosition];
            }
        });
        // The login group starts open.
        loginRegisterELV.expandGroup(0);

        final ProgressBar fbLoginPB = (ProgressBar) loginRegisterDialog.findViewById(R.id.fbLoginPB);
        loginRegisterDialog.findViewById(R.id.fbLoginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is registered on the shared LoginManager on each tap, before the
                // login flow starts.
                LoginManager.getInstance().registerCallback(new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success, the id and name come from the current Facebook profile and
                        // go to loginUserWithFacebook together with the dialog and the header
                        // views.
                        Profile profili = Profile.getCurrentProfile();
                        new loginUserWithFacebook(profili.getId(), profili.getFirstName(), profili.getLastName(), MenuHyreseActivity.this,
                                kycuRegjistrohuBtn, loginRegisterIconIV, loginRegisterDialog, fbLoginPB, loggedInUsernameContainer,
                                loggedInUsernameTV, profilePictureIV, profilePictureBadgeIV).execute();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Only the public profile permission is requested.
                LoginManager.getInstance().logInWithReadPermissions(MenuHyreseActivity.this, Arrays.asList("public_profile"));
            }
        });
        loginRegisterDialog.show();
    }

    View pamjaEKycjes(final Dialog loginRegisterDialog) {
        // The view is inflated without a parent because the list adapter returns it as a child
        // view.
        View pamja = getLayoutInflater().inflate(R.layout.listview_item_login, null);
        final EditText usernameET = (EditText) pamja.findViewById(R.id.loginUserNameET);
        final EditText passwordET = (EditText) pamja.findViewById(R.id.loginPasswordET);
        final ProgressBar loginPB = (ProgressBar) pamja.findViewById(R.id.loginPB);
        pamja.findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time and sent to loginUserBySystem as they are, with
                // no check here.
                new loginUserBySystem(usernameET.getText().toString(), passwordET.getText().toString(), MenuHyreseActivity.this,
                        kycuRegjistrohuBtn, loginRegisterIconIV, loginRegisterDialog, loginPB, loggedInUsernameContainer,
                        loggedInUsernameTV, profilePictureIV, profilePictureBadgeIV).execute();
            }
        });
        return pamja;
    }

    View pamjaERegjistrimit(final View[] contentViews, final ExpandableListView loginRegisterELV) {
        final View pamja = getLayoutInflater().inflate(R.layout.listview_item_regjistrim, null);
        final EditText usernameET = (EditText) pamja.findViewById(R.id.registerUsernameET);
        final ImageView validUserIcon = (ImageView) pamja.findViewById(R.id.registerUsernameValidIV);
        final ProgressBar checkUserPB = (ProgressBar) pamja.findViewById(R.id.checkUserPB);
        usernameET.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit starts its own existUser check; clearing the field starts
                // none.
                if (s.length() > 0) new existUser(s.toString(), validUserIcon, checkUserPB, usernameET, MenuHyreseActivity.this).execute();
            }
        });
        pamja.findViewById(R.id.registerBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form fields are read at tap time; the array and the list go to registerUser
                // so it can reset the form.
                new registerUser(teksti(pamja, R.id.registerEmerET), teksti(pamja, R.id.registerMbiemerET), teksti(pamja, R.id.registerUsernameET),
                        teksti(pamja, R.id.registerPasswordET), teksti(pamja, R.id.registerEmailET), MenuHyreseActivity.this,
                        (ProgressBar) pamja.findViewById(R.id.registerPB), contentViews, loginRegisterELV).execute();
            }
        });
        return pamja;
    }

    /**
     * Reads the text of an EditText by its id; the cast throws if the id belongs to another kind
     * of view.
     */
    static String teksti(View pamja, int id) {
        return ((EditText) pamja.findViewById(id)).getText().toString();
    }
}
