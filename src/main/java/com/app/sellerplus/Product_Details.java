/*
 * Shows one product in a scrolling activity. onResume calls setDefault, which resets the widget
 * styling and starts the getDetails task. That task fetches the product JSON over HTTP in the
 * background, writes the activity's fields and model lists, and then calls itemDetails on the UI
 * thread to bind them to views and nested RecyclerView adapters. Those fields and ArrayLists are
 * state shared by getDetails, itemDetails and every inner adapter, so each list is cleared before
 * it is refilled. Choosing a variation or tapping a similar product opens a new instance of this
 * activity for another product_id.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;
import com.squareup.picasso.Picasso;

import io.realm.RealmList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

/**
 * All screen state lives in fields of the activity instance. Recreating the activity runs onCreate
 * and onResume again, which repeats the whole fetch and rebind.
 */
public class Product_Details extends AppCompatActivity {

    RelativeLayout main_layout_toolbar;
    Toolbar toolbar;
    CoordinatorLayout coordinator_layout;
    DrawerLayout drawer;
    ScrollView scrollView;
    RelativeLayout main_layout,btnBackPage,btnCartPage,drawer_main_layout;
    RecyclerView rv_drawer,rv_additional_drawer, rv_header_features, rv_desc_features,rv_product_variation,rv_other_product,rv_review;

    /**
     * Theme colors are read from the AppColorTheme preferences in onCreate. Each one is passed to
     * Color.parseColor when it is applied, so the stored values must be color strings such as
     * "#RRGGBB".
     */
    String toolbar_color,nav_top_color,dashboard_color,icon_color,logo_color,title_color,button_color,secondary_color,primary_color,tertiary_color,quaternary_color;

    int transparent_color;

    /**
     * pageContext is set to this activity in onCreate. It serves as the Context for dialogs,
     * intents, Picasso loads and every adapter created here.
     */
    Context pageContext,context_language;
    Resources resources_language;
    ImageView btnBackPageCircle,btnCartPageCircle;

    ViewPager viewPager_img;
    RelativeLayout img_layout;
    TextView txtImgCount,txtItem,txtDisc,txtOriPrice,txtOriPrice_type,txtFinalPrice,txtRating,txtSold,txtCompany_name,txtCompanyLocation,txt_desc,txtSimilarProductTitle,txtTitleReview,txtRatingReview,txtDeal,txtPromo,btnDesc,btnFeatures;
    LinearLayout deal_layout,btnbuttonDesc_layout,review_list_layout,product_variation_layout;
    ImageView img_free_shipping,img_wishlist,img_share,imgCompany,img_deal,img_chat_company;
    RelativeLayout desc_layout,features_layout;
    Button btnAddToCart,btnAskBottom;
    LinearLayout rating_layout,company_location_layout;
    MaterialRatingBar ratingBar,ratingBarReview;
    LoginPage login_page;
    ProductOptionsAdapter productOptionsAdapter;

    /**
     * Product text fields written by getDetails. product_id starts as the intent extra and is then
     * replaced by the id the server returns. statuslogin is compared with "1" to gate login-only
     * actions. options_type_fillup holds the server's options_type: "P" lets any option variant be
     * picked, and "S" makes options be filled in order.
     */
    String statuslogin,language,currency_display = "",full_description = "",short_description = "",product_id,product = "",app_skey,app_company_id,app_agent,app_company_email,app_cs_cart_url,app_language_code,app_language_name,app_language_flag,app_company_logo,app_currency,promo_text = "",company_name = "",company_id = "",company_city = "",company_country = "",company_image_path = "",options_type_fillup = "";
    /**
     * amount is the stock count from the response, and add-to-cart reports "No stock" when it is
     * zero or below. sales_amount appears as "N Sold".
     */
    int amount = 0,sales_amount = 0;
    double average_rating = 0.0;
    /**
     * image_path holds the main image URL. product_url is inserted into the share text after the
     * product name.
     */
    String cart_item_id = "",product_url = "",image_path = "";
    /**
     * Pixel size of the main product image, taken from main_pair.detailed. Both values must be
     * non-zero before their ratio is used to size the gallery. Otherwise the fixed ratio 0.63
     * applies.
     */
    int image_x = 0,image_y = 0;
    /**
     * Display and feature flags set from the response. currency_front places the symbol before the
     * number, and currency_separator adds thousands grouping in priceDisplay. free_shipping shows
     * the shipping icon, and ableAsk shows the Ask button and the chat icon.
     */
    boolean currency_front = true,currency_separator = false,open_cart = false,free_shipping = false,ableReview = false,ableRate = false,ableAsk = false;
    /**
     * Number of fraction digits priceDisplay prints. A decimals entry in the response's
     * currency_info replaces the default of 2.
     */
    int currency_decimal = 2;
    /**
     * Prices from product_data. price is the final price shown and the starting point for option
     * modifiers in checkPrice. When both list_discount and discount are positive, list_price and
     * list_discount_prc are the values shown as struck-through original and percentage.
     */
    double list_price = 0.0,price = 0.0,base_price = 0.0,list_discount = 0.0,list_discount_prc = 0.0,discount = 0.0,discount_prc = 0.0;
    /**
     * These lists are filled on the getDetails background thread and then passed to adapters in
     * itemDetails. The adapters keep references to these same ArrayList objects rather than
     * copies.
     */
    ArrayList<Model_Item_Display_Features> model_item_display_features= new ArrayList<>();
    ArrayList<Model_Image> model_images= new ArrayList<>();
    ArrayList<Model_Product> model_similar_products= new ArrayList<>();
    ArrayList<Model_Product_Feature> model_product_features= new ArrayList<>();
    ArrayList<Model_Product_Options> model_product_options= new ArrayList<>();
    ArrayList<Model_Product_Variation> model_product_variations= new ArrayList<>();
    ArrayList<Model_Review> model_reviews= new ArrayList<>();
    /**
     * Default purchase quantity of one item.
     */
    int quantity=1;

    /**
     * Wishlist heart state. Only the heart button changes it, and itemDetails reapplies it to the
     * icon after every load.
     */
    boolean like= false;

    /**
     * Callers must start this activity with extras containing "product_id". "open_cart" is
     * optional and defaults to false. onCreate reads settings and theme colors, binds views and
     * registers listeners. Loading the product happens in onResume through setDefault, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_details_v2);

        pageContext = this;
        login_page = new LoginPage();
        statuslogin = login_page.getPreferences(pageContext, "status");
        Bundle extras = getIntent().getExtras();
        product_id = extras.getString("product_id");
        open_cart = extras.getBoolean("open_cart",false);

        // Loads the login-stored settings once here. setDefault reads them again on every resume,
        // so changed settings are picked up when the screen returns.
        mainDataDefault();

        SharedPreferences preferences_themColor = getSharedPreferences("AppColorTheme", 0);
        primary_color = preferences_themColor.getString("primary","null");
        secondary_color = preferences_themColor.getString("secondary","null");
        tertiary_color = preferences_themColor.getString("tertiary","null");
        quaternary_color = preferences_themColor.getString("quaternary","null");
        button_color = preferences_themColor.getString("button","null");
        title_color = preferences_themColor.getString("title","null");
        dashboard_color = preferences_themColor.getString("dashboard","null");
        nav_top_color = preferences_themColor.getString("nav_top","null");
        logo_color = preferences_themColor.getString("logo","null");
        icon_color = preferences_themColor.getString("icon","null");
        toolbar_color = preferences_themColor.getString("toolbar","null");
        // The "transparent" entry is stored as an int, unlike the string color entries above it,
        // and defaults to 0 when absent.
        transparent_color = preferences_themColor.getInt("transparent",0);


        main_layout_toolbar = (RelativeLayout)findViewById(R.id.main_layout_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty title keeps the default action-bar title from appearing. setSupportActionBar
        // then makes this Toolbar the activity's action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        Window window = getWindow();
        // These flags let the window draw system-bar backgrounds with translucent status cleared.
        // FLAG_LAYOUT_NO_LIMITS lets content extend beyond the screen decor, so the product image
        // can run under the status bar with the toolbar floating over it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is registered and synced so the drawer opens and closes in step with the
        // toolbar. Its hamburger indicator is then switched off. The drawer's lists are filled in
        // onResume through DrawerItem.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);

        rv_drawer = (RecyclerView)findViewById(R.id.rv_drawer);
        rv_additional_drawer = (RecyclerView)findViewById(R.id.rv_additional_drawer);

        scrollView = (ScrollView)findViewById(R.id.scrollView);
        btnBackPageCircle = (ImageView)findViewById(R.id.btnBackPageCircle);
        btnBackPage = (RelativeLayout)findViewById(R.id.btnBackPage);
        btnCartPageCircle = (ImageView)findViewById(R.id.btnCartPageCircle);
        btnCartPage = (RelativeLayout)findViewById(R.id.btnCartPage);
        coordinator_layout = (CoordinatorLayout)findViewById(R.id.coordinator_layout);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        viewPager_img = (ViewPager) findViewById(R.id.viewPager_img);
        img_layout = (RelativeLayout) findViewById(R.id.img_layout);
        txtImgCount = (TextView)findViewById(R.id.txtImgCount);
        txtItem = (TextView)findViewById(R.id.txtItem);
        txtDisc = (TextView)findViewById(R.id.txtDisc);
        txtOriPrice = (TextView)findViewById(R.id.txtOriPrice);
        txtOriPrice_type = (TextView)findViewById(R.id.txtOriPrice_type);
        txtFinalPrice = (TextView)findViewById(R.id.txtFinalPrice);
        deal_layout = (LinearLayout)findViewById(R.id.deal_layout);
        img_deal= (ImageView) findViewById(R.id.img_deal);
        txtDeal= (TextView) findViewById(R.id.txtDeal);
        img_free_shipping= (ImageView) findViewById(R.id.img_free_shipping);
        txtSold = (TextView)findViewById(R.id.txtSold);
        rating_layout = (LinearLayout)findViewById(R.id.rating_layout);
        ratingBar = (MaterialRatingBar)findViewById(R.id.ratingBar);
        txtRating = (TextView)findViewById(R.id.txtRating);
        imgCompany = (ImageView)findViewById(R.id.imgCompany);
        img_chat_company = (ImageView)findViewById(R.id.img_chat_company);
        txtCompany_name = (TextView)findViewById(R.id.txtCompany_name);
        txtCompanyLocation = (TextView)findViewById(R.id.txtCompanyLocation);
        company_location_layout = (LinearLayout) findViewById(R.id.company_location_layout);
        rv_header_features = (RecyclerView)findViewById(R.id.rv_header_features);
        btnbuttonDesc_layout = (LinearLayout)findViewById(R.id.btnbuttonDesc_layout);
        btnDesc= (TextView) findViewById(R.id.btnDesc);
        btnFeatures= (TextView) findViewById(R.id.btnFeatures);
        features_layout= (RelativeLayout) findViewById(R.id.features_layout);
        desc_layout= (RelativeLayout) findViewById(R.id.desc_layout);
        rv_desc_features = (RecyclerView)findViewById(R.id.rv_desc_features);
        txtPromo = (TextView)findViewById(R.id.txtPromo);
        txt_desc = (TextView)findViewById(R.id.txt_desc);
        img_wishlist = (ImageView)findViewById(R.id.img_wishlist);
        img_share= (ImageView) findViewById(R.id.img_share);
        product_variation_layout = (LinearLayout)findViewById(R.id.product_variation_layout);
        rv_product_variation = (RecyclerView)findViewById(R.id.rv_product_variation);
        btnAddToCart = (Button)findViewById(R.id.btnAddToCart);
        btnAskBottom = (Button)findViewById(R.id.btnAskBottom);
        txtTitleReview = (TextView)findViewById(R.id.txtTitleReview);
        ratingBarReview = (MaterialRatingBar)findViewById(R.id.ratingBarReview);
        txtRatingReview = (TextView)findViewById(R.id.txtRatingReview);
        rv_review = (RecyclerView)findViewById(R.id.rv_review);
        review_list_layout = (LinearLayout)findViewById(R.id.review_list_layout);
        txtSimilarProductTitle = (TextView)findViewById(R.id.txtSimilarProductTitle);
        rv_other_product = (RecyclerView)findViewById(R.id.rv_other_product);

        // Description and Features behave as two tabs. The active tab is styled with
        // setButtonPrimary(true) and the other with false, and only the matching panel stays
        // visible. setDefault restores Description as the active tab on every load.
        btnDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonPrimary(false,btnFeatures);
                setButtonPrimary(true,btnDesc);
                desc_layout.setVisibility(View.VISIBLE);
                features_layout.setVisibility(View.GONE);
            }
        });

        btnFeatures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonPrimary(true,btnFeatures);
                setButtonPrimary(false,btnDesc);
                desc_layout.setVisibility(View.GONE);
                features_layout.setVisibility(View.VISIBLE);
            }
        });

        // Add-to-cart checks login first. A logged-in user whose product has amount zero or below
        // gets a "No stock" toast. A logged-out user gets a toast and is sent to LoginPage.
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(statuslogin.equals("1")){
                    if(amount<=0){
                        Toast toast = Toast.makeText(getApplicationContext(),"No stock", Toast.LENGTH_LONG);
                        toast.show();
                    }
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(),"Login To Continue", Toast.LENGTH_LONG);
                    toast.show();


                    Intent intent = new Intent(pageContext, LoginPage.class);
                    startActivity(intent);
                }
            }
        });

        // Only logged-in users can toggle the heart. The state is kept in the like field and shown
        // by swapping between the filled and empty heart drawables.
        img_wishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(statuslogin.equals("1")){
                    if(like == false){
                        like = true;
                        img_wishlist.setImageResource(R.drawable.ic_heart_filled);
                    }else{
                        like = false;
                        img_wishlist.setImageResource(R.drawable.ic_heart_empty);
                    }
                }else{
                    Toast toast = Toast.makeText(getApplicationContext(),"Login To Continue", Toast.LENGTH_LONG);
                    toast.show();
                }

            }
        });

        // Chat and Ask are shown only when ableAsk is set. Both show a login toast when
        // statuslogin is not "1".
        img_chat_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (statuslogin.equals("1")) {

                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "Login To Continue", Toast.LENGTH_LONG);
                    toast.show();
                }


            }
        });

        btnAskBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(statuslogin.equals("1")){

                }else{
                    Toast toast = Toast.makeText(getApplicationContext(),"Login To Continue", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        });

        // Runs on every scroll change of the page. While the scroll offset is under 120 pixels the
        // toolbar is transparent over the image, and past that it takes the solid nav_top color.
        // setToolbar rebuilds its tints on each call, so it runs many times during one scroll.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                if (scrollY < 120) {
                    setToolbar(true);
                }else{
                    setToolbar(false);
                }
            }
        });

        // The back circle closes only this screen. Earlier product screens opened from variations
        // or similar products remain on the back stack.
        btnBackPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnCartPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(statuslogin.equals("1")){
                }
            }
        });

        // Builds a plain-text message from the product name and product_url and offers it through
        // the system chooser, so any app that accepts ACTION_SEND text can receive it. No login is
        // required.
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out "+product+" here "+product_url);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share to your friend using"));

            }
        });

        imgCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        txtCompany_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Runs after onCreate and every time the activity returns to the foreground. The drawer is
     * rebuilt and the product is fetched again on each resume, for example after returning from a
     * variant page opened by optionsPicker. DrawerItem receives statuslogin as it stands in this
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        DrawerItem mintent=new DrawerItem();
        mintent.DrawerItem(pageContext,rv_drawer,rv_additional_drawer,statuslogin,drawer);

        setDefault();
    }

    /**
     * Shows a bottom-anchored dialog whose NumberPicker lists each variant as a trimmed "prefix
     * name suffix" label. Done writes the chosen label into txtOptions. If the chosen variant
     * belongs to another product_id, Done starts a new Product_Details for that id and leaves this
     * screen on the back stack. The dialog cannot be cancelled, so only Done or the exit button
     * close it.
     */
    private String optionsPicker(final ArrayList<Model_Product_Variation_Variant> model_product_variation_variants, final TextView txtOptions, String title, String prefix, String suffix) {
        final String[] ret = {""};

        final ArrayList<String> options = new ArrayList<>();

        for(int a=0;a<model_product_variation_variants.size();a++){
            // Trimming removes the spaces left by an empty prefix or suffix. For example, "" + " "
            // + "Red" + " " + "" gives " Red ", which trims to "Red". The Done handler rebuilds
            // labels with the same formula to map the picked text back to a variant, so both
            // expressions must stay identical.
            options.add((prefix+" "+model_product_variation_variants.get(a).getVariant_name()+" "+suffix).trim());
        }

        final String[] option_list = options.toArray(new String[0]);

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_picker_options, null);

        RelativeLayout title_layout = (RelativeLayout) dialogView.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) dialogView.findViewById(R.id.txtBigTitle);
        Button exitBtn = (Button) dialogView.findViewById(R.id.exitBtn);
        RelativeLayout main_layout = (RelativeLayout) dialogView.findViewById(R.id.main_layout);
        Button doneBtn = (Button) dialogView.findViewById(R.id.doneBtn);
        final NumberPicker options_picker= (NumberPicker) dialogView.findViewById(R.id.options_picker);


        txtBigTitle.setTextColor(this.getResources().getColor(R.color.white));
        txtBigTitle.setText(title);

        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners of the title bar are rounded by 30.
        float[] rounded_outerRadii = new float[]{30, 30, 30, 30, 0, 0, 0, 0};
        GradientDrawable output_background = new GradientDrawable();
        output_background.setShape(GradientDrawable.RECTANGLE);
        output_background.setCornerRadii(rounded_outerRadii);
        output_background.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(output_background);

        float[] rounded_outerRadii_layout = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        GradientDrawable output_background_layout = new GradientDrawable();
        output_background_layout.setShape(GradientDrawable.RECTANGLE);
        output_background_layout.setCornerRadii(rounded_outerRadii_layout);
        output_background_layout.setColor(getResources().getColor(R.color.white));
        main_layout.setBackgroundDrawable(output_background_layout);

        final Dialog options_dialog = new Dialog(pageContext);

        options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        options_dialog.setContentView(dialogView);

        options_dialog.setCancelable(false);
        // Copies the dialog window's attributes and widens them to full width. The transparent
        // window background lets the custom rounded drawables show instead of the default dialog
        // frame.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(options_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        options_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        options_dialog.getWindow().setAttributes(lp);


        // Gravity BOTTOM makes the picker sit at the bottom edge of the screen.
        options_dialog.getWindow().setGravity(Gravity.BOTTOM);
        options_dialog.show();

        // Indices 0 to length-1 map directly onto option_list through setDisplayedValues, so
        // getValue() can index option_list in the Done handler. Wrapping lets the wheel cycle from
        // the last entry back to the first.
        options_picker.setMinValue(0);
        options_picker.setMaxValue(option_list.length - 1);
        options_picker.setWrapSelectorWheel(true);
        options_picker.setDisplayedValues(option_list);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pickerValue = options_picker.getValue();
                final String info = option_list[pickerValue];

                txtOptions.setText(info);

                // The picker yields only a label string, so the variant is found by rebuilding
                // each label and comparing. Comparing product ids then avoids reopening the
                // current product when its own variant is picked again.
                for(int a=0;a<model_product_variation_variants.size();a++){
                    Model_Product_Variation_Variant pvv = model_product_variation_variants.get(a);
                    String choice = (prefix+" "+pvv.getVariant_name()+" "+suffix).trim();
                    if(choice.equals(info)){

                        String new_product_id = pvv.getProduct_id();

                        if(!product_id.equals(new_product_id)){
                            Intent intent = new Intent(pageContext, Product_Details.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("product_id", new_product_id);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }

                options_dialog.dismiss();
            }
        });

        // Immersive navigation hiding is reapplied every time the picker closes, whichever button
        // closed it.
        options_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View decorView = getWindow().getDecorView();
                hideSystemUI(decorView);
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                options_dialog.dismiss();
            }
        });

        return ret[0];
    }

    /**
     * Hides the navigation bar in sticky immersive mode. A swipe from the edge shows the bars
     * briefly, and they hide again on their own. LAYOUT_STABLE keeps the content layout from
     * shifting as the bars come and go. Called after data binding and after each dialog closes.
     */
    private void hideSystemUI(View decorView) {
        System.out.println("FHAKJFHKDSJFHSKHF HIDESSSSSSEEEEE");
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Builds a separate popup adapter over the same model_images list and jumps to the tapped
     * page. It then links the indicator to the pager so the indicator follows page changes. The
     * listener registered here reacts to nothing.
     */
    public void viewpager_popup_setupimage(final ViewPager mpager, IndefinitePagerIndicator indicator,int position){
        SlidingImagePopup_Adapter adapterView = new SlidingImagePopup_Adapter(pageContext,model_images);

        mpager.setAdapter(adapterView);
        mpager.getAdapter().notifyDataSetChanged();
        mpager.setCurrentItem(position);

        indicator.attachToViewPager(mpager);

        mpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }
        });
    }

    /**
     * Opens a full-screen, cancelable dialog with a zoomable image pager that starts at the image
     * tapped in the main gallery. position is that pager index and must lie within model_images.
     */
    private void insert_image_popup(int position){

        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.popup_image, null);

        LinearLayout main_layout = (LinearLayout) dialogView.findViewById(R.id.main_layout);
        RelativeLayout title_layout = (RelativeLayout) dialogView.findViewById(R.id.title_layout);
        Button exitBtn = (Button) dialogView.findViewById(R.id.exitBtn);
        ViewPager viewPager_img = (ViewPager) dialogView.findViewById(R.id.viewPager_img);
        IndefinitePagerIndicator indicatorViewPager = (IndefinitePagerIndicator) dialogView.findViewById(R.id.indicatorViewPager);

        main_layout.setBackgroundColor(Color.parseColor("#CF000000"));
        title_layout.setBackgroundColor(getResources().getColor(R.color.black));

        if(dialogView.getParent()!=null)
            ((ViewGroup)dialogView.getParent()).removeView(dialogView);

        final Dialog image_dialog = new Dialog(pageContext);
        image_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        image_dialog.setContentView(dialogView);

        // Cancelable, so back or an outside tap also closes the viewer. Width and height both
        // MATCH_PARENT make it cover the screen.
        image_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(image_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        image_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        image_dialog.getWindow().setAttributes(lp);
        image_dialog.getWindow().setGravity(Gravity.BOTTOM);
        image_dialog.show();

        // Called after show() so the pager, adapter and indicator are connected inside a dialog
        // that is already on screen.
        viewpager_popup_setupimage(viewPager_img,indicatorViewPager,position);


        // Restores immersive navigation hiding after the viewer closes, as optionsPicker does.
        image_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                View decorView = getWindow().getDecorView();
                hideSystemUI(decorView);
            }
        });

        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image_dialog.dismiss();
            }
        });
    }

    /**
     * Attaches the main gallery adapter and keeps the page counter in step with it. The counter
     * starts at "1 / N", and onPageSelected rewrites it with a one-based position. For example,
     * selecting index 2 of 5 images shows "3 / 5".
     */
    public void viewpager_setupimage(final ViewPager mpager){
        SlidingImageMain_Adapter adapterView = new SlidingImageMain_Adapter(pageContext,model_images);

        mpager.setAdapter(adapterView);
        mpager.getAdapter().notifyDataSetChanged();
        txtImgCount.setText("1 / "+model_images.size());

        mpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int count=model_images.size();
                txtImgCount.setText((position+1)+" / "+count);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    /**
     * Pages for the main gallery. Each page is an image sized from the main image's dimensions and
     * the stored screen size, and tapping it opens insert_image_popup at that page. saveState
     * returns null and restoreState does nothing, so the adapter itself keeps no pager state
     * across recreation.
     */
    public class SlidingImageMain_Adapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Model_Image> model_images;

        public SlidingImageMain_Adapter(Context context, ArrayList<Model_Image> model_images){
            this.context = context;
            this.model_images = model_images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return model_images.size();
        }

        /**
         * Inflates one cv_home_header page, wires its tap to the full-screen viewer and sizes the
         * image. It starts a Picasso load, adds the page to the container and returns that same
         * View, which isViewFromObject later matches by equals.
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View myImageLayout = inflater.inflate(R.layout.cv_home_header, container, false);
            final ImageView homepage_img = (ImageView)myImageLayout.findViewById(R.id.img_item);

            final Model_Image mcp = model_images.get(position);

            homepage_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    insert_image_popup(position);
                }
            });

            // Sizing uses the activity's image_x and image_y, which belong to the main image, for
            // every page rather than each Model_Image's own size. The ratio is image_y / image_x
            // when both are non-zero, or 0.63 otherwise.
            double screen_ratio = 0.63;

            if(image_x != 0 && image_y != 0){
                screen_ratio = (double)image_y / (double)image_x;
            }

            if(screen_ratio == 0){
                screen_ratio = 0.63;
            }

            // The default values 700 and 1800 apply when the ScreenResolution keys are absent.
            SharedPreferences pref5 = getSharedPreferences("ScreenResolution", 0);

            int width = pref5.getInt("Width", 700);
            int height = pref5.getInt("Height", 1800);
            double height_ratio = 0.7;
            // The height is width times the ratio, capped at 0.7 of the stored height. With the
            // defaults the cap is 1260. image_x 800 and image_y 400 give a ratio of 0.5 and a
            // height of 350. A ratio of 2.0 would give 1400, so the cap of 1260 is used instead.
            int max_height = (int)((double)height * height_ratio);

            ViewGroup.LayoutParams params = homepage_img.getLayoutParams();
            params.width = width;
            int temp_height = (int)((double)width * screen_ratio);
            if(temp_height <= max_height){
                params.height = temp_height;
            }else{
                params.height = max_height;
            }
            homepage_img.setLayoutParams(params);

            // fit() waits for the ImageView's measured size and scales the image to fit inside it.
            // The progress animation shows while loading, and placeholder_app replaces a failed
            // load.
            Picasso.with(context).load(mcp.getImage_path()).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(homepage_img);

            homepage_img.setAdjustViewBounds(true);

            // The page is added to the container and the same View is returned as the key.
            // destroyItem removes it by that key, and isViewFromObject matches it with equals.
            container.addView(myImageLayout, 0);

            return myImageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Pages for the full-screen viewer. PhotoView lets each image be pinch-zoomed, and unlike the
     * main gallery no fixed size is applied. Page state is not saved, the same as in the main
     * adapter.
     */
    public class SlidingImagePopup_Adapter extends PagerAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Model_Image> model_images;

        public SlidingImagePopup_Adapter(Context context, ArrayList<Model_Image> model_images){
            this.context = context;
            this.model_images = model_images;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {

            return model_images.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            View myImageLayout = inflater.inflate(R.layout.cv_product_imgfull, container, false);
            final PhotoView homepage_img = (PhotoView)myImageLayout.findViewById(R.id.img_item);

            final Model_Image mcp = model_images.get(position);

            homepage_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Same Picasso placeholder and error handling as the main gallery, scaled to fit the
            // zoomable view.
            Picasso.with(context).load(mcp.getImage_path()).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(homepage_img);

            homepage_img.setAdjustViewBounds(true);

            container.addView(myImageLayout, 0);

            return myImageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    //    =========================== CUSTOM FUNCTION =================================

    public String returnEmptyNull(String status){
        // Trims the value and turns the literal text "null" into an empty string, because
        // org.json's getString returns "null" for a JSON null. For example, " null " becomes "".
        // Any other text comes back trimmed.
        String ret_status = status.trim();
        if (ret_status.equals("null")){
            ret_status = "";
        }
        return ret_status;
    }


    //    =========================== DIALOGS =================================

    public void connection_alert(String content){
        // Builds the alert that reports fetch or parse errors from getDetails. It has a blank
        // single-space title and one OK button that cancels it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.pageContext);

        // set title
        alertDialogBuilder.setTitle(" ");

        // set dialog message
        alertDialogBuilder
                .setMessage(content)
                .setNegativeButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // Showing the alert while its window cannot take focus keeps the activity's immersive
        // system-UI state. The flag is cleared after show() so the dialog can take focus again.
        alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // show it
        alertDialog.show();
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Static helper that shows a ProgressDialog, then makes it non-cancelable and replaces its
     * content with the progressdialog layout on a transparent background. If show() throws
     * BadTokenException because the context's window is no longer valid, the exception is
     * swallowed and the caller still receives the dialog.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // ProgressDialog builds its own content when it is first shown. Setting the custom layout
        // after show() therefore replaces that built-in content instead of being overwritten by
        // it.
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


//    =========================== SET THE DEFAULT DESIGN =================================

    public void setDefault(){
        // Runs on every resume. It reloads login settings, hides the content until itemDetails
        // shows it, and restores default tabs, labels and colors before starting a fetch.
        // currency_display falls back to the stored app currency, and getDetails replaces it when
        // the response carries currency_info.
        mainDataDefault();
        main_layout.setVisibility(View.INVISIBLE);
        currency_display = app_currency;

        txtRating.setTextColor(Color.parseColor(secondary_color));

        btnDesc.setText("Description");
        btnFeatures.setText("Features");
        txtPromo.setBackgroundColor(getResources().getColor(R.color.white));
        txtPromo.setTextColor(getResources().getColor(R.color.text_colour));

        ImageViewCompat.setImageTintList(img_chat_company ,ColorStateList.valueOf(Color.parseColor(tertiary_color)));

        // Silver rounded background behind the image counter, whose text uses the button color.
        GradientDrawable indicator_bk = new GradientDrawable();
        indicator_bk.setShape(GradientDrawable.RECTANGLE);
        indicator_bk.setCornerRadius(10);
        indicator_bk.setColor(getResources().getColor(R.color.silver));
        txtImgCount.setBackgroundDrawable(indicator_bk);
        txtImgCount.setTextColor(Color.parseColor(button_color));

        // Add-to-cart is a filled rounded rectangle in secondary_color. Ask below it is an outline
        // of the same color with matching text.
        GradientDrawable refund_shape = new GradientDrawable();
        refund_shape.setShape(GradientDrawable.RECTANGLE);
        refund_shape.setCornerRadius(10);
        refund_shape.setColor(Color.parseColor(secondary_color));
        btnAddToCart.setBackgroundDrawable(refund_shape);
        btnAddToCart.setTextColor(Color.parseColor(button_color));


        GradientDrawable askColor = new GradientDrawable();
        askColor.setShape(GradientDrawable.RECTANGLE);
        askColor.setCornerRadius(10);
        askColor.setStroke(2,Color.parseColor(secondary_color));
        btnAskBottom.setBackgroundDrawable(askColor);
        btnAskBottom.setTextColor(Color.parseColor(secondary_color));
        btnAskBottom.setText("Ask");

        // Every load starts on the Description tab, with the variation and review sections hidden
        // until itemDetails decides whether they have content.
        setButtonPrimary(false,btnFeatures);
        setButtonPrimary(true,btnDesc);

        desc_layout.setVisibility(View.VISIBLE);
        features_layout.setVisibility(View.GONE);

        product_variation_layout.setVisibility(View.GONE);

        txtTitleReview.setText("Review");
        review_list_layout.setVisibility(View.GONE);

        txtSimilarProductTitle.setText("Similar Product");

        // A new task object is created on each call because an AsyncTask instance can execute only
        // once.
        new getDetails().execute();
    }

    //    =========================== Main Data =================================

    public void mainDataDefault(){
        // Reads values from the LoginItemUser preferences, with the string "null" for missing
        // keys. app_cs_cart_url is the base of the product request. app_company_email and
        // app_agent form its Basic credentials, and app_currency is the currency fallback used by
        // setDefault.
        SharedPreferences preferences = getSharedPreferences("LoginItemUser", 0);
        app_company_id = preferences.getString("id","null");
        app_agent = preferences.getString("agent","null");
        app_company_email = preferences.getString("email","null");
        app_cs_cart_url = preferences.getString("cs_cart_url","null");
        app_company_logo = preferences.getString("company_logo","null");
        app_currency = preferences.getString("currency","null");
        app_skey = preferences.getString("skey","null");
        app_language_code = preferences.getString("language_code","null");
        app_language_name = preferences.getString("language_name","null");
        app_language_flag = preferences.getString("language_flag","null");
    }

    //    =========================== CHANGE THE TOOLBAR COLOR =================================

    public void setToolbar(boolean transparent){
        // With transparent=true, both toolbar layers are cleared to "#00ffffff" and the back and
        // cart circles are tinted light gray. With false, both layers take nav_top_color and the
        // circles are tinted with primary_color after a fixed alpha pair is inserted. For example,
        // "#1A2B3C" becomes "#8C1A2B3C", an ARGB string that parseColor accepts.
        if(transparent){
            main_layout_toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));

            String temp_primary_color = primary_color.replace("#", "#8C");
            ImageViewCompat.setImageTintList(btnBackPageCircle ,ColorStateList.valueOf(getResources().getColor(R.color.light_gray)));
            ImageViewCompat.setImageTintList(btnCartPageCircle ,ColorStateList.valueOf(getResources().getColor(R.color.light_gray)));
        }else{
            main_layout_toolbar.setBackgroundColor(Color.parseColor(nav_top_color));
            toolbar.setBackgroundColor(Color.parseColor(nav_top_color));

            String temp_primary_color = primary_color.replace("#", "#8C");
            ImageViewCompat.setImageTintList(btnBackPageCircle ,ColorStateList.valueOf(Color.parseColor(temp_primary_color)));
            ImageViewCompat.setImageTintList(btnCartPageCircle ,ColorStateList.valueOf(Color.parseColor(temp_primary_color)));
        }
    }

//    =========================== SET THE BUTTON DESIGN =================================

    public void setButtonPrimary(boolean primary,TextView btn){
        // primary=true draws the active tab: a white fill with primary_color text. false draws the
        // inactive tab: a primary_color fill with white text. Both shapes round only the two top
        // corners by 15.
        if(!primary){
            GradientDrawable refund_shape = new GradientDrawable();
            refund_shape.setShape(GradientDrawable.RECTANGLE);
            refund_shape.setCornerRadii(new float[]{15,15,15,15,0,0,0,0});
            refund_shape.setColor(Color.parseColor(primary_color));
            btn.setBackgroundDrawable(refund_shape);
            btn.setTextColor(getResources().getColor(R.color.white));
        }else{
            GradientDrawable refund_shape = new GradientDrawable();
            refund_shape.setShape(GradientDrawable.RECTANGLE);
            refund_shape.setCornerRadii(new float[]{15,15,15,15,0,0,0,0});
            refund_shape.setColor(getResources().getColor(R.color.white));
            btn.setBackgroundDrawable(refund_shape);
            btn.setTextColor(Color.parseColor(primary_color));
        }
    }

    //    =========================== CHECK THE VARIANTS =================================

    public boolean checkVariants(int current){
        // Guard for sequential option filling. The option at index current can be chosen only when
        // the option at current-1 has at least one selected variant, and index 0 or below always
        // passes. With options A, B and C and nothing chosen in A, checkVariants(1) returns false
        // and the caller shows "Select Previous Option".
        boolean ret = true;
        if(current>0){
            Model_Product_Options mpo = model_product_options.get(current-1);
            ret = false;
            for(int a=0;a<mpo.getModel_product_options_variants().size();a++){
                Model_Product_Options_Variant pov = mpo.getModel_product_options_variants().get(a);

                if(pov.isSelected()){
                    ret = true;
                }
            }
        }
        return ret;
    }

    //    =========================== CHECK PRICE =================================

    public void checkPrice(TextView price_textview){
        // Starts from price and walks options of type S, R or C in list order, adding each
        // selected variant's modifier. Type "P" adds that percentage of the running total, and any
        // other type adds the modifier as an amount. With price 100, a "P" variant of 10 followed
        // by a fixed 5 gives 110, then 115. In reverse order the result is 105, then 115.5.
        double new_price = price;
        for(int a=0;a<model_product_options.size();a++){
            Model_Product_Options mpo = model_product_options.get(a);
            if(mpo.getFeature_type().equals("S") || mpo.getFeature_type().equals("R") || mpo.getFeature_type().equals("C")){
                for(int b=0;b<mpo.getModel_product_options_variants().size();b++){
                    Model_Product_Options_Variant pov = mpo.getModel_product_options_variants().get(b);
                    if(pov.isSelected()){

                        double increase_amount = 0;

                        if((pov.getModifier() != 0)&&(pov.getModifier() != 0)){
                            if(pov.getModifier_type().equals("P")){

                                double temp_percent = pov.getModifier() /100;

                                increase_amount = new_price * temp_percent;
                            }else{
                                increase_amount = pov.getModifier();
                            }
                        }

                        new_price = new_price + increase_amount;

                    }
                }
            }
        }

        // Writes the formatted total into the view the caller passes in. The variant adapters pass
        // their price TextView here on every bind.
        price_textview.setText(priceDisplay(new_price));
    }

    //    =========================== SELECTED VARIANTS =================================

    public void selectedVariant(boolean selected,LinearLayout ll,boolean is_image,TextView txtItem){
        // A selected variant gets a midgrey rounded background with white text. An unselected one
        // gets white for image chips or grey_carara for text chips, with the normal text color.
        // Both variant adapters call this on every bind, so the look always follows the model's
        // isSelected flag.
        if(selected){
            GradientDrawable selected_layout_bk = new GradientDrawable();
            selected_layout_bk.setShape(GradientDrawable.RECTANGLE);
            selected_layout_bk.setCornerRadius(5);
            selected_layout_bk.setColor(getResources().getColor(R.color.midgrey));
            ll.setBackgroundDrawable(selected_layout_bk);

            txtItem.setTextColor(getResources().getColor(R.color.white));

        }else{
            GradientDrawable selected_layout_bk = new GradientDrawable();
            selected_layout_bk.setShape(GradientDrawable.RECTANGLE);
            selected_layout_bk.setCornerRadius(5);
            if(is_image){
                selected_layout_bk.setColor(getResources().getColor(R.color.white));
            }else{
                selected_layout_bk.setColor(getResources().getColor(R.color.grey_carara));
            }
            ll.setBackgroundDrawable(selected_layout_bk);

            txtItem.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    //    =========================== SET THE PRICE DISPLAY =================================

    public String priceDisplay(double price){

        // Builds a Locale.US format with currency_decimal fraction digits and adds grouping when
        // currency_separator is set. It then puts currency_display before or after the number.
        // With "$", 2 decimals, grouping on and symbol in front, 1234.5 becomes "$1,234.50". With
        // grouping off and the symbol after, it becomes "1234.50$". Locale.US fixes "." as the
        // decimal point whatever the device locale.
        String decimal_separator = "";
        if(!currency_separator){
            decimal_separator = "%." + currency_decimal + "f";
        }else{
            decimal_separator = "%,." + currency_decimal + "f";
        }

        if(currency_front){
            return currency_display+String.format(Locale.US,decimal_separator, price);
        }else{
            return String.format(Locale.US,decimal_separator, price)+currency_display;
        }
    }


//    =========================== UPDATE THE ITEM DETAILS =================================

    public void itemDetails(){
        // Binds the fetched product on the UI thread. It shows the content, sizes the image area
        // and attaches the gallery. It then fills price, seller, rating, description, features,
        // variations, similar products and reviews from the fields getDetails wrote. It must run
        // after doInBackground finishes, which onPostExecute guarantees.
        main_layout.setVisibility(View.VISIBLE);

        double screen_ratio = 0;

        if(image_x != 0 && image_y != 0){
            screen_ratio = (double)image_y / (double)image_x;
        }

        // Same sizing rule as the gallery pages, applied here to the img_layout container. With
        // the default width 700 and a ratio of 0.63 the height is 441, well under the cap of 1260.
        if(screen_ratio == 0){
            screen_ratio = 0.63;
        }

        SharedPreferences pref5 = pageContext.getSharedPreferences("ScreenResolution", 0);

        int width = pref5.getInt("Width", 700);
        int height = pref5.getInt("Height", 1800);
        double height_ratio = 0.7;
        int max_height = (int)((double)height * height_ratio);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_layout.getLayoutParams();
        params.width = width;
        int temp_height = (int)((double)width * screen_ratio);
        if(temp_height <= max_height){
            params.height = temp_height;
        }else{
            params.height = max_height;
        }
        img_layout.setLayoutParams(params);

        viewpager_setupimage(viewPager_img);

        // A sale is either a list-price discount or a plain discount. When both are positive, the
        // list discount wins in the branch below.
        boolean sale_on = false;
        if((list_discount > 0)||(discount > 0)){
            sale_on = true;
        }

        if(sale_on){
            txtOriPrice_type.setVisibility(View.VISIBLE);
            txtOriPrice.setVisibility(View.VISIBLE);
            txtDisc.setVisibility(View.VISIBLE);
            deal_layout.setVisibility(View.VISIBLE);
        }else{
            txtOriPrice_type.setVisibility(View.GONE);
            txtOriPrice.setVisibility(View.GONE);
            txtDisc.setVisibility(View.GONE);
            deal_layout.setVisibility(View.GONE);
        }

        img_deal.setImageResource(R.drawable.ic_sale_example);
        System.out.println(" sgkjdfgdkghdjkfhdjg "+sale_on);
        // The final price always shows, with or without a sale.
        txtFinalPrice.setText(priceDisplay(price));

        if(sale_on){
            if (list_discount > 0) {
                // DecimalFormat("#") prints the percentage with no fraction digits and rounds
                // half-even. 33.4 becomes "33%", and 12.5 becomes "12%".
                txtDisc.setText(new DecimalFormat("#").format(list_discount_prc) + "%");
                txtOriPrice_type.setText("");
                txtOriPrice.setText(priceDisplay(list_price));
            } else if (discount > 0) {
                txtDisc.setText(new DecimalFormat("#").format(discount_prc) + "%");
                txtOriPrice_type.setText("");
                txtOriPrice.setText(priceDisplay(base_price));
            }
            // OR-ing STRIKE_THRU_TEXT_FLAG draws a line through the original price while keeping
            // the view's other paint flags.
            txtOriPrice.setPaintFlags(txtOriPrice.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if(free_shipping){
            img_free_shipping.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the shipping icon's space, so neighboring views do
            // not shift between products.
            img_free_shipping.setVisibility(View.INVISIBLE);
        }

        txtItem.setText(product);
        // Promo and description text arrive as HTML. Html.fromHtml renders them,
        // PicassoImageGetter loads <img> sources in the background, and HtmlTagHandler renders the
        // ul, ol and li tags.
        txtPromo.setText(Html.fromHtml(promo_text, new PicassoImageGetter(txtPromo), new HtmlTagHandler()));

        if(promo_text.isEmpty()){
            txtPromo.setVisibility(View.GONE);
        }

        txtCompany_name.setText(company_name);
        txtSold.setText(sales_amount+" Sold");

        if(company_image_path.isEmpty()){
            imgCompany.setImageResource(R.drawable.placeholder_app);
        }else{
            Picasso.with(pageContext).load(company_image_path).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(imgCompany);
        }

        if(like == true){
            img_wishlist.setImageResource(R.drawable.ic_heart_filled);
        }else{
            img_wishlist.setImageResource(R.drawable.ic_heart_empty);
        }

        if(ableAsk){
            btnAskBottom.setVisibility(View.VISIBLE);
            img_chat_company.setVisibility(View.VISIBLE);
        }else{
            btnAskBottom.setVisibility(View.GONE);
            img_chat_company.setVisibility(View.GONE);
        }

        // Rounding to one decimal first keeps both star bars and both labels identical. For
        // example, 4.26 becomes "4.3" and then 4.3f everywhere.
        String rating_str = String.format(Locale.US,"%.1f",average_rating);

        ratingBar.setRating(Float.parseFloat(rating_str));
        txtRating.setText(rating_str);

        ratingBarReview.setRating(Float.parseFloat(rating_str));
        txtRatingReview.setText(rating_str);

        // LinkMovementMethod makes links inside the description tappable.
        txt_desc.setMovementMethod(LinkMovementMethod.getInstance());
        txt_desc.setText(Html.fromHtml(full_description, new PicassoImageGetter(txt_desc), new HtmlTagHandler()));

        rv_header_features.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_header_features.setAdapter(new ProductHeaderAdapter(pageContext,model_item_display_features));

        company_location_layout.setVisibility(View.GONE);

        if(model_product_features.size() == 0){
            // INVISIBLE hides an empty Features tab while keeping its place in the tab row.
            btnFeatures.setVisibility(View.INVISIBLE);
        }

        rv_desc_features.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_desc_features.setAdapter(new DescFeatureAdapter(pageContext,model_product_features));

        if(model_product_variations.size()>0){
            product_variation_layout.setVisibility(View.VISIBLE);
        }

        rv_product_variation.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_product_variation.setAdapter(new ProductVariationAdapter(pageContext,model_product_variations));

        // Similar products scroll horizontally in one row.
        rv_other_product.setAdapter(new ProductSimilarAdapter(pageContext,model_similar_products));
        rv_other_product.setLayoutManager(new LinearLayoutManager(pageContext,LinearLayoutManager.HORIZONTAL,false));

        // In sequential mode ("S") the first option is marked enabled, since checkVariants lets
        // index 0 be chosen without a previous option.
        if(model_product_options.size()>0){
            if(options_type_fillup.equals("S")){
                model_product_options.get(0).setEnabled(true);
            }
        }

        if(model_reviews.size()>0){
            review_list_layout.setVisibility(View.VISIBLE);
            rv_review.setAdapter(new ReviewAdapter(pageContext,model_reviews));
            rv_review.setLayoutManager(new LinearLayoutManager(pageContext));
        }else{
            review_list_layout.setVisibility(View.GONE);
        }

        // Hides the navigation bar again once all views are bound.
        hideSystemUI(getWindow().getDecorView());

    }


//    ================== GET PRODUCT DETAILS ===========================

    public class getDetails extends AsyncTask<String, String, String> {
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute. Both of those run on
         * the UI thread.
         */
        ProgressDialog pd;

        /**
         * Error state is set in doInBackground and read in onPostExecute. AsyncTask runs them in
         * that order, so onPostExecute sees the values as doInBackground left them.
         */
        boolean no_connection = false;
        String connection_error = "",success,error,redirect = "";

        @Override
        protected void onPreExecute() {

            pd = createProgressDialog(pageContext);
            pd.show();

            viewPager_img.setAdapter(null);
            rv_header_features.setAdapter(null);
            rv_desc_features.setAdapter(null);
            rv_product_variation.setAdapter(null);
            rv_other_product.setAdapter(null);
            rv_review.setAdapter(null);

        }
        @Override
        protected String doInBackground(String... args) {

            System.out.println("userauth xxxxx "+"abc");

            // The request URL joins the stored base URL, the API path and the current product_id.
            String url = app_cs_cart_url+"/api.php?_d=AdminProducts/"+product_id+"&ajax_custom=1";
            try {
                URL url2 = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) url2.openConnection();
                try {
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                // Basic authorization: the base64 encoding of "email:agent" is sent in the
                // Authorization header.
                byte[] authEncBytes = Base64.encode(( app_company_email+":"+app_agent).getBytes(), Base64.NO_WRAP);
                String authStringEnc = new String(authEncBytes);
                connection.addRequestProperty("Authorization", "Basic " + authStringEnc);
                // getResponseCode sends the request. Any status other than 200 counts as a failure
                // with the message "Bad Request", and the body is not read.
                int responseCode = connection.getResponseCode();
                System.out.println("\nSending 'GET' request to URL : " + url);
                System.out.println("Response Code : " + responseCode);

                if(responseCode!=HttpURLConnection.HTTP_OK){
                    no_connection = true;
                    connection_error = "Bad Request";
                }else{
                    // Lines are joined without separators, which is enough for parsing a single
                    // JSON document.
                    BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    try {
                        while ((inputLine = in.readLine()) != null) {
                            response.append(inputLine);
                        }
                    } finally {
                        in.close();
                    }
                    System.out.println(response.toString());

                    try{
                        // product_data is required. If it is missing, a JSONException goes to the
                        // catch below, which shows the error followed by the raw response.
                        JSONObject obj = new JSONObject(response.toString());
                        JSONObject obj_request = obj.getJSONObject("product_data");

                        // From currency_info: symbol replaces the display currency, after "Y"
                        // moves it behind the number, decimals sets the fraction digits, and a
                        // thousands_separator of "," turns on grouping.
                        if(obj.has("currency_info")){
                            JSONObject currency_info = obj.getJSONObject("currency_info");
                            currency_display = currency_info.getString("symbol");

                            if(currency_info.getString("after").equals("Y")){
                                currency_front = false;
                            }

                            if(currency_info.has("decimals")){
                                currency_decimal = currency_info.getInt("decimals");
                            }

                            if(currency_info.getString("thousands_separator").equals(",")){
                                currency_separator = true;
                            }

                        }

                        // short_description and product are required keys, while full_description
                        // is optional. Without it, the description keeps its value from the
                        // previous load or its initial "".
                        short_description = obj_request.getString("short_description");
                        if(obj_request.has("full_description")){
                            full_description = obj_request.getString("full_description");
                        }
                        // The server's product_id replaces the intent value. optionsPicker
                        // compares variant ids against this value.
                        product_id = obj_request.getString("product_id");

                        product = obj_request.getString("product");
                        amount = obj_request.getInt("amount");
                        if(obj_request.has("product_url")){
                            product_url = obj_request.getString("product_url");
                        }

                        // sales_amount can be JSON null, which getString returns as "null". In
                        // that case the previous count, initially 0, is kept.
                        if(!obj_request.getString("sales_amount").equals("null")){
                            sales_amount = obj_request.getInt("sales_amount");
                        }

                        // Cleared on each load so repeated fetches on resume do not add duplicate
                        // reviews.
                        model_reviews.clear();

                        promo_text = obj_request.getString("promo_text");
                        promo_text = returnEmptyNull(promo_text);

                        // The options_type value, "P" or "S", decides how the variant adapters
                        // accept selections.
                        options_type_fillup = obj_request.getString("options_type");

                        if(obj_request.has("discussion_type")){
                            /*
                                    Allow Both (rating & post a reply)	B
                                    Disable Both	D
                                    Rating Only	C
                                    Post a reply Only	R
                            */

                            if(obj_request.getString("discussion_type").equals("B")){
                                ableReview = true;
                                ableRate = true;
                            }else if(obj_request.getString("discussion_type").equals("C")){
                                ableReview = false;
                                ableRate = true;
                            }else if(obj_request.getString("discussion_type").equals("R")){
                                ableReview = true;
                                ableRate = false;
                            }else if(obj_request.getString("discussion_type").equals("D")){
                                ableReview = false;
                                ableRate = false;
                            }
                        }

                        // Each price field is optional, and an absent key keeps the value from the
                        // previous load.
                        if(obj_request.has("list_price")){
                            list_price = obj_request.getDouble("list_price");
                        }

                        if(obj_request.has("price")){
                            price = obj_request.getDouble("price");
                        }

                        if(obj_request.has("base_price")){
                            base_price = obj_request.getDouble("base_price");
                        }

                        if(obj_request.has("list_discount")){
                            list_discount = obj_request.getDouble("list_discount");
                        }

                        if(obj_request.has("list_discount_prc")){
                            list_discount_prc = obj_request.getDouble("list_discount_prc");
                        }

                        if(obj_request.has("discount")){
                            discount = obj_request.getDouble("discount");
                        }

                        if(obj_request.has("discount_prc")){
                            discount_prc = obj_request.getDouble("discount_prc");
                        }

                        // free_shipping is turned on only when the key is present and equals "Y".
                        if((obj_request.has("free_shipping"))&&(obj_request.getString("free_shipping").equals("Y"))){
                            free_shipping = true;
                        }

                        // The header rows are rebuilt each load in a fixed order. Product Code
                        // appears only when non-empty. Availability has type "stock" and carries
                        // the raw status. Stock carries amount as text.
                        model_item_display_features.clear();

                        String product_code = obj_request.getString("product_code");

                        if(!product_code.isEmpty()){
                            Model_Item_Display_Features mdf = new Model_Item_Display_Features();
                            mdf.setTitle("Product Code");
                            mdf.setVariant(product_code);
                            mdf.setValue(0);
                            mdf.setType("other");
                            model_item_display_features.add(mdf);
                        }

                        String item_status = obj_request.getString("status");

                        Model_Item_Display_Features mdfstatus = new Model_Item_Display_Features();
                        mdfstatus.setTitle("Availability");
                        mdfstatus.setVariant(item_status);
                        mdfstatus.setValue(0);
                        mdfstatus.setType("stock");
                        model_item_display_features.add(mdfstatus);

                        Model_Item_Display_Features mdfstock = new Model_Item_Display_Features();
                        mdfstock.setTitle("Stock");
                        mdfstock.setVariant(amount+"");
                        mdfstock.setValue(0);
                        mdfstock.setType("other");
                        model_item_display_features.add(mdfstock);

                        // main_pair.detailed is required and supplies the main image. That image
                        // goes into the gallery first, then each image_pairs entry's detailed
                        // image is appended, so gallery index 0 is always the main image.
                        JSONObject main_pair = obj_request.getJSONObject("main_pair");

                        JSONObject detail = main_pair.getJSONObject("detailed");

                        image_path = detail.getString("image_path");
                        image_x = detail.getInt("image_x");
                        image_y = detail.getInt("image_y");

                        model_images.clear();

                        Model_Image main_mi = new Model_Image();
                        main_mi.setImage_path(image_path);
                        main_mi.setImage_x(image_x);
                        main_mi.setImage_y(image_y);
                        model_images.add(main_mi);

                        JSONArray image_pairs = obj_request.getJSONArray("image_pairs");

                        for(int a=0;a<image_pairs.length();a++){
                            JSONObject detail2 = image_pairs.getJSONObject(a).getJSONObject("detailed");

                            String image_path = detail2.getString("image_path");
                            int imagex = detail2.getInt("image_x");
                            int imagey = detail2.getInt("image_y");

                            Model_Image mi = new Model_Image();
                            mi.setImage_path(image_path);
                            mi.setImage_x(imagex);
                            mi.setImage_y(imagey);
                            model_images.add(mi);
                        }

                        // Each product feature becomes a Model_Product_Feature. feature_id and
                        // full_description are optional, prefix and suffix are normalized by
                        // returnEmptyNull, and feature_type "D" becomes "date" with everything
                        // else "other". value_int is read only when present and not null.
                        model_product_features.clear();

                        JSONArray product_features = obj_request.getJSONArray("product_features");

                        for(int a=0;a<product_features.length();a++){
                            JSONObject pd_main = product_features.getJSONObject(a);

                            ArrayList<Model_Product_SubFeatures> model_product_subFeatures = new ArrayList<>();
                            ArrayList<Model_Features_Variant> model_features_variants = new ArrayList<>();

                            String feature_id = "";
                            if(pd_main.has("feature_id")){
                                feature_id = pd_main.getString("feature_id");
                            }

                            String description = pd_main.getString("description");
                            // This local full_description hides the activity field of the same
                            // name, so feature text never overwrites the product description.
                            String full_description = "";
                            if(pd_main.has("full_description")){
                                full_description = pd_main.getString("full_description");
                            }

                            String prefix = pd_main.getString("prefix");
                            String suffix = pd_main.getString("suffix");

                            prefix = returnEmptyNull(prefix);
                            suffix = returnEmptyNull(suffix);

                            String feature_type = "other";
                            if(pd_main.getString("feature_type").equals("D")){
                                feature_type = "date";
                            }

                            double value_int = 0;
                            if((pd_main.has("value_int"))&&(!pd_main.getString("value_int").equals("null"))){
                                value_int = pd_main.getDouble("value_int");
                            }

                            model_product_subFeatures.clear();

                            // Subfeatures are optional. Each one carries its own prefix, suffix
                            // and list of variants, built with the same variant parsing as direct
                            // variants.
                            if(pd_main.has("subfeatures")){
                                JSONArray subfeatures = pd_main.getJSONArray("subfeatures");

                                for(int b=0;b<subfeatures.length();b++){
                                    JSONObject subf = subfeatures.getJSONObject(b);

                                    String sub_feature_id = "";
                                    if(subf.has("feature_id")){
                                        sub_feature_id = subf.getString("feature_id");
                                    }

                                    String sub_description = subf.getString("description");
                                    String sub_full_description = "";
                                    if(subf.has("full_description")){
                                        sub_full_description = subf.getString("full_description");
                                    }

                                    String sub_prefix = subf.getString("prefix");
                                    String sub_suffix = subf.getString("suffix");

                                    sub_prefix = returnEmptyNull(sub_prefix);
                                    sub_suffix = returnEmptyNull(sub_suffix);

                                    ArrayList<Model_Features_Variant> sub_model_features_variants = new ArrayList<>();
                                    sub_model_features_variants.clear();

                                    if(subf.has("variants")){
                                        JSONArray variants = subf.getJSONArray("variants");

                                        for(int c=0;c<variants.length();c++){
                                            JSONObject variant = variants.getJSONObject(c);

                                            String variant_id = variant.getString("variant_id");
                                            String variant_value = variant.getString("variant");

                                            String variant_feature_id = "";
                                            if(variant.has("feature_id")){
                                                variant_feature_id = variant.getString("feature_id");
                                            }

                                            String variant_color = "";
                                            if(variant.has("color")){
                                                variant_color = variant.getString("color");
                                            }
                                            // A null or missing color ends up as "".
                                            variant_color = returnEmptyNull(variant_color);

                                            Model_Features_Variant smfv = new Model_Features_Variant();
                                            smfv.setVariant_id(variant_id);
                                            smfv.setVariant(variant_value);
                                            smfv.setFeature_id(variant_feature_id);
                                            smfv.setColor(variant_color);
                                            sub_model_features_variants.add(smfv);
                                        }
                                    }

                                    Model_Product_SubFeatures mpsf = new Model_Product_SubFeatures();
                                    mpsf.setFeature_id(sub_feature_id);
                                    mpsf.setDescription(sub_description);
                                    mpsf.setFull_description(sub_full_description);
                                    mpsf.setPrefix(sub_prefix);
                                    mpsf.setSuffix(sub_suffix);
                                    mpsf.setModel_subfeatures_variants(sub_model_features_variants);
                                    model_product_subFeatures.add(mpsf);

                                }
                            }

                            model_features_variants.clear();

                            // Direct variants of the feature. DescFeatureAdapter shows these
                            // instead of subfeatures when any exist.
                            if(pd_main.has("variants")){
                                JSONArray variants = pd_main.getJSONArray("variants");

                                for(int b=0;b<variants.length();b++){
                                    JSONObject variant = variants.getJSONObject(b);

                                    String variant_id = variant.getString("variant_id");
                                    String variant_value = variant.getString("variant");

                                    String variant_feature_id = "";
                                    if(variant.has("feature_id")){
                                        variant_feature_id = variant.getString("feature_id");
                                    }

                                    String variant_color = "";
                                    if(variant.has("color")){
                                        variant_color = variant.getString("color");
                                    }
                                    variant_color = returnEmptyNull(variant_color);


                                    Model_Features_Variant mfv = new Model_Features_Variant();
                                    mfv.setVariant_id(variant_id);
                                    mfv.setVariant(variant_value);
                                    mfv.setFeature_id(variant_feature_id);
                                    mfv.setColor(variant_color);
                                    model_features_variants.add(mfv);
                                }
                            }

                            // Each feature is assembled from its parsed parts. Its lists are new
                            // objects per feature, so the clear() calls only empty freshly created
                            // lists.
                            Model_Product_Feature mpf = new Model_Product_Feature();
                            mpf.setFeature_id(feature_id);
                            mpf.setDescription(description);
                            mpf.setFull_description(full_description);
                            mpf.setPrefix(prefix);
                            mpf.setSuffix(suffix);
                            mpf.setModel_product_subFeatures(model_product_subFeatures);
                            mpf.setModel_features_variants(model_features_variants);
                            mpf.setFeature_type(feature_type);
                            mpf.setValue(value_int);
                            model_product_features.add(mpf);
                        }

                        model_product_variations.clear();

                        // Variations are parsed only when the value is a JSON array. getString
                        // returns an array as its JSON text, which starts with "[", so objects,
                        // strings and nulls are skipped and the variation section stays hidden.
                        if((obj_request.has("variation_features_variants"))&&(obj_request.getString("variation_features_variants").startsWith("["))){
                            JSONArray product_variations = obj_request.getJSONArray("variation_features_variants");

                            for(int a=0;a<product_variations.length();a++){
                                JSONObject pv_main = product_variations.getJSONObject(a);

                                ArrayList<Model_Product_Variation_Variant> model_product_variation_variants = new ArrayList<>();

                                String feature_id = "";
                                if(pv_main.has("feature_id")){
                                    feature_id = pv_main.getString("feature_id");
                                }

                                String description = pv_main.getString("description");
                                String prefix = pv_main.getString("prefix");
                                String suffix = pv_main.getString("suffix");
                                // variant and variant_id describe the variation value of the
                                // product currently shown. ProductVariationAdapter uses them for
                                // the chosen label and image.
                                String variant_show = pv_main.getString("variant");
                                String variant_id_show = pv_main.getString("variant_id");
                                String feature_style = pv_main.getString("feature_style");

                                model_product_variation_variants.clear();

                                JSONArray variants = pv_main.getJSONArray("variants");

                                for(int b=0;b<variants.length();b++){
                                    JSONObject variant = variants.getJSONObject(b);

                                    String variant_id = variant.getString("variant_id");
                                    String variant_name = variant.getString("variant");
                                    // Each variant carries the product_id of the product it leads
                                    // to. optionsPicker opens that product when it differs from
                                    // the current one.
                                    String variant_product_id = variant.getString("product_id");

                                    String variant_image_path = "";
                                    int variant_image_x = 0;
                                    int variant_image_y = 0;

                                    JSONObject full_images = variant.getJSONObject("product");

                                    // A variant image is read only when the nested product has
                                    // main_pair as a JSON object, whose text starts with "{".
                                    // Otherwise the variant keeps an empty path and a size of 0,
                                    // which ProductVariationAdapter shows as the placeholder.
                                    if((full_images.has("main_pair"))&&(full_images.getString("main_pair").startsWith("{"))){
                                        JSONObject variant_main_pair = full_images.getJSONObject("main_pair");
                                        JSONObject detail2 = variant_main_pair.getJSONObject("detailed");

                                        variant_image_path = detail2.getString("image_path");
                                        variant_image_x = detail2.getInt("image_x");
                                        variant_image_y = detail2.getInt("image_y");
                                    }

                                    Model_Product_Variation_Variant mpvv= new Model_Product_Variation_Variant();
                                    mpvv.setVariant_id(variant_id);
                                    mpvv.setVariant_name(variant_name);
                                    mpvv.setImage_path(variant_image_path);
                                    mpvv.setImage_x(variant_image_x);
                                    mpvv.setImage_y(variant_image_y);
                                    mpvv.setProduct_id(variant_product_id);
                                    model_product_variation_variants.add(mpvv);
                                }

                                Model_Product_Variation mpv = new Model_Product_Variation();
                                mpv.setFeature_id(feature_id);
                                mpv.setDescription(description);
                                mpv.setPrefix(prefix);
                                mpv.setSuffix(suffix);
                                mpv.setVariant_show(variant_show);
                                mpv.setVariant_id_show(variant_id_show);
                                mpv.setModel_product_variation_variants(model_product_variation_variants);
                                mpv.setFeature_style(feature_style);
                                model_product_variations.add(mpv);

                            }
                        }

                        // ableAsk is set only when addons.vendor_communication.show_on_product is
                        // "Y". itemDetails then shows the Ask button and the chat icon.
                        if(obj.has("addons")){

                            System.out.println(" gjklgkghkjdfg HERE aaaaaa ");
                            JSONObject addons = obj.getJSONObject("addons");

                            if(addons.has("vendor_communication")){

                                JSONObject vendors_communications = addons.getJSONObject("vendor_communication");
                                System.out.println(" gjklgkghkjdfg HERE bbbbb "+" --- "+vendors_communications);

                                if(vendors_communications.getString("show_on_product").equals("Y")){
                                    ableAsk = true;
                                }
                            }
                        }


                    }catch(JSONException e) {
                        // A JSON error marks the load as failed. The alert text becomes the
                        // exception message followed by the raw response.
                        Log.e("error", "cannot fetch data 0" + e);
                        no_connection = true;
                        System.out.println(" ERROR >> "+e.getMessage());
                        connection_error = e.getMessage() + " \n " +response.toString();
                    }
                }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                // Network failures, unreachable hosts and malformed URLs land here, since
                // MalformedURLException is an IOException. The exception message becomes the alert
                // text.
                Log.e("error", "cannot fetch data 1" + e);
                no_connection = true;
                connection_error = e.getMessage();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the UI thread. After closing the progress dialog, a failure shows the alert
            // and leaves the content invisible. Success binds everything through itemDetails
            // unless redirect equals "login".
            super.onPostExecute(file_url);
            // dismiss the dialog after getting all products

            pd.dismiss();

            if(no_connection){
                connection_alert(connection_error);
            }else{
                if(!redirect.equals("login")){
                    itemDetails();
                }
            }
        }
    }


//    ================== HTML IMAGES AND TAGS ===========================

    private static class PicassoImageGetter implements Html.ImageGetter {
        /**
         * Image getter for Html.fromHtml. An empty or relative src yields null, so no image is
         * drawn. An absolute src gets an empty URLDrawable right away, which LoadFromUriAsyncTask
         * fills in later.
         */
        private final TextView mTextView;

        public PicassoImageGetter(TextView target) {
            mTextView = target;
        }

        @Override
        public Drawable getDrawable(String source) {
            if (TextUtils.isEmpty(source)) {
                return null;
            }
            Uri imageUri = Uri.parse(source);
            if (imageUri.isRelative()) {
                return null;
            }
            // The placeholder starts with no bitmap and empty bounds, so it takes no room in the
            // text until the image arrives.
            URLDrawable result = new URLDrawable(mTextView.getResources(), null);
            new LoadFromUriAsyncTask(mTextView, result).execute(imageUri);
            return result;
        }
    }

    /**
     * Drawable handed to Html. It draws the inner mDrawable once that has been set and draws
     * nothing before then.
     */
    static class URLDrawable extends BitmapDrawable {
        private Drawable mDrawable;

        public URLDrawable(Resources res, Bitmap bitmap) {
            super(res, bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }
    }

    /**
     * Loads an HTML image through Picasso off the UI thread and then sizes the placeholder to the
     * TextView's width. The TextView is held weakly, so a pending load does not keep the view
     * alive, and a collected view simply skips the update.
     */
    static class LoadFromUriAsyncTask extends AsyncTask<Uri, Void, Bitmap> {
        private final WeakReference<TextView> mTextViewRef;
        private final URLDrawable mUrlDrawable;
        private final Picasso mImageUtils;

        public LoadFromUriAsyncTask(TextView texview, URLDrawable drawable) {
            mImageUtils = Picasso.with(texview.getContext());
            mTextViewRef = new WeakReference<>(texview);
            mUrlDrawable = drawable;
        }

        @Override
        protected Bitmap doInBackground(Uri... params) {
            try {
                // Picasso's get() blocks until the bitmap is ready, which is allowed in
                // doInBackground. An IOException yields null, which onPostExecute ignores.
                return mImageUtils.load(params[0]).get();
            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            if (mTextViewRef.get() == null) {
                return;
            }

            final TextView texview = mTextViewRef.get();
            mUrlDrawable.mDrawable = new BitmapDrawable(texview.getResources(), bitmap);

            // Scales the image to the TextView's width while keeping its aspect ratio. A 400×200
            // bitmap in a view 1000 pixels wide becomes 1000×500.
            int width = texview.getWidth();
            int height = Math.round(width * 1f * mUrlDrawable.mDrawable.getIntrinsicHeight() / mUrlDrawable.mDrawable.getIntrinsicWidth());

            mUrlDrawable.setBounds(0, 0, width, height);
            mUrlDrawable.mDrawable.setBounds(0, 0, width, height);

            // Setting the same text again makes the TextView lay out its spans once more, so the
            // new drawable bounds take effect.
            texview.setText(texview.getText());
        }
    }

    /**
     * Html.fromHtml calls this handler for tags it does not render itself. lists and olNextIndex
     * form parallel stacks with one entry per open list. Each opening <li> appends a bullet or a
     * number with indentation. itemDetails creates a new handler for every fromHtml call, so
     * counters never carry over between texts.
     */
    public class HtmlTagHandler implements Html.TagHandler {
        /**
         * Keeps track of lists (ol, ul). On bottom of Stack is the outermost list
         * and on top of Stack is the most nested list.
         */
        Vector<String> lists = new Vector<>();
        /**
         * Tracks indexes of ordered lists so that after a nested list ends
         * we can continue with correct index of outer list.
         */
        Vector<Integer> olNextIndex = new Vector<>();

        /** Counter to keep our place in Ordered lists */
        private int listItemCount = 0;

        /**
         * @see android.text.Html.TagHandler#handleTag(boolean, String, android.text.Editable, org.xml.sax.XMLReader)
         */
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Opening a ul or ol pushes the tag and a counter of 0. Closing pops both, so after a
            // nested list ends the outer ol continues from its own counter.
            if (tag.equals("ul") || tag.equals("ol")) {
                if (opening) {
                    // handle <ul> && <ol>
                    lists.add(lists.size(), tag);
                    olNextIndex.add(olNextIndex.size(), 0);
                } else {
                    Log.d("Bohhh"," tolgo "+lists.get(lists.size() - 1));

                    lists.removeElementAt(lists.size() - 1);
                    Log.d("Bohhh","lunghezza "+lists.size());

                    olNextIndex.removeElementAt(olNextIndex.size() - 1);
                }
            } else if (tag.equals("li") && opening) {
                // Only opening <li> tags add text. Closing <li> tags and all other tags are
                // ignored.
                handleListTag(output);
            }
        }

        /**
         * Handle ordered and unordered list items.
         *
         * @param output Editable to apply the formatting
         */
        private void handleListTag(Editable output) {
            // Each item starts on a new line unless the output is still empty, and gets one tab
            // for each nesting level beyond the first. For example, an item in a ul nested inside
            // an ol has a lists size of 2, so it gets one tab and then "• ".
            if (lists.lastElement().equals("ul")) {
                if(output.length() != 0){
                    output.append("\n");
                }
                for (int i = 1; i < lists.size(); i++) {
                    output.append("\t");
                }
                output.append("\u2022 ");
            } else if (lists.lastElement().equals("ol")) {
                // The innermost ol counter is replaced by its incremented value. The first item
                // goes from 0 to 1 and prints "1. ", and the second goes from 1 to 2 and prints
                // "2. ".
                listItemCount = olNextIndex.lastElement().intValue();
                olNextIndex.removeElementAt(olNextIndex.size() - 1);
                olNextIndex.add(olNextIndex.size(), ++listItemCount);
                if(output.length() != 0){
                    output.append("\n");
                }
                for (int i = 1; i < lists.size(); i++) {
                    output.append("\t");
                }
                output.append(listItemCount + ". ");
            }

        }
    }

//    ================== ADAPTER FUNCTION ===========================

    public class ProductHeaderAdapter extends RecyclerView.Adapter<ProductHeaderAdapter.ProductHeaderViewHolder>{
        /**
         * Shows the header rows built by getDetails as title and value pairs. Returning the
         * position as the view type gives every row its own type, so a holder is never reused for
         * a different row.
         */
        Context c;
        ArrayList<Model_Item_Display_Features> model_item_display_features;

        public ProductHeaderAdapter(Context c, ArrayList<Model_Item_Display_Features> model_item_display_features) {
            this.c = c;
            this.model_item_display_features = model_item_display_features;
        }

        @Override
        public ProductHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_pdetails_header,parent,false);
            return new ProductHeaderViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ProductHeaderViewHolder holder, int position) {
            final Model_Item_Display_Features mi = model_item_display_features.get(position);

            holder.txtTitle.setText(mi.getTitle());

            // For a "date" row, value holds Unix seconds. It is multiplied by 1000 for Date's
            // milliseconds and formatted as "dd MMM yyyy" with English month names in the device's
            // time zone.
            if(mi.getType().equals("date")){

                long unixSeconds = (long)mi.getValue();
                Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                String formattedDate = sdf.format(date);

                holder.txtItem.setText(formattedDate);
            }else if(mi.getType().equals("stock")){
                // A "stock" row shows "In Stock" only for the status "a" in either case. Any other
                // status shows "No Stock".
                if(mi.getVariant().equalsIgnoreCase("a")){
                    holder.txtItem.setText("In Stock");
                }else{
                    holder.txtItem.setText("No Stock");
                }
            }else{
                holder.txtItem.setText(mi.getVariant());
            }

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return model_item_display_features.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ProductHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView txtTitle,txtItem;
            ItemClickListener itemClickListener;

            public ProductHeaderViewHolder(View itemView) {
                super(itemView);
                txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
                txtItem = (TextView)itemView.findViewById(R.id.txtItem);
                itemView.setOnClickListener(this);

            }
            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }
            @Override
            public void onClick(View view) {
                // Passes the clicked row's layout position to the listener that onBindViewHolder
                // attached.
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Rows of the Features tab. A feature with variants shows them as a list. A feature with
     * subfeatures only shows a bold section title and nested subfeature lists. A plain feature
     * shows just its name, plus a formatted value when it is a date. Each position has its own
     * view type, as in the header adapter.
     */
    class DescFeatureAdapter extends RecyclerView.Adapter<DescFeatureAdapter.DescFeatureViewHolder>{
        Context c;
        ArrayList<Model_Product_Feature> model_product_features;

        public DescFeatureAdapter(Context c, ArrayList<Model_Product_Feature> model_product_features) {
            this.c = c;
            this.model_product_features = model_product_features;
        }

        @Override
        public DescFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_pdetails_features,parent,false);
            return new DescFeatureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DescFeatureViewHolder holder, int a) {
            final Model_Product_Feature mpf = model_product_features.get(a);

            // The trimmed feature name goes to both titles, so whichever layout is visible shows
            // it.
            String description_txt = mpf.getDescription().trim();
            holder.txtVariant.setText(description_txt);
            holder.txtSubFeatureTitle.setText(description_txt);
            holder.txtVariantItem.setVisibility(View.GONE);

            if(mpf.getModel_features_variants().size() != 0){

                // Clearing the other nested list leaves only one of them populated in each row.
                holder.rv_subfeature.setAdapter(null);

                holder.rv_variant.setLayoutManager(new LinearLayoutManager(c));
                holder.rv_variant.setAdapter(new DescVariantAdapter(c,mpf.getModel_features_variants(),mpf.getPrefix(),mpf.getSuffix()));

                holder.main_features_layout.setVisibility(View.VISIBLE);
                holder.sub_features_layout.setVisibility(View.GONE);

            }else if(mpf.getModel_product_subFeatures().size() != 0){

                // A subfeature group title is drawn larger and bold in primary_color to set it
                // apart from plain feature names.
                holder.txtSubFeatureTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                holder.txtSubFeatureTitle.setTextColor(Color.parseColor(primary_color));
                holder.txtSubFeatureTitle.setTypeface(null,Typeface.BOLD);

                holder.rv_variant.setAdapter(null);

                holder.rv_subfeature.setLayoutManager(new LinearLayoutManager(c));
                holder.rv_subfeature.setAdapter(new DescSubFeatureAdapter(c,mpf.getModel_product_subFeatures(),mpf.getPrefix(),mpf.getSuffix()));

                holder.main_features_layout.setVisibility(View.GONE);
                holder.sub_features_layout.setVisibility(View.VISIBLE);

            }else{
                holder.main_features_layout.setVisibility(View.VISIBLE);
                holder.sub_features_layout.setVisibility(View.GONE);

                // For a plain "date" feature, value holds Unix seconds, formatted the same way as
                // date header rows.
                if(mpf.getFeature_type().equalsIgnoreCase("date")){
                    long unixSeconds = (long)mpf.getValue();
                    Date date = new Date(unixSeconds*1000L); // *1000 is to convert seconds to milliseconds
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",Locale.US);
                    String formattedDate = sdf.format(date);

                    holder.txtVariantItem.setText(formattedDate);
                    holder.txtVariantItem.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public int getItemCount() {
            return model_product_features.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class DescFeatureViewHolder extends RecyclerView.ViewHolder {

            LinearLayout main_features_layout,sub_features_layout;
            RelativeLayout variant_layout;
            TextView txtVariant,txtSubFeatureTitle,txtVariantItem;
            RecyclerView rv_subfeature,rv_variant;

            public DescFeatureViewHolder(View itemView) {
                super(itemView);

                main_features_layout = (LinearLayout) itemView.findViewById(R.id.main_features_layout);
                sub_features_layout = (LinearLayout) itemView.findViewById(R.id.sub_features_layout);
                variant_layout = (RelativeLayout)itemView.findViewById(R.id.variant_layout);
                txtVariant = (TextView)itemView.findViewById(R.id.txtVariant);
                txtSubFeatureTitle = (TextView)itemView.findViewById(R.id.txtSubFeatureTitle);
                rv_subfeature = (RecyclerView)itemView.findViewById(R.id.rv_subfeature);
                rv_variant = (RecyclerView)itemView.findViewById(R.id.rv_variant);
                txtVariantItem = (TextView)itemView.findViewById(R.id.txtVariantItem);

            }
        }
    }

    public class DescSubFeatureAdapter extends RecyclerView.Adapter<DescSubFeatureAdapter.DescSubFeatureViewHolder>{
        /**
         * Lists subfeatures inside a feature. Each subfeature name is wrapped with the parent
         * feature's prefix and suffix, while its variants use the subfeature's own. For example,
         * prefix "" and suffix "" around "Width" give "Width".
         */
        Context c;
        ArrayList<Model_Product_SubFeatures> model_product_subFeatures;
        String prefix,suffix;

        public DescSubFeatureAdapter(Context c, ArrayList<Model_Product_SubFeatures> model_product_subFeatures, String prefix, String suffix) {
            this.c = c;
            this.model_product_subFeatures = model_product_subFeatures;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        @Override
        public DescSubFeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_pdetails_subfeatures,parent,false);
            return new DescSubFeatureViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DescSubFeatureViewHolder holder, int a) {
            final Model_Product_SubFeatures mpsf = model_product_subFeatures.get(a);

            String description_subfeatures = (prefix+" "+mpsf.getDescription()+" "+suffix).trim();

            holder.txtVariant.setText(description_subfeatures);

            holder.rv_variant.setLayoutManager(new LinearLayoutManager(c));
            holder.rv_variant.setAdapter(new DescVariantAdapter(c,mpsf.getModel_subfeatures_variants(),mpsf.getPrefix(),mpsf.getSuffix()));
        }

        @Override
        public int getItemCount() {
            return model_product_subFeatures.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class DescSubFeatureViewHolder extends RecyclerView.ViewHolder {

            LinearLayout main_features_layout;
            RelativeLayout variant_layout;
            TextView txtVariant;
            RecyclerView rv_variant;

            public DescSubFeatureViewHolder(View itemView) {
                super(itemView);
                main_features_layout = (LinearLayout) itemView.findViewById(R.id.main_features_layout);
                variant_layout = (RelativeLayout)itemView.findViewById(R.id.variant_layout);
                txtVariant = (TextView)itemView.findViewById(R.id.txtVariant);
                rv_variant = (RecyclerView)itemView.findViewById(R.id.rv_variant);
            }
        }
    }

    /**
     * Lists feature variant values as trimmed "prefix value suffix". For example, prefix "", value
     * "42" and suffix "mm" give "42 mm".
     */
    public class DescVariantAdapter extends RecyclerView.Adapter<DescVariantAdapter.DescVariantViewHolder>{
        Context c;
        ArrayList<Model_Features_Variant> model_features_variants;
        String prefix,suffix;

        public DescVariantAdapter(Context c, ArrayList<Model_Features_Variant> model_features_variants, String prefix, String suffix) {
            this.c = c;
            this.model_features_variants = model_features_variants;
            this.prefix = prefix;
            this.suffix = suffix;
        }

        @Override
        public DescVariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_pdetails_feature_var,parent,false);
            return new DescVariantViewHolder(v);
        }

        @Override
        public void onBindViewHolder(DescVariantViewHolder holder, int a) {
            final Model_Features_Variant mfsv = model_features_variants.get(a);

            String variant_prefix = (prefix+" "+mfsv.getVariant()+" "+suffix).trim();
            holder.txtVariant.setText(variant_prefix);


            holder.txtVariant.setTextColor(getResources().getColor(R.color.text_colour));
        }

        @Override
        public int getItemCount() {
            return model_features_variants.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class DescVariantViewHolder extends RecyclerView.ViewHolder {
            TextView txtVariant;

            public DescVariantViewHolder(View itemView) {
                super(itemView);
                txtVariant = (TextView)itemView.findViewById(R.id.txtVariant);
            }
        }
    }

    /**
     * Lists reviews from model_reviews with name, avatar, stars, message and date.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>{
        Context c;
        ArrayList<Model_Review> model_reviews;

        public ReviewAdapter(Context c, ArrayList<Model_Review> model_reviews) {
            this.c = c;
            this.model_reviews = model_reviews;
        }

        @Override
        public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_review,parent,false);
            return new ReviewViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ReviewViewHolder holder, int a) {
            final Model_Review mr = model_reviews.get(a);

            holder.txtUser_Name.setText(mr.getName());

            // User type "C" shows the generic person image and "A" shows the seller's company
            // image. Any other type shows "Guest" with the generic image.
            if(mr.getUser_type().equals("C")){
                holder.img_user.setImageResource(R.drawable.sample_person);
            }else if(mr.getUser_type().equals("A")){
                Picasso.with(pageContext).load(company_image_path).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(holder.img_user);
            }else{
                holder.txtUser_Name.setText("Guest");
                holder.img_user.setImageResource(R.drawable.sample_person);
            }

            holder.ratingBarReview.setRating(mr.getRating_value());

            holder.txtMessage.setText(mr.getMessage());

            // The timestamp is in Unix seconds and is formatted as "dd MMM yyyy hh:mm a" in the
            // device's time zone. A value of zero or less leaves the date text as the layout has
            // it.
            if(mr.getTimestamp()>0){
                long millisecond = mr.getTimestamp() * 1000L;
                Date calendar = new Date(millisecond);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a",Locale.US);
                String formattedDate = simpleDateFormat.format(calendar);

                holder.txtDate.setText(formattedDate);
            }

        }

        @Override
        public int getItemCount() {
            return model_reviews.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ReviewViewHolder extends RecyclerView.ViewHolder {

            TextView txtUser_Name,txtMessage,txtDate;
            MaterialRatingBar ratingBarReview;
            ImageView img_user;

            public ReviewViewHolder(View itemView) {
                super(itemView);

                txtUser_Name = (TextView)itemView.findViewById(R.id.txtUser_Name);
                txtMessage = (TextView)itemView.findViewById(R.id.txtMessage);
                txtDate = (TextView)itemView.findViewById(R.id.txtDate);
                ratingBarReview = (MaterialRatingBar)itemView.findViewById(R.id.ratingBarReview);
                img_user = (ImageView)itemView.findViewById(R.id.img_user);

            }
        }
    }

    /**
     * Shows one row per variation feature with its name, the current choice and, in image style,
     * the image of the current variant. Tapping the choice opens optionsPicker, which may start
     * another Product_Details for the chosen variant's product.
     */
    public class ProductVariationAdapter extends RecyclerView.Adapter<ProductVariationAdapter.ProductVariationViewHolder>{
        Context c;
        ArrayList<Model_Product_Variation> model_product_variations;

        public ProductVariationAdapter(Context c, ArrayList<Model_Product_Variation> model_product_variations) {
            this.c = c;
            this.model_product_variations = model_product_variations;
        }

        @Override
        public ProductVariationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_pd_product_variations,parent,false);
            return new ProductVariationViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ProductVariationViewHolder holder, int position) {
            final Model_Product_Variation mpv = model_product_variations.get(position);

            holder.txtItem.setText(mpv.getDescription());

            // "dropdown_images" rows show an image. It comes from the first variant whose id
            // equals variant_id_show, and placeholder_app is used when none matches or the path is
            // empty.
            if(mpv.getFeature_style().equals("dropdown_images")){

                holder.img_item.setVisibility(View.VISIBLE);

                String temp_image_path = "";
                for(int a=0;a<mpv.getModel_product_variation_variants().size();a++){
                    Model_Product_Variation_Variant mvv = mpv.getModel_product_variation_variants().get(a);

                    System.out.println(" gjkskgslgsl "+mvv.getVariant_id()+" --- "+mpv.getVariant_id_show());

                    if(mpv.getVariant_id_show().equals(mvv.getVariant_id())){
                        System.out.println("gjkskgslgsl xxxxxxxxxx "+"");
                        temp_image_path = mvv.getImage_path();
                        break;
                    }
                }

                if(temp_image_path.isEmpty()){
                    holder.img_item.setImageResource(R.drawable.placeholder_app);
                }else{
                    Picasso.with(c).load(temp_image_path).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(holder.img_item);
                }

            }else{
                holder.img_item.setVisibility(View.GONE);
            }

            // The current choice is labelled as trimmed "prefix value suffix". With an empty
            // variant_show the layout's own text stays.
            if(!mpv.getVariant_show().isEmpty()){
                String show_option_name = (mpv.getPrefix()+" "+mpv.getVariant_show()+" "+mpv.getSuffix()).trim();
                holder.txtVariantChoice.setText(show_option_name);
            }

            holder.variantChoice_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The picker writes its chosen label back into this row's choice text.
                    optionsPicker(mpv.getModel_product_variation_variants(),holder.txtVariantChoice,mpv.getDescription(),mpv.getPrefix(),mpv.getSuffix());
                }
            });

        }

        @Override
        public int getItemCount() {
            return model_product_variations.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ProductVariationViewHolder extends RecyclerView.ViewHolder{
            ImageView img_item;
            TextView txtItem,txtVariantChoice;
            boolean selected;
            LinearLayout variantChoice_layout;

            public ProductVariationViewHolder(View itemView) {
                super(itemView);
                img_item= (ImageView) itemView.findViewById(R.id.img_item);
                txtItem= (TextView) itemView.findViewById(R.id.txtItem);
                txtVariantChoice= (TextView) itemView.findViewById(R.id.txtVariantChoice);
                variantChoice_layout= (LinearLayout) itemView.findViewById(R.id.variantChoice_layout);
            }
        }
    }

    /**
     * Horizontal cards for similar products, using the same sale rules as itemDetails. Tapping a
     * card opens a new Product_Details for that product's id on top of this one.
     */
    public class ProductSimilarAdapter extends RecyclerView.Adapter<ProductSimilarAdapter.ProductSimilarViewHolder>{
        Context c;
        ArrayList<Model_Product> model_similar_products;

        public ProductSimilarAdapter(Context c, ArrayList<Model_Product> model_similar_products) {
            this.c = c;
            this.model_similar_products = model_similar_products;
        }

        @Override
        public ProductSimilarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_home_product_slide,parent,false);
            return new ProductSimilarViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ProductSimilarViewHolder holder, int position) {
            final Model_Product mti = model_similar_products.get(position);

            if(mti.getImage_path().equals("")){
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }else{
                Picasso.with(c).load(mti.getImage_path()).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(holder.img_item);
            }

            holder.txtItem.setText(mti.getProduct());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    Intent intent = new Intent(pageContext, Product_Details.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("product_id", mti.getProduct_id());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    System.out.println(" fkjsldfjksdf "+mti.getProduct()+" "+mti.getProduct_id());

                }
            });

            // A sale comes from a list discount or a plain discount. When both are positive, the
            // list discount decides what is shown.
            boolean sale_on = false;
            if((mti.getList_discount() > 0)||(mti.getDiscount() > 0)){
                sale_on = true;
            }

            if(sale_on){
                holder.txtOriPrice_type.setVisibility(View.VISIBLE);
                holder.txtOriPrice.setVisibility(View.VISIBLE);
                holder.txtDisc.setVisibility(View.VISIBLE);
                holder.deal_layout.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE here, unlike in itemDetails, keeps the original-price rows' space so
                // cards with and without a sale keep the same height.
                holder.txtOriPrice_type.setVisibility(View.INVISIBLE);
                holder.txtOriPrice.setVisibility(View.INVISIBLE);
                holder.txtDisc.setVisibility(View.GONE);
                holder.deal_layout.setVisibility(View.GONE);
            }

            holder.txtFinalPrice.setText(priceDisplay(mti.getPrice()));

            if(sale_on){
                if (mti.getList_discount() > 0) {
                    // The percentage is rounded to a whole number, as on the main price: 19.6
                    // becomes "20%".
                    holder.txtDisc.setText(new DecimalFormat("#").format(mti.getList_discount_prc()) + "%");
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(mti.getList_price()));
                } else if (mti.getDiscount() > 0) {
                    holder.txtDisc.setText(new DecimalFormat("#").format(mti.getDiscount_prc()) + "%");
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(mti.getBase_price()));
                }
                holder.txtOriPrice.setPaintFlags(holder.txtOriPrice.getPaintFlags()|Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.txtSold.setText(mti.getSales_amount()+" Sold");

        }

        @Override
        public int getItemCount() {
            return model_similar_products.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ProductSimilarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            ImageView img_item;
            TextView txtItem,txtDisc,txtOriPrice,txtOriPrice_type,txtFinalPrice,txtSold,txtDeal;
            LinearLayout deal_layout;
            ImageView img_deal;
            RelativeLayout main_layout,image_layout;
            ItemClickListener itemClickListener;

            public ProductSimilarViewHolder(View itemView) {
                super(itemView);

                img_item= (ImageView) itemView.findViewById(R.id.img_item);
                image_layout= (RelativeLayout) itemView.findViewById(R.id.image_layout);
                txtItem= (TextView) itemView.findViewById(R.id.txtItem);
                main_layout= (RelativeLayout) itemView.findViewById(R.id.main_layout);
                txtDisc= (TextView) itemView.findViewById(R.id.txtDisc);
                txtOriPrice= (TextView) itemView.findViewById(R.id.txtOriPrice);
                txtOriPrice_type= (TextView) itemView.findViewById(R.id.txtOriPrice_type);
                txtFinalPrice= (TextView) itemView.findViewById(R.id.txtFinalPrice);
                txtSold= (TextView) itemView.findViewById(R.id.txtSold);
                deal_layout= (LinearLayout) itemView.findViewById(R.id.deal_layout);
                img_deal= (ImageView) itemView.findViewById(R.id.img_deal);
                txtDeal= (TextView) itemView.findViewById(R.id.txtDeal);

                // Every card image is square, one 2.8th of the stored screen width. With the
                // default width 700 that is 250×250. Multiplying by 1.0 leaves the side unchanged,
                // and the same size is applied to the image's container.
                SharedPreferences pref5 = getSharedPreferences("ScreenResolution", 0);

                int width = pref5.getInt("Width", 700);

                ViewGroup.LayoutParams params = img_item.getLayoutParams();
                double temp_double = (double)width / 2.8;
                int temp_int = (int)temp_double;
                params.width = temp_int;
                temp_double = temp_double * 1.0;
                temp_int = (int)temp_double;
                params.height = temp_int;
                img_item.setLayoutParams(params);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)image_layout.getLayoutParams();
                params2.width = temp_int;
                params2.height = temp_int;
                image_layout.setLayoutParams(params2);


                itemView.setOnClickListener(this);
            }


            public void setItemClickListener(ItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Renders each product option with a title and an optional comment. Types "I" and "T" get a
     * text box. S, R or C options with any variant image get a three-column image grid. Everything
     * else gets a horizontal staggered grid of text chips. txtFinalPrice_popup is passed on so
     * variant picks can recompute the total.
     */
    public class ProductOptionsAdapter extends RecyclerView.Adapter<ProductOptionsAdapter.ProductOptionsViewHolder>{
        Context c;
        TextView txtFinalPrice_popup;
        ArrayList<Model_Product_Options> model_product_options;

        public ProductOptionsAdapter(Context c, ArrayList<Model_Product_Options> model_product_options, TextView txtFinalPrice_popup){
            this.c = c;
            this.model_product_options = model_product_options;
            this.txtFinalPrice_popup = txtFinalPrice_popup;
        }

        @Override
        public ProductOptionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_product_options,parent,false);
            return new ProductOptionsViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ProductOptionsViewHolder holder, final int position) {
            final Model_Product_Options mpo = model_product_options.get(position);

            holder.txtTitle.setText(mpo.getOption_name());

            // Required options get " Required" after their name.
            if (mpo.isRequired()) {
                holder.txtTitle.setText(mpo.getOption_name() + " Required");
            }

            if (mpo.getComment().isEmpty()) {
                holder.txtComment.setVisibility(View.GONE);
            } else {
                holder.txtComment.setVisibility(View.VISIBLE);
                holder.txtComment.setText(mpo.getComment());
            }

            boolean show_image = false;
            // Only select types S, R or C can use the image grid, and one variant with an image is
            // enough to switch the whole option to it.
            if ((mpo.getFeature_type().equals("S")) || (mpo.getFeature_type().equals("R")) || (mpo.getFeature_type().equals("C"))) {

                for (int a = 0; a < mpo.getModel_product_options_variants().size(); a++) {
                    Model_Product_Options_Variant pov = mpo.getModel_product_options_variants().get(a);
                    if (!pov.getImage_path().isEmpty()) {
                        show_image = true;
                    }
                }

            }

            boolean text_box = false;
            if ((mpo.getFeature_type().equals("I")) || (mpo.getFeature_type().equals("T"))) {
                text_box = true;
            }


            if (text_box) {
                holder.spinner_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.text_layout.setVisibility(View.VISIBLE);

                holder.etOptions.setHint(mpo.getInner_hint());

                // "I" is a single-line field, and "T" a field of three to four lines.
                if(mpo.getFeature_type().equals("I")){
                    holder.etOptions.setMaxLines(1);
                    holder.etOptions.setMinLines(1);
                }else{
                    holder.etOptions.setMaxLines(4);
                    holder.etOptions.setMinLines(3);
                }


                holder.etOptions.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String aaa = holder.etOptions.getText().toString().trim();

                        // Whitespace is trimmed, and only non-empty text is stored into the option
                        // at this position.
                        if (aaa.length() > 0) {
                            model_product_options.get(position).setValue_inserted(aaa);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } else {

                if (show_image) {
                    holder.text_layout.setVisibility(View.GONE);
                    holder.spinner_layout.setVisibility(View.GONE);
                    holder.spinner_options.setAdapter(null);
                    holder.list_layout.setVisibility(View.VISIBLE);

                    OptionsVariantImgAdapter prc = new OptionsVariantImgAdapter(c,mpo.getModel_product_options_variants(),mpo.getFeature_type(),position,mpo.isEnabled(),txtFinalPrice_popup);
                    holder.rv_list.setAdapter(prc);

                    holder.rv_list.setLayoutManager(new GridLayoutManager(pageContext,3));

                    prc.notifyDataSetChanged();

                } else {
                    holder.text_layout.setVisibility(View.GONE);
                    holder.spinner_layout.setVisibility(View.GONE);
                    holder.spinner_options.setAdapter(null);
                    holder.list_layout.setVisibility(View.VISIBLE);

                    // Horizontal span count is size / 3 + 1 rows. For example, 7 variants give 2 +
                    // 1 = 3 rows, and 2 variants give 1 row. An empty option skips the layout
                    // manager.
                    if(mpo.getModel_product_options_variants().size()>0){
                        int total_value = (mpo.getModel_product_options_variants().size()/3)+1;
                        StaggeredGridLayoutManager _sGridLayoutManager = new StaggeredGridLayoutManager(total_value, StaggeredGridLayoutManager.HORIZONTAL);
                        _sGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                        holder.rv_list.setLayoutManager(_sGridLayoutManager);
                    }


                    // Each variant adapter receives this option's position so it can ask
                    // checkVariants about the option before it.
                    OptionsVariantTextAdapter prc = new OptionsVariantTextAdapter(c,mpo.getModel_product_options_variants(),mpo.getFeature_type(),position,mpo.isEnabled(),txtFinalPrice_popup);
                    holder.rv_list.setAdapter(prc);
                    prc.notifyDataSetChanged();


                }
            }

        }

        @Override
        public int getItemCount() {
            return model_product_options.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class ProductOptionsViewHolder extends RecyclerView.ViewHolder{
            LinearLayout spinner_layout,list_layout,text_layout;
            Spinner spinner_options;
            TextView txtTitle,txtComment;
            RecyclerView rv_list;
            EditText etOptions;

            public ProductOptionsViewHolder(View itemView) {
                super(itemView);

                spinner_layout = (LinearLayout)itemView.findViewById(R.id.spinner_layout);
                list_layout = (LinearLayout)itemView.findViewById(R.id.list_layout);
                spinner_options = (Spinner) itemView.findViewById(R.id.spinner_options);
                txtTitle = (TextView)itemView.findViewById(R.id.txtTitle);
                txtComment = (TextView)itemView.findViewById(R.id.txtComment);
                rv_list = (RecyclerView)itemView.findViewById(R.id.rv_list);
                text_layout = (LinearLayout)itemView.findViewById(R.id.text_layout);
                etOptions = (EditText)itemView.findViewById(R.id.etOptions);

            }
        }
    }

    /**
     * Text chips for one option's variants, with a single selection tracked by sSelected (-1 means
     * none). Each bind overwrites the model's selected flags from sSelected and recomputes the
     * price. A tap deselects the current chip, or selects a new one freely under "P" and only
     * after the previous option under "S".
     */
    public class OptionsVariantTextAdapter extends RecyclerView.Adapter<OptionsVariantTextAdapter.OptionsVariantTextViewHolder>{
        Context c;
        int sSelected = -1 ;
        RealmList<Model_Product_Options_Variant> model_product_options_variants;
        String type;
        TextView txtFinalPrice_popup;
        int main_position;
        boolean enable_choice;

        public OptionsVariantTextAdapter(Context c, RealmList<Model_Product_Options_Variant> model_product_options_variants, String type, int main_position, boolean enable_choice, TextView txtFinalPrice_popup) {
            this.c = c;
            this.model_product_options_variants = model_product_options_variants;
            this.type = type;
            this.main_position = main_position;
            this.enable_choice = enable_choice;
            this.txtFinalPrice_popup = txtFinalPrice_popup;
        }

        @Override
        public OptionsVariantTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_pd_optionselect,parent,false);
            return new OptionsVariantTextViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final OptionsVariantTextViewHolder holder, final int position) {
            final Model_Product_Options_Variant model_product_options_variant = model_product_options_variants.get(position);


            String show_option_name = "";
            show_option_name = model_product_options_variant.getVariant_name();
            // Adds the modifier after the name when it is non-zero. A percentage shows two
            // decimals, for example "Large (+10.00%)". An amount uses priceDisplay, for example
            // "Large (+$5.00)".
            if(model_product_options_variant.getModifier() == 0){
                show_option_name = model_product_options_variant.getVariant_name();
            }else if(model_product_options_variant.getModifier() != 0){
                if(model_product_options_variant.getModifier_type().equals("P")){
                    show_option_name = show_option_name+" (+"+String.format(Locale.US,"%.2f",model_product_options_variant.getModifier())+"%)";
                }else{
                    show_option_name = show_option_name+" (+"+priceDisplay(model_product_options_variant.getModifier())+")";
                }
            }

            holder.txtItem.setText(show_option_name);

            // sSelected is the single source of truth for selection. Because every variant's model
            // flag is reset to match it here, the first bind clears any earlier selections in the
            // shared options model.
            if(sSelected == position ){
                model_product_options_variant.setSelected(true);
                holder.selected = true;
            }else if(sSelected != position){
                model_product_options_variant.setSelected(false);
                holder.selected = false;
            }

            if(model_product_options_variant.isSelected()){
                selectedVariant(true,holder.item_layout,false,holder.txtItem);
            }else if(!model_product_options_variant.isSelected()){
                selectedVariant(false,holder.item_layout,false,holder.txtItem);
            }

            // Recomputes the total on every bind, so the price follows each notifyDataSetChanged.
            checkPrice(txtFinalPrice_popup);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap on the selected chip clears the selection. A tap on another chip
                    // selects it under "P", or under "S" only when checkVariants allows it;
                    // otherwise it shows a toast. Under any other fill-up value, selection is
                    // unchanged.
                    if(holder.selected){
                        sSelected=-1;
                        holder.selected=false;
                        model_product_options_variant.setSelected(false);
                    }else{
                        if(options_type_fillup.equals("P")){
                            sSelected = position;
                            holder.selected =true;
                            model_product_options_variant.setSelected(true);
                        }else if(options_type_fillup.equals("S")){
                            if(checkVariants(main_position)){
                                sSelected = position;
                                holder.selected =true;
                                model_product_options_variant.setSelected(true);
                            }else{
                                Toast toast1 = Toast.makeText(getApplicationContext(),"Select Previous Option", Toast.LENGTH_LONG);
                                toast1.show();
                            }
                        }
                    }

                    // Rebinds every chip so that only the sSelected chip stays highlighted and the
                    // price is recomputed.
                    notifyDataSetChanged();
                }
            });

        }

        @Override
        public int getItemCount() {
            return model_product_options_variants.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class OptionsVariantTextViewHolder extends RecyclerView.ViewHolder{
            TextView txtItem;
            boolean selected;
            LinearLayout item_layout;

            public OptionsVariantTextViewHolder(View itemView) {
                super(itemView);

                txtItem= (TextView) itemView.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);

            }
        }
    }

    /**
     * Image chips for one option's variants, with the same single-selection, fill-up and price
     * rules as OptionsVariantTextAdapter. Each chip also loads the variant's image or shows
     * placeholder_app.
     */
    public class OptionsVariantImgAdapter extends RecyclerView.Adapter<OptionsVariantImgAdapter.OptionsVariantImgViewHolder>{
        Context c;
        int sSelected = -1 ;
        RealmList<Model_Product_Options_Variant> model_product_options_variants;
        String type;
        TextView txtFinalPrice_popup;
        int main_position;
        boolean enable_choice;

        public OptionsVariantImgAdapter(Context c, RealmList<Model_Product_Options_Variant> model_product_options_variants, String type, int main_position, boolean enable_choice, TextView txtFinalPrice_popup) {
            this.c = c;
            this.model_product_options_variants = model_product_options_variants;
            this.type = type;
            this.main_position = main_position;
            this.enable_choice = enable_choice;
            this.txtFinalPrice_popup = txtFinalPrice_popup;
        }

        @Override
        public OptionsVariantImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_pd_optionselect_img,parent,false);
            return new OptionsVariantImgViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final OptionsVariantImgViewHolder holder, final int position) {
            final Model_Product_Options_Variant model_product_options_variant = model_product_options_variants.get(position);


            String show_option_name = "";
            show_option_name = model_product_options_variant.getVariant_name();
            if(model_product_options_variant.getModifier() == 0){
                show_option_name = model_product_options_variant.getVariant_name();
            }else if(model_product_options_variant.getModifier() != 0){
                if(model_product_options_variant.getModifier_type().equals("P")){
                    // The percentage is concatenated as-is rather than formatted, so a modifier of
                    // 10 prints "(+10.0%)" where the text chips show "(+10.00%)".
                    show_option_name = show_option_name+" (+"+model_product_options_variant.getModifier()+"%)";
                }else{
                    show_option_name = show_option_name+" (+"+priceDisplay(model_product_options_variant.getModifier())+")";
                }
            }

            holder.txtItem.setText(show_option_name);

            if(model_product_options_variant.getImage_path().isEmpty()){
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }else{
                Picasso.with(c).load(model_product_options_variant.getImage_path()).fit().centerInside().error(R.drawable.placeholder_app).placeholder(R.drawable.progress_animation).into(holder.img_item);
            }

            if(sSelected == position ){
                model_product_options_variant.setSelected(true);
                holder.selected = true;
            }else if(sSelected != position){
                model_product_options_variant.setSelected(false);
                holder.selected = false;
            }

            if(model_product_options_variant.isSelected()){
                selectedVariant(true,holder.item_layout,true,holder.txtItem);
            }else if(!model_product_options_variant.isSelected()){
                selectedVariant(false,holder.item_layout,true,holder.txtItem);
            }

            // Same recompute-on-bind rule as the text chips.
            checkPrice(txtFinalPrice_popup);

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(holder.selected){
                        sSelected=-1;
                        holder.selected=false;
                        model_product_options_variant.setSelected(false);
                    }else{
                        if(options_type_fillup.equals("P")){
                            sSelected = position;
                            holder.selected =true;
                            model_product_options_variant.setSelected(true);
                        }else if(options_type_fillup.equals("S")){
                            if(checkVariants(main_position)){
                                sSelected = position;
                                holder.selected =true;
                                model_product_options_variant.setSelected(true);
                            }else{
                                Toast toast1 = Toast.makeText(getApplicationContext(),"Select Previous Option", Toast.LENGTH_LONG);
                                toast1.show();
                            }
                        }
                    }

                    notifyDataSetChanged();

                }
            });

        }

        @Override
        public int getItemCount() {
            return model_product_options_variants.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class OptionsVariantImgViewHolder extends RecyclerView.ViewHolder{
            ImageView img_item;
            TextView txtItem;
            boolean selected;
            LinearLayout item_layout;

            public OptionsVariantImgViewHolder(View itemView) {
                super(itemView);

                img_item= (ImageView) itemView.findViewById(R.id.img_item);
                txtItem= (TextView) itemView.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);

            }
        }
    }

//    ================== MODELS =============================

    public class Model_Item_Display_Features{
        /**
         * Header row model. title is the label and variant is the shown value. type "date",
         * "stock" or "other" picks how ProductHeaderAdapter renders the row, and value is read
         * only for "date".
         */
        String title,variant,type;
        double value;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVariant() {
            return variant;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One gallery image: its URL and pixel size as reported by the server.
     */
    public class Model_Image{
        String image_path;
        boolean is_main;
        int image_x = 0,image_y = 0;

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public int getImage_x() {
            return image_x;
        }

        public void setImage_x(int image_x) {
            this.image_x = image_x;
        }

        public int getImage_y() {
            return image_y;
        }

        public void setImage_y(int image_y) {
            this.image_y = image_y;
        }

        public boolean isIs_main() {
            return is_main;
        }

        public void setIs_main(boolean is_main) {
            this.is_main = is_main;
        }
    }

    public class Model_Product_Variation{
        /**
         * One variation feature. variant_show and variant_id_show describe the variant of the
         * product currently shown. feature_style "dropdown_images" makes its row show that
         * variant's image.
         */
        String feature_id,description,variant_show,prefix,suffix,feature_style,variant_id_show;
        ArrayList<Model_Product_Variation_Variant> model_product_variation_variants;

        public String getFeature_id() {
            return feature_id;
        }

        public void setFeature_id(String feature_id) {
            this.feature_id = feature_id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getVariant_show() {
            return variant_show;
        }

        public void setVariant_show(String variant_show) {
            this.variant_show = variant_show;
        }

        public ArrayList<Model_Product_Variation_Variant> getModel_product_variation_variants() {
            return model_product_variation_variants;
        }

        public void setModel_product_variation_variants(ArrayList<Model_Product_Variation_Variant> model_product_variation_variants) {
            this.model_product_variation_variants = model_product_variation_variants;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getFeature_style() {
            return feature_style;
        }

        public void setFeature_style(String feature_style) {
            this.feature_style = feature_style;
        }

        public String getVariant_id_show() {
            return variant_id_show;
        }

        public void setVariant_id_show(String variant_id_show) {
            this.variant_id_show = variant_id_show;
        }
    }

    public class Model_Product_Variation_Variant{
        /**
         * One choice within a variation. product_id is the product opened when this choice is
         * picked. image_path is empty and the size is 0 when the server sent no image for it.
         */
        String variant_id,variant_name,product_id,image_path;
        int image_x,image_y;

        public String getVariant_id() {
            return variant_id;
        }

        public void setVariant_id(String variant_id) {
            this.variant_id = variant_id;
        }

        public String getVariant_name() {
            return variant_name;
        }

        public void setVariant_name(String variant_name) {
            this.variant_name = variant_name;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public int getImage_x() {
            return image_x;
        }

        public void setImage_x(int image_x) {
            this.image_x = image_x;
        }

        public int getImage_y() {
            return image_y;
        }

        public void setImage_y(int image_y) {
            this.image_y = image_y;
        }
    }
}
