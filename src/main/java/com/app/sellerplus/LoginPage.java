/*
 * Login screen that themes itself from stored colors, lets the user pick between two roles with a
 * pair of tab buttons, and posts the entered email and password to a remote login endpoint on a
 * background task. onCreate reads the theme, wires the views and listeners, and calls setDefault,
 * which paints the bars, buttons and backgrounds and fills the two label lists shown in the
 * RecyclerView. A login click checks the fields, then runs SignIn or SignInStaff depending on the
 * type field that the tabs set. Each task fills activity fields from the JSON reply in
 * doInBackground. Its onPostExecute then saves them to the "LoginItemUser" preferences, sets
 * "status" to "1" in "LoginSuccess" and starts GetUserModule_BE, or shows a toast or an alert when
 * the login does not succeed.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity hosting the form; many of its fields are written by the inner tasks on a worker thread
 * in doInBackground and read back on the main thread in onPostExecute.
 */
public class LoginPage extends AppCompatActivity {

    Context contextpage;
    Button btnLogin, btnRegister, btnStaff, btnManagement;

    ImageView ic_view, img_user, ic_lock;
    /**
     * Tracks the eye toggle on ic_view; false at start and flipped on each tap.
     */
    boolean isChecked;

    LinearLayout btnbutton_layout;
    RelativeLayout main_layout, bar_username, bar_password, function_layout;
    EditText etUsername, etPassword;
    TextView txtForgetPassword;
    RecyclerView rv_function;

    /**
     * Labels listed under the management tab; refilled by setDefault.
     */
    ArrayList<String> array_backend_function = new ArrayList<>();
    /**
     * Labels listed under the staff tab; refilled by setDefault.
     */
    ArrayList<String> array_referral_function = new ArrayList<>();

    /**
     * Reply values set in doInBackground and saved in onPostExecute; urll here holds the vendor
     * image path and is separate from the local urll inside each doInBackground.
     */
    String statuslogin, company_id, firstname, lastname, emailVendor, urll, logo_url, cs_cart_url;
    boolean password_isshow = false;

    /**
     * type picks the task on login: "Administrator" runs SignIn, any other value runs SignInStaff.
     * The color strings go to Color.parseColor, so each one used must be a parseable color such as
     * "#FF6600"; the "null" default makes parseColor throw IllegalArgumentException.
     */
    String type = "", status, primary_color, secondary_color, tertiary_color, quaternary_color,
            button_color, title_color, dashboard_color, nav_top_color, logo_color, icon_color, toolbar_color;
    int transparent_color;

    String username;
    String password;
    String id;
    /**
     * Set to "A" or "V" by the tabs and handed to the task constructors, which then set their own
     * code value.
     */
    String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        contextpage = this;
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences dataColor = getSharedPreferences("AppColorTheme", 0);
        primary_color = dataColor.getString("primary", "null");
        secondary_color = dataColor.getString("secondary", "null");
        tertiary_color = dataColor.getString("tertiary", "null");
        quaternary_color = dataColor.getString("quaternary", "null");
        button_color = dataColor.getString("button", "null");
        title_color = dataColor.getString("title", "null");
        dashboard_color = dataColor.getString("dashboard", "null");
        nav_top_color = dataColor.getString("nav_top", "null");
        logo_color = dataColor.getString("logo", "null");
        icon_color = dataColor.getString("icon", "null");
        toolbar_color = dataColor.getString("toolbar", "null");
        transparent_color = dataColor.getInt("transparent", 0);

        // Starts on the management role, matching the tab that setDefault paints as selected.
        type = "Administrator";


        // Pan mode moves the window so the focused field stays above the soft keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        img_user = findViewById(R.id.img_user);
        ic_lock = findViewById(R.id.ic_lock);

        bar_username = (RelativeLayout) findViewById(R.id.bar_username);
        bar_password = (RelativeLayout) findViewById(R.id.bar_password);

        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnbutton_layout = (LinearLayout) findViewById(R.id.btnbutton_layout);
        btnStaff = (Button) findViewById(R.id.btnStaff);
        btnManagement = (Button) findViewById(R.id.btnManagement);
        txtForgetPassword = (TextView) findViewById(R.id.txtForgetPassword);

        rv_function = (RecyclerView) findViewById(R.id.rv_function);
        function_layout = (RelativeLayout) findViewById(R.id.function_layout);

        // Returns "" when no login has been stored yet.
        statuslogin = getPreferences(contextpage, "status");

        ic_view = findViewById(R.id.ic_view);
        ic_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap masks the password and sets isChecked; the next tap shows it as
                // plain text; taps alternate after that.
                if(!isChecked) {
                    isChecked = true;
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    isChecked = false;
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });

        // Must run after all findViewById calls and the color reads above, since it uses both.
        setDefault();

        btnRegister.setVisibility(View.GONE);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password = etPassword.getText().toString();
                username = etUsername.getText().toString();
                // Only the username is trimmed; the password is sent exactly as typed, spaces
                // included.
                username = username.trim();
                // The single | evaluates both sides but gives the same result as ||. When both
                // fields are empty only the username error is set, because the inner check tests
                // the username first.
                if (username.equals("") | password.equals("")) {
                    if (username.equals("")) {
                        etUsername.setError("Please fill in your username");
                    } else {
                        etPassword.setError("Please fill in your password");
                    }
                } else {
                    // Input that fails the email pattern, such as "seller01", starts no request
                    // and sets no field error.
                    if (isEmailValid(username)) {
                        if(type.equals("Administrator")) {
                            new SignIn(username, password, code).execute();
                        } else {
                            new SignInStaff(username, password, code).execute();
                        }
                    }
                }
            }
        });

        btnStaff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching role repaints both tabs so the staff button looks selected and swaps
                // the list to the referral labels.
                type = "Vendor";
                code = "V";

                setButtonSearch(false, btnManagement);
                setButtonSearch(true, btnStaff);

                txtForgetPassword.setVisibility(View.GONE);
                // A new layout manager and adapter replace the old ones on each tap; the adapter
                // reads the shared list directly.
                rv_function.setLayoutManager(new LinearLayoutManager(contextpage));
                FunctionAdapter function = new FunctionAdapter(contextpage, array_referral_function);
                rv_function.setAdapter(function);
            }
        });

        btnManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the staff handler: selects management and shows the backend labels
                // again.
                type = "Administrator";
                code = "A";

                setButtonSearch(true, btnManagement);
                setButtonSearch(false, btnStaff);

                txtForgetPassword.setVisibility(View.GONE);

                rv_function.setLayoutManager(new LinearLayoutManager(contextpage));
                FunctionAdapter function = new FunctionAdapter(contextpage, array_backend_function);
                rv_function.setAdapter(function);
            }
        });
    }

    /**
     * Uses Android's built-in email pattern; matches() requires the whole string to fit, not just
     * part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Form-encodes a value for the login request body.
    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback to the raw
            // value is not expected to run.
            return value;
        }
    }

    /**
     * Requires the views found and the colors read in onCreate; it sets the starting look and list
     * contents.
     */
    private void setDefault() {
        txtForgetPassword.setVisibility(View.GONE);

        btnbutton_layout.setBackgroundColor(Color.parseColor(nav_top_color));

        // Paints the starting tab state: management selected and staff not, matching type
        // "Administrator".
        setButtonSearch(false, btnStaff);
        setButtonSearch(true, btnManagement);

        main_layout.setBackgroundColor(Color.parseColor(primary_color));

        ImageViewCompat.setImageTintList(img_user, ColorStateList.valueOf(Color.parseColor(secondary_color)));
        ImageViewCompat.setImageTintList(ic_lock, ColorStateList.valueOf(Color.parseColor(secondary_color)));

        GradientDrawable gLogin = new GradientDrawable();
        gLogin.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners; all at 15 px rounds every corner.
        gLogin.setCornerRadii(new float[] {15, 15, 15, 15, 15, 15, 15, 15});
        gLogin.setColor(Color.parseColor(secondary_color));
        btnLogin.setBackgroundDrawable(gLogin);
        btnLogin.setTextColor(Color.parseColor(button_color));

        GradientDrawable gRegister = new GradientDrawable();
        gRegister.setShape(GradientDrawable.RECTANGLE);
        gRegister.setCornerRadii(new float[] {15, 15, 15, 15, 15, 15, 15, 15});
        gRegister.setStroke(2, Color.parseColor(secondary_color));
        gRegister.setColor(getResources().getColor(R.color.white));
        btnRegister.setBackgroundDrawable(gRegister);
        btnRegister.setTextColor(Color.parseColor(secondary_color));

        GradientDrawable gUser = new GradientDrawable();
        gUser.setShape(GradientDrawable.RECTANGLE);
        gUser.setCornerRadii(new float[] {30, 30, 30, 30, 30, 30, 30, 30});
        gUser.setColor(Color.parseColor(secondary_color));
        // One drawable instance is set on both bars, so a later change to gUser would show on
        // both.
        bar_password.setBackgroundDrawable(gUser);
        bar_username.setBackgroundDrawable(gUser);

        GradientDrawable gFunction = new GradientDrawable();
        gFunction.setShape(GradientDrawable.RECTANGLE);
        gFunction.setCornerRadii(new float[] {30, 30, 30, 30, 30, 30, 30, 30});
        gFunction.setColor(getResources().getColor(R.color.white));
        function_layout.setBackgroundDrawable(gFunction);
        function_layout.setVisibility(View.GONE);

        // Clearing before adding keeps a second call from duplicating the labels.
        array_backend_function.clear();
        array_backend_function.add("Voucher Creation");
        array_backend_function.add("Voucher Redemption");
        array_backend_function.add("Give Voucher");
        array_backend_function.add("Administrative Management");

        array_referral_function.clear();
        array_referral_function.add("Referral");
        array_referral_function.add("Give Stamp");
        array_referral_function.add("Stamp Redemption");

        // The management labels are shown first, in line with the default role.
        rv_function.setLayoutManager(new LinearLayoutManager(contextpage));
        FunctionAdapter function = new FunctionAdapter(contextpage, array_backend_function);
        rv_function.setAdapter(function);
    }

    /**
     * A selected tab gets a white fill with secondary-color text; an unselected tab gets the
     * reverse.
     */
    private void setButtonSearch(boolean selected, Button button) {
        if(!selected) {
            GradientDrawable g = new GradientDrawable();
            g.setShape(GradientDrawable.RECTANGLE);
            // The first four values round the top-left and top-right corners by 15 px; the bottom
            // corners stay square.
            g.setCornerRadii(new float[] {15, 15, 15, 15, 0, 0, 0, 0});
            g.setColor(Color.parseColor(secondary_color));
            button.setBackgroundDrawable(g);
            button.setTextColor(getResources().getColor(R.color.white));
        } else {
            GradientDrawable g = new GradientDrawable();
            g.setShape(GradientDrawable.RECTANGLE);
            g.setCornerRadii(new float[] {15, 15, 15, 15, 0, 0, 0, 0});
            g.setColor(getResources().getColor(R.color.white));
            button.setBackgroundDrawable(g);
            button.setTextColor(Color.parseColor(secondary_color));
        }
    }

    /**
     * Writes one string to the "LoginSuccess" file; commit writes synchronously on the calling
     * thread, unlike the apply used in the tasks.
     */
    public void setPreferences(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("LoginSuccess",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Reads from the same "LoginSuccess" file that setPreferences writes; a missing key gives "".
     */
    public String getPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("LoginSuccess",
                Context.MODE_PRIVATE);
        String text = preferences.getString(key, "");
        return text;
    }

    /**
     * Builds a non-cancelable spinner with a transparent window and the progressdialog layout.
     * show runs before setContentView; if the activity's window is no longer valid, show throws
     * BadTokenException, which is caught so the dialog is still set up and returned, and callers
     * call show again.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            // the window is gone; the dialog is set up anyway
        }
        // Back presses and outside touches leave it open; only the task's onPostExecute dismisses
        // it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        dialog.setMessage("Wrong Password & Email");
        return dialog;
    }

    /**
     * Management login task: onPreExecute shows the spinner, doInBackground posts and parses,
     * onPostExecute saves or reports. The returned string is null in every path, so the outcome
     * travels through error, no_connection and connection_error instead.
     */
    public class SignIn extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        /**
         * Stays "" unless a reply with status "OK" sets it to "none".
         */
        String error = "";
        String agent_key, message;
        /**
         * Set by any IOException or JSONException; onPostExecute checks it before error, so it
         * takes precedence.
         */
        boolean no_connection = false;
        String connection_error = "", is_staff = "";
        String email, password, code;

        public SignIn(String email, String password, String code) {
            this.email = email;
            this.password = password;
            // The user_type sent by this task is fixed at "A", whatever the caller passes.
            this.code = "A";
        }

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(contextpage);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // company_id is read from key "idd"; if the key is absent, the four-letter text "null"
            // is what gets sent.
            SharedPreferences data = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            company_id = data.getString("idd", "null");
            System.out.println("Company ID in login="+company_id);

            String urll = "https://portal.example/api/?module=User&action=login";
            // The body starts with '&', for example
            // "&company_id=7&email=a%40b.com&password=p%40ss&user_type=A"; module and action
            // travel in the URL query instead.
            String urlParameters = "&company_id="+ encode(company_id) +
                    "&email="+encode(email)+
                    "&password="+encode(password)+
                    "&user_type="+encode(code);

            byte[] postDataBytes = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;
            try {
                URL url = new URL(urll);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                try {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                // The length is counted in UTF-8 bytes while writeBytes writes one byte per char;
                // the two agree because the encoded body is ASCII.
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // For an HTTP error status, getInputStream below throws IOException, which lands
                // in the outer catch and sets no_connection.
                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                // readLine drops line breaks, so a multi-line JSON reply is joined into one line;
                // JSON still parses that way.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    JSONObject obj = new JSONObject(response.toString());
                    JSONObject result = obj.getJSONObject("result");
                    // "result" and "company" are required even when the login fails; if either is
                    // missing a JSONException sets no_connection and the alert appears instead of
                    // the toast.
                    JSONObject company = result.getJSONObject("company");
                    // error becomes "none" only when the reply's "status" is "OK". onPostExecute
                    // uses that value to choose between saving the login and showing the
                    // wrong-credentials toast.
                    if(obj.optString("status").equals("OK")){
                        error = "none";
                        status = obj.optString("status");
                        message = obj.optString("message");
                        // error is already "none" here, so if agent, logo_url or cs_cart_url is
                        // missing the JSONException still sets no_connection, and onPostExecute
                        // shows the alert because it checks that flag first.
                        agent_key = result.getString("agent");
                        logo_url = company.getString("logo_url");
                        cs_cart_url = company.getString("cs_cart_url");



                        System.out.println("company id: "+ company_id);


                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    no_connection = true;
                    // The alert receives the exception message followed by the raw reply text.
                    connection_error = e.getMessage() + response.toString();
                }
                } finally {
                    // The finally disconnects whether parsing succeeded or threw.
                    conn.disconnect();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = "" + e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before branching, so the spinner closes whichever path follows.
            pd.dismiss();
            System.out.println("FINISH");
            if(no_connection){
                connection_alert(connection_error);
            }
            else{

                // This branch is reached only when no exception occurred and the reply's
                // "status" was "OK".
                if(error.equals("none")){
                    Toast.makeText(contextpage, message, Toast.LENGTH_LONG).show();

                    // The same file that doInBackground read "idd" from; the company id is stored
                    // again under "id".
                    SharedPreferences prefs_user = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs_user.edit();
                    editor.putString("agent", agent_key);
                    editor.putString("email", email);
                    editor.putString("id",  company_id);
                    editor.putString("logo_url",  logo_url);
                    editor.putString("cs_cart_url",  cs_cart_url);
                    editor.putString("user_type",  code);

                    System.out.println(email + "+" +company_id);

                    editor.putString("type_role", "management");
                    // apply writes in the background; the "status" flag on the next line goes
                    // through setPreferences, which uses commit.
                    editor.apply();

                    setPreferences(contextpage, "status", "1");

                    // An empty string is passed where SignInStaff passes is_staff.
                    new GetUserModule_BE(contextpage, agent_key, company_id, "").execute();

                }else{
                    Toast.makeText(getApplicationContext(), "Wrong Password & Email", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Staff login task: same request, parsing and outcome fields as SignIn, with user_type "V",
     * plus reading the user profile from the reply.
     */
    public class SignInStaff extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String error = "";
        String success;
        String agent_key, message;
        boolean no_connection = false;
        String connection_error = "", is_staff = "";
        String email, password, code;

        public SignInStaff(String email, String password, String code) {
            this.email = email;
            this.password = password;
            // The user_type sent by this task is fixed at "V", whatever the caller passes.
            this.code = "V";
        }

        @Override
        protected void onPreExecute() {
            pd = createProgressDialog(contextpage);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            SharedPreferences data = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
            company_id = data.getString("idd", "null");
            System.out.println("Company ID in login="+company_id);

            String urll = "https://portal.example/api/?module=User&action=login";
            String urlParameters = "&company_id="+ encode(company_id) +
                    "&email="+encode(email)+
                    "&password="+encode(password)+
                    "&user_type="+encode(code);

            byte[] postDataBytes = urlParameters.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postDataBytes.length;
            try {
                URL url = new URL(urll);
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                try {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                System.out.println("\nSending 'POST' request to URL : " + urll);
                System.out.println("Response Code : " + responseCode);

                BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;
                StringBuilder response = new StringBuilder();

                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                in.close();

                System.out.println("Result : " + response.toString());

                try {
                    // "result" and "company" must both exist, or the JSONException branch runs and
                    // sets no_connection. Only a "status" of "OK" signs the staff member in.
                    JSONObject obj = new JSONObject(response.toString());
                    JSONObject result = obj.getJSONObject("result");
                    JSONObject company = result.getJSONObject("company");
                    if(obj.optString("status").equals("OK")){
                        error = "none";
                        status = obj.optString("status");
                        message = obj.optString("message");
                        agent_key = result.getString("agent");

                        cs_cart_url = company.getString("cs_cart_url");

                        // code is only ever set to "V" in this class, so this block runs whenever
                        // the status is "OK".
                        if(code.equals("V")) {
                            JSONObject user = result.getJSONObject("user");
                            logo_url = company.getString("logo_url");
                            // The profile is read only when "user" has "firstname"; otherwise
                            // firstname, lastname, emailVendor and the image path keep earlier
                            // values (null on first use) and those are saved. Once "firstname"
                            // exists, lastname, email, is_staff and the whole vendor_info, logos,
                            // mail, image, image_path chain must exist, or a JSONException sets
                            // no_connection.
                            if (user.has("firstname")) {
                                firstname = user.getString("firstname");
                                lastname = user.getString("lastname");
                                emailVendor = user.getString("email");
                                is_staff = user.getString("is_staff");

                                JSONObject vendor_info = user.getJSONObject("vendor_info");
                                JSONObject logos = vendor_info.getJSONObject("logos");
                                JSONObject mail_image = logos.getJSONObject("mail");
                                JSONObject image = mail_image.getJSONObject("image");
                                // Qualified with LoginPage.this because the local urll in this
                                // method hides the activity field of the same name.
                                LoginPage.this.urll = image.getString("image_path");

                            }
                            System.out.println(firstname + lastname + emailVendor + LoginPage.this.urll);
                        }

                        System.out.println("company id: "+ company_id);
                    }
                } catch (JSONException e) {
                    Log.e("error", "cannot fetch data 0" + e);
                    no_connection = true;
                    connection_error = e.getMessage() + response.toString();
                }
                } finally {
                    conn.disconnect();
                }
            } catch (IOException e) {
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = "" + e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            System.out.println("FINISH");
            if(no_connection){
                connection_alert(connection_error);
            }
            else{

                // error stays "" unless the reply's "status" was "OK", so any other reply takes
                // the else branch.
                if(error.equals("none")){
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                    SharedPreferences prefs_user = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs_user.edit();

                    System.out.println("The is_staff here 473: "+is_staff);

                    editor.putString("agent", agent_key);
                    // "type" and "user_type" both hold "V" for a staff login.
                    editor.putString("type", code);
                    editor.putString("user_type", code);
                    editor.putString("firstname", firstname);
                    editor.putString("lastname", lastname);
                    editor.putString("emailvendor", emailVendor);
                    // No local urll exists in this method, so this is the activity field holding
                    // the vendor image path.
                    editor.putString("imageVendor", urll);

                    editor.putString("email", email);
                    editor.putString("id",  company_id);
                    editor.putString("logo_url",  logo_url);
                    editor.putString("cs_cart_url",  cs_cart_url);
                    // is_staff stays "" unless the profile branch ran.
                    editor.putString("is_staff", is_staff);

                    System.out.println(email + "+" +company_id);

                    editor.putString("type_role", "management");
                    editor.apply();

                    setPreferences(contextpage, "status", "1");

                    // Unlike SignIn, this passes the is_staff value from the reply.
                    new GetUserModule_BE(contextpage, agent_key, company_id, is_staff).execute();

                }else{
                    Toast.makeText(getApplicationContext(), "Wrong Password & Email", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Shows a dialog with a fixed text and one OK button that closes it; both tasks call it from
     * onPostExecute on the main thread.
     */
    public void connection_alert(String statusMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(contextpage);
        builder.setTitle("");
        builder.setMessage("Wrong Password & Email");

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Lists plain text labels; it keeps a reference to the list it is given, so changes to that
     * list appear only after the RecyclerView rebinds.
     */
    public class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionViewHolder> {

        Context context;
        ArrayList<String> arrayFunction;

        public FunctionAdapter(Context context, ArrayList<String> arrayFunction) {
            this.context = context;
            this.arrayFunction = arrayFunction;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View cardView = inflater.inflate(R.layout.cardview_login_text, parent, false);
            FunctionViewHolder viewHolder = new FunctionViewHolder(cardView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            // Each row shows the label at its position, for example "Give Stamp" at position 1 of
            // the referral list.
            String function = arrayFunction.get(position);
            holder.txtFunction.setText(function);
        }

        @Override
        public int getItemCount() {
            return arrayFunction.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so a recycled holder is
            // only reused for the same position.
            return position;
        }

        public class FunctionViewHolder extends RecyclerView.ViewHolder {

            TextView txtFunction;

            public FunctionViewHolder(View itemView) {
                super(itemView);

                // The label view is looked up once per inflated row and reused on each bind.
                txtFunction = (TextView) itemView.findViewById(R.id.txtFunction);
            }
        }
    }
}
