/*
 * Downloads the test data of a pending challenge for the given user and shows progress in a
 * dialog. The dialog's "Hap testin" button becomes usable only after a successful download.
 * onPreExecute disables the tapped list item and builds the dialog. doInBackground posts the
 * challenge id and username to getDataSfideQeTePret.php. onPostExecute branches on missing
 * connectivity, a failed connection, the server's error code and whether the challenge is still
 * unanswered. A successful download is appended to a JSON list in shared preferences. The positive
 * button then starts TestSfideActivity, passing both participants' details in a Bundle.
 */
package com.pelmelin.AndroidRestClientApi;

import IOTools.UserLoggedInPrefsConstants;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePret;
import com.pelmelin.AndroidRestClient.Models.DataSfideQeTePretResponse;
import com.pelmelin.AndroidRestClient.Models.SfideQeTePret;
import com.pelmelin.autoshkollashqiptare.TestSfideActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class getDataSfideQeTePret extends AsyncTask<String,Integer,Void> {
    SfideQeTePret sfideQeTePret;
    String username, serverResponse="";
    Context context;
    ProgressDialog pd;
    AlertDialog noInternetDialog;
    View pressedListviewItem;
    boolean serverConnectionError=false, noInternetConnectionError=false;
    String ApiBaseURL = RestCommunicationHelperMethods.ApiBaseURL;
    SharedPreferences userLoggedInPreferences;
    SharedPreferences.Editor userLoggedInPreferencesEditor;
    Gson gson;
    /**
     * Unlike tasks that are handed their preferences, this one opens the user preferences itself
     * and creates its own Gson.
     */
    public getDataSfideQeTePret(AlertDialog noInternetDialog, String username, SfideQeTePret sfideQeTePret, Context context, View pressedListviewItem) {
        super();
        this.context = context;
        this.sfideQeTePret = sfideQeTePret;
        this.username=username;
        this.noInternetDialog=noInternetDialog;
        this.pressedListviewItem=pressedListviewItem;
        userLoggedInPreferences = context.getSharedPreferences(UserLoggedInPrefsConstants.UserLoggedInPrefConst,
                Context.MODE_PRIVATE);
        userLoggedInPreferencesEditor = userLoggedInPreferences.edit();
        gson = new Gson();



    }

    @Override
    protected void onPreExecute() {
        // The list item stays disabled while the dialog is up so the same challenge cannot start a
        // second download; Cancel or a failed download re-enables it.
        pressedListviewItem.setEnabled(false);
        // The bar runs from 0 to 100. A null number format hides the "n/100" text. Making the
        // dialog non-cancelable means only its two buttons can close it.
        pd= new ProgressDialog(context);
        pd.setMessage("Duke shkarkuar testin...");
        pd.setIndeterminate(false);
        pd.setMax(100);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setProgressNumberFormat(null);
        pd.setCancelable(false);

        pd.setButton(DialogInterface.BUTTON_POSITIVE, "Hap testin", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //bej start activity testoSfide
                Intent intent = new Intent(context, TestSfideActivity.class);
                // Needed when context is not an Activity, because startActivity from any other
                // context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("username_sfiduesi", sfideQeTePret.getUsernameSfiduesi());
                bundle.putString("emer_sfiduesi", sfideQeTePret.getEmerSfiduesi());
                bundle.putString("mbiemer_sfiduesi", sfideQeTePret.getMbiemerSfiduesi());
                bundle.putBoolean("eshte_sfiduesi_fb_user", sfideQeTePret.eshteSfiduesiFbUser());
                bundle.putString("username_te_sfiduari", sfideQeTePret.getUsernameTeSfiduari());
                bundle.putString("emer_te_sfiduari", sfideQeTePret.getEmerTeSfiduari());
                bundle.putString("mbiemer_te_sfiduari", sfideQeTePret.getMbiemerTeSfiduari());
                bundle.putBoolean("eshte_i_sfiduari_fb_user", sfideQeTePret.eshteISfiduariFbUser());
                // The extras carry both users' usernames, names, surnames and Facebook flags, plus
                // the challenge id. TestSfideActivity reads them under these exact keys.
                bundle.putInt("sfide_id", sfideQeTePret.getSfideId());

                intent.putExtras(bundle);
                context.startActivity(intent);

                // The list item is left disabled on this path.
                dialog.dismiss();
            }
        });

        pd.setButton(DialogInterface.BUTTON_NEGATIVE, "Anullo", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Anullo
                dialog.dismiss();
                pressedListviewItem.setEnabled(true);

            }
        });


        pd.show();
        // The dialog's buttons exist only after show(), so the positive button can be disabled
        // only here.
        pd.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(String... values) {
        String data = "";
        try {
            // The body looks like sfide_id=5&username=ana. The id and the literal key need no
            // encoding.
            data += URLEncoder.encode("sfide_id", "UTF-8") + "=" + sfideQeTePret.getSfideId() ;
            data += "&" +"username"+"="+  URLEncoder.encode(username, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }


        BufferedReader reader = null;
        // Encoding happens before this check, so missing connectivity is detected only after the
        // body is built.
        if (RestCommunicationHelperMethods.hasInternetAccess(context)) {
            // Send data
            try {

                // Defined URL  where to send data
                URL url = new URL(ApiBaseURL+"getDataSfideQeTePret.php");
                // Send POST data request
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(2000);//2 seconds timeout
                conn.setReadTimeout(2000);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
                // Get the server response
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line).append("\n");
                    // The response length is unknown, so each line simply sets the bar to full.
                    // The bar jumps from 0 to 100 as soon as the first line arrives.
                    publishProgress(100);
                }
                serverResponse = sb.toString();

            } catch (Exception ex) {
                serverConnectionError = true;
                ex.printStackTrace();
            } finally {
                try {

                    // If the failure came before the reader opened, reader is null. The exception
                    // from close() is then caught and printed by the catch below.
                    reader.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        } else {//doesn't have internet access
            noInternetConnectionError=true;
        }

        return null;
    }




    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the UI thread, which is why the dialog can be touched here.
        pd.setProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void result) {

        if (noInternetConnectionError){
            // The flag in preferences keeps the shared no-internet dialog from being shown twice.
            // The progress dialog stays open, so Anullo is the way out.
            if(!userLoggedInPreferences.getBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, false)){
                userLoggedInPreferencesEditor
                        .putBoolean(UserLoggedInPrefsConstants.showingNoInternetConnectionAlertDialogConst, true);
                userLoggedInPreferencesEditor.commit();
                noInternetDialog.show();
            }
        }
        else if (!serverConnectionError){


            DataSfideQeTePretResponse dataSfideQeTePretResponse = new DataSfideQeTePretResponse(serverResponse);

            if (dataSfideQeTePretResponse.getErrorCode() == 0) {// no errors

                // True means the user has not answered this challenge yet.
                if (dataSfideQeTePretResponse.getAEshteSfideQeTePret()){//nuk i ka pergjigjur kesaj sfide
                    pd.setMessage("Testi u shkarkua!");
                    pd.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);

                    // the downloaded test is stored locally so that the test screen can read it
                    List<DataSfideQeTePret> listMeDataSfidashQeTePresin = new ArrayList<>();

                    // Starts from an empty list when the key is absent. Otherwise it parses the
                    // stored JSON array of DataSfideQeTePret.
                    if (userLoggedInPreferences.contains(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst)){
                        listMeDataSfidashQeTePresin = gson.fromJson(userLoggedInPreferences.getString(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst, ""),
                                new TypeToken<List<DataSfideQeTePret>>() {
                                }.getType());
                    }

                    // contains relies on DataSfideQeTePret.equals to detect a test that is already
                    // stored. A new entry is appended and committed only when it is absent.
                    if (!listMeDataSfidashQeTePresin.contains(dataSfideQeTePretResponse.getDataSfideQeTePret())){
                        listMeDataSfidashQeTePresin.add(dataSfideQeTePretResponse.getDataSfideQeTePret());
                        userLoggedInPreferencesEditor
                                .putString(UserLoggedInPrefsConstants.ListMeDataSfidashQeTePresinConst,
                                        gson.toJson(listMeDataSfidashQeTePresin));
                        userLoggedInPreferencesEditor.commit();
                    }

                }
                else {//i eshte pergjigjur njehere kesaj sfide
                    // The dialog stays open with "Hap testin" still disabled, so only Anullo
                    // closes it and re-enables the item.
                    Toast.makeText(context, "Ju i jeni përgjigjur një herë kësaj sfide.", Toast.LENGTH_SHORT).show();

                }
            }
            else {
                // An error code closes the dialog as Anullo does, so the challenge can be tapped again.
                Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
                pd.dismiss();
                pressedListviewItem.setEnabled(true);
            }



        }
        else {
            // The server could not be reached: the dialog closes as Anullo does.
            Toast.makeText(context, "Upss, diçka shkoi keq, provoni përsëri më vonë", Toast.LENGTH_SHORT).show();
            pd.dismiss();
            pressedListviewItem.setEnabled(true);
        }

        super.onPostExecute(result);
    }

}
