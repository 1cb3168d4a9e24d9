/*
 * Shows one page in a WebView and lets the user print it. onCreate reads the agent, theme colours
 * and saved user data from shared preferences. It then uses the Intent's "question" extra to
 * choose what to load: a product, order or option address from string resources, or, for "run",
 * HTML passed in the same Intent. When the WebView reports a finished page it becomes printWeb,
 * which the PDF button needs before it opens the system print dialog. The PrintJob that printing
 * returns is kept so that onResume can report its state once the user comes back.
 */
package com.app.sellerplus;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

public class WebNavigate extends AppCompatActivity {

    LinearLayout btnBack;
    ImageView imgBtnBack;
    TextView txtBtnBack;
    int transparent_color;
    WebView myWebView;
    Button btn_create_pdf;
    /**
     * Stays null until onPageFinished has fired at least once; the PDF button checks it to tell
     * whether any page has loaded yet.
     */
    WebView printWeb;
    /**
     * Job returned by the latest PrintTheWebPage call; onResume reads its state.
     */
    PrintJob printJob;
    /**
     * Set when printing starts and cleared by onResume after one status report, so the toast shows
     * only on the first return from the print dialog.
     */
    boolean printBtnPressed = false;

    String primary_color;
    String secondary_color;
    String tertiary_color;
    String quaternary_color;
    String quinary_color;
    String button_color;
    String title_color;
    String dashboard_color;
    String nav_top_color;
    String logo_color;
    String icon_color;
    String toolbar_color;
    String red;
    String grey;
    String statuslogin;
    String language;
    String agent;
    /**
     * Holds "product", "order", "option" or "run"; any other value leaves the WebView empty.
     */
    String question;
    String html;

    String app_company_id;
    String app_agent;
    String app_company_email;
    String app_cs_cart_url;
    String app_company_logo;
    String app_type;
    String app_currency;
    String app_language_code;
    String app_language_name;
    String app_language_flag;
    String app_skey;

    // Language Translation
    Context context_language;
    Resources resources_language;

    Context contextpage;

    DrawerLayout drawer;
    RecyclerView rv_drawer,rv_additional_drawer;

    LoginPage login_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);

        contextpage = this;

        // Select Agent
        SharedPreferences LoginItem = getSharedPreferences("LoginItemUser", 0);
        // The string "null", not a null reference, is the fallback for the user and theme
        // preferences read in this class.
        agent = LoginItem.getString("agent", "null");

        // GET FRONT PAGE DATA
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        question = extras.getString("question", "null");

        if (question.equals("run")) {
            html = extras.getString("html", null);
        }

        // COLOR THEME DATA
        SharedPreferences AppColorTheme = getSharedPreferences("AppColorTheme", 0);
        primary_color = AppColorTheme.getString("primary", "null");
        secondary_color = AppColorTheme.getString("secondary", "null");
        tertiary_color = AppColorTheme.getString("tertiary", "null");
        quaternary_color = AppColorTheme.getString("quaternary", "null");
        quinary_color = AppColorTheme.getString("quinary", "null");
        button_color = AppColorTheme.getString("button", "null");
        title_color = AppColorTheme.getString("title", "null");
        dashboard_color = AppColorTheme.getString("dashboard", "null");
        nav_top_color = AppColorTheme.getString("nav_top", "null");
        logo_color = AppColorTheme.getString("logo", "null");
        icon_color = AppColorTheme.getString("icon", "null");
        toolbar_color = AppColorTheme.getString("toolbar", "null");
        transparent_color = AppColorTheme.getInt("transparent", 0);
        red = AppColorTheme.getString("red", "null");
        grey = AppColorTheme.getString("grey", "null");

        // Set Status
        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(contextpage,"status");
        Log.d("status", statuslogin);

        // Navigation Bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
        toolbar.setTitle(""); //Remove the title from action bar
        setSupportActionBar(toolbar);

        // SET DEFAULT
        mainDataDefault();

        TextView toolbarText = (TextView) findViewById(R.id.toolbarText);
        toolbarText.setTextColor(Color.parseColor(primary_color));

        // NAVIGATION DRAWER
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = (RecyclerView) findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView) findViewById(R.id.rv_additional_drawer);

        // BUTTON BACK
        btn_create_pdf = (Button) findViewById(R.id.btn_create_pdf);
        btnBack = (LinearLayout) findViewById(R.id.btnBack);
        imgBtnBack = (ImageView) findViewById(R.id.imgBtnBack);
        txtBtnBack = (TextView) findViewById(R.id.txtBtnBack);
        txtBtnBack.setText("Back");
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        myWebView = (WebView) findViewById(R.id.webview);

        if (question.equals("product")) {
            String url = getResources().getString(R.string.product_url);
            myWebView.loadUrl(url);
        }
        else if (question.equals("order")) {
            String url = getResources().getString(R.string.order_url);
            myWebView.loadUrl(url);
        }
        else if (question.equals("option")) {
            String url = getResources().getString(R.string.option_url);
            myWebView.loadUrl(url);
        }
        else if (question.equals("run")) {
            // SET HTML ELEMENT
            String htmlBase64 = android.util.Base64.encodeToString(html.getBytes(), Base64.NO_PADDING);
            myWebView.loadData(htmlBase64, "text/html", "base64");
            // Overview mode together with a wide viewport zooms out so the whole page width fits
            // the screen; only inline HTML gets these settings.
            myWebView.getSettings().setLoadWithOverviewMode(true);
            myWebView.getSettings().setUseWideViewPort(true);
        }

        // Every finished load points printWeb at the same WebView again. The first one is what
        // matters, because it switches the PDF button from the "not fully loaded" toast to
        // printing.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                printWeb = myWebView;
            }
        });

        btn_create_pdf.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(printWeb != null) {
                    // createPrintDocumentAdapter(String), which PrintTheWebPage uses, exists only
                    // from LOLLIPOP (API 21), so older devices get a toast instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        PrintTheWebPage(printWeb);
                    } else {
                        Toast.makeText(WebNavigate.this, "Not available for device below Android LOLLIPOP", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(WebNavigate.this, "WebPage not fully loaded", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Passes the WebView's print adapter to the system PrintManager, which opens the print dialog.
     * The job name is the app name, then " webpage", then the current URL, joined with no
     * separator. Empty PrintAttributes leave paper size and margins to the user's choice.
     * printBtnPressed is set first so that the onResume after the dialog closes reports the job.
     */
    private void PrintTheWebPage(WebView webView) {
        printBtnPressed = true;
        PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
        String jobName = getString(R.string.app_name) + " webpage" + webView.getUrl();
        printJob = printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
    }

    /**
     * Reloads the saved user data and restores the back label; it relies on txtBtnBack, which
     * onCreate looks up.
     */
    public void setDefault(){
        // SET DEFAULT
        mainDataDefault();

        txtBtnBack.setText("Back");
    }

    /**
     * Produces a PDF without the print dialog. The resolution sets 600 dpi both across and down,
     * and NO_MARGINS lets content reach the page edges.
     */
    private void createWebPrintJob(WebView webView) {

        // Print the WebView to an A4 PDF file in DCIM/PDFTest
        String jobName = getString(R.string.app_name) + " Document";

        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/PDFTest/");
        PdfPrint pdfPrint = new PdfPrint(attributes);
        // The name carries the current time in milliseconds: a call at 123456 ms writes
        // output_123456.pdf, so calls in different milliseconds get distinct files.
        pdfPrint.print(webView.createPrintDocumentAdapter(jobName), storageDir, "output_"+System.currentTimeMillis()+".pdf");
    }

    public void mainDataDefault(){
        // GET USER DATA
        SharedPreferences LoginItemUser = getSharedPreferences("LoginItemUser", 0);
        app_company_id = LoginItemUser.getString("id", "null");
        app_agent = LoginItemUser.getString("agent", "null");
        app_company_email = LoginItemUser.getString("email", "null");
        app_cs_cart_url = LoginItemUser.getString("cs_cart_url", "null");
        app_company_logo = LoginItemUser.getString("company_logo", "null");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Language
        SharedPreferences language_choices = getSharedPreferences("LanguageChoices", 0);
        // Re-read on every resume with "en" as the default, so a change made on another screen is
        // picked up on return.
        language = language_choices.getString("language", "en");

        // Drawer Item
        DrawerItem drawerItem = new DrawerItem();
        drawerItem.DrawerItem(contextpage,rv_drawer,rv_additional_drawer,statuslogin,drawer);

        // onResume also runs straight after onCreate, while printJob is still null, so a report
        // appears only after printing was started.
        if(printJob != null && printBtnPressed) {
            // States are checked in this order and only the first match is toasted. A job in none
            // of these states shows nothing, yet printBtnPressed is still cleared below.
            if (printJob.isCompleted()) {
                Toast.makeText(this, "Completed", Toast.LENGTH_SHORT).show();
            } else if (printJob.isStarted()) {
                Toast.makeText(this, "isStarted", Toast.LENGTH_SHORT).show();
            } else if (printJob.isBlocked()) {
                Toast.makeText(this, "isBlocked", Toast.LENGTH_SHORT).show();
            } else if (printJob.isCancelled()) {
                Toast.makeText(this, "isCancelled", Toast.LENGTH_SHORT).show();
            } else if (printJob.isFailed()) {
                Toast.makeText(this, "isFailed", Toast.LENGTH_SHORT).show();
            } else if (printJob.isQueued()) {
                Toast.makeText(this, "isQueued", Toast.LENGTH_SHORT).show();
            }
            printBtnPressed = false;
        }
    }
}
