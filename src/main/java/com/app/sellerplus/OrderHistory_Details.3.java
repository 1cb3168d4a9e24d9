package com.app.sellerplus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Order detail screen. Settings are reloaded from shared preferences and the order list is fetched
 * again on every resume, so no screen state is kept between visits.
 */
public class OrderHistory_Details extends AppCompatActivity {

    /**
     * Returns "UTF-8" only when some character is above 0xFF, such as a Chinese character. Plain
     * Latin-1 text returns null, so no charset hint is passed and the writer uses its default.
     */
    private static String guessAppropriateEncoding(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    Context pageContext;
    /**
     * Returns null for null content, and also when the writer rejects the content or size with an
     * IllegalArgumentException. Callers must handle a null bitmap. A WriterException is still
     * thrown to the caller.
     */
    Bitmap encodeAsBitmap(String str, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        String contentsToEncode = str;
        if (contentsToEncode == null) {
            return null;
        }
        // Hints stay null unless a charset is needed, so the writer's default handling applies to
        // Latin-1 content.
        Map<EncodeHintType, Object> hints = null;
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            return null;
        }
        // The matrix size can differ from the requested width and height, so the bitmap is sized
        // from the result.
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // Pixels are stored row by row. For example, with width 200, row y = 3 starts at index
            // 600.
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black and unset ones opaque white. The full alpha byte
                // keeps the ARGB_8888 bitmap from being transparent.
                pixels[offset + x] = result.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Divides by the system display density and truncates. For example, 300 px at density 2.0
     * gives 150, and 301 px at density 3.0 gives 100.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Builds the format pattern from the currency settings. With currency_decimal 2 and the
     * separator on, the pattern is "%,.2f", so 1234.5 becomes "1,234.50". Locale.US fixes the
     * comma as the grouping mark and the dot as the decimal mark on every device. currency_front
     * decides whether the symbol goes before or after the number.
     */
    public String priceDisplay(double price) {
        String decimalFormat = "." + currency_decimal + "f";
        String format;
        if (currency_separator) {
            format = "%," + decimalFormat;
        } else {
            format = "%" + decimalFormat;
        }
        if (currency_front) {
            return currency_display + String.format(Locale.US, format, price);
        } else {
            return String.format(Locale.US, format, price) + currency_display;
        }
    }

    List<String> status_list = new ArrayList<>();


    private void create_detail_shipment_popup() {
        final View v1 = getLayoutInflater().inflate(R.layout.popup_statusupdate, null);

        RelativeLayout upper = (RelativeLayout) v1.findViewById(R.id.title_layout);
        TextView tittlee = (TextView) v1.findViewById(R.id.txtBigTitle);
        Button exit_btn = (Button) v1.findViewById(R.id.exitBtn);
        LinearLayout pop_back = (LinearLayout) v1.findViewById(R.id.main_layout);
        CheckBox ckb1 = (CheckBox) v1.findViewById(R.id.ckbNotifyCus);
        CheckBox ckb2 = (CheckBox) v1.findViewById(R.id.ckbNotifyVend);
        CheckBox ckb3 = (CheckBox) v1.findViewById(R.id.ckbNotifyDepartment);
        Spinner spinnerstatusstatus = (Spinner) v1.findViewById(R.id.spinner);
        ArrayAdapter<String> status = new ArrayAdapter<>(pageContext,
                R.layout.spinner_item, status_list);
        status.setDropDownViewResource(R.layout.spinner_item);
        spinnerstatusstatus.setAdapter(status);
        Button btnUpdate = (Button) v1.findViewById(R.id.btnGiveReport);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setCornerRadius(5f);
        gradientDrawable2.setColor(Color.parseColor(secondary_color));
        btnUpdate.setBackgroundDrawable(gradientDrawable2);
        btnUpdate.setTextColor(Color.parseColor(button_color));

        GradientDrawable gg11 = new GradientDrawable();
        gg11.setShape(GradientDrawable.RECTANGLE);
        gg11.setCornerRadius(5f);
        gg11.setColor(Color.parseColor(secondary_color));
        tittlee.setTextColor(getResources().getColor(R.color.white));
        tittlee.setText("Update Status");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The radii are four x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. This rounds only the title's top corners, and the array below rounds only
        // the body's bottom corners, so the two pieces join as one card.
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbar_color));
        upper.setBackgroundDrawable(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gradientDrawable1.setColor(getResources().getColor(R.color.white));
        pop_back.setBackgroundDrawable(gradientDrawable1);

        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(v1);
        choice_dialog.setCancelable(true);

        // The current window attributes are copied first, so reapplying them below keeps the
        // dialog's defaults.
        WindowManager.LayoutParams ly = new WindowManager.LayoutParams();
        ly.copyFrom(choice_dialog.getWindow().getAttributes());

        // A transparent window background lets the rounded corners of the content show instead of
        // the default dialog frame.
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(ly);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();

        System.out.println("ABCDEFG: " + abc);

        // A flag is only ever set to "Y" here. An unchecked box leaves the field with whatever
        // value it held before, so a later click in the same screen can still send "Y".
        btnUpdate.setOnClickListener(view -> {
            if (ckb1.isChecked()) {
                ckbNC = "Y";
            }

            if (ckb3.isChecked()) {
                ckbNO = "Y";
            }
            if (ckb2.isChecked()) {
                ckbNV = "Y";
            }
            // The selected label is mapped to a one-letter status code before it is sent. For
            // example, "Canceled" becomes "I". A label not listed here is sent unchanged, so new
            // entries in status_list need a matching branch.
            abc = spinnerstatusstatus.getSelectedItem().toString();
            mode = "update_status";
            if (abc.equals("Complete")) {
                abc = "C";
            } else if (abc.equals("Open")) {
                abc = "O";
            } else if (abc.equals("Paid")) {
                abc = "P";
            } else if (abc.equals("Failed")) {
                abc = "F";
            } else if (abc.equals("Declined")) {
                abc = "D";
            } else if (abc.equals("Backordered")) {
                abc = "B";
            } else if (abc.equals("Canceled")) {
                abc = "I";
            } else if (abc.equals("Awaiting Call")) {
                abc = "Y";
            } else if (abc.equals("Incomplete")) {
                abc = "N";
            }
            System.out.println("CKBNC" + ckbNC);
            new Update(mode, abc, ckbNC, ckbNO, ckbNV).execute();
        });

        exit_btn.setOnClickListener(v -> choice_dialog.dismiss());
    }

    String ckbNC, ckbNO, ckbNV, abc;
    RelativeLayout layoutbtnProceed, layoutbtnViewBarcode, layoutbtnViewInvoice;
    LinearLayout btnDeleteOrder;
    LinearLayout btnUpdateOrder;
    LinearLayout card_detail_shipment;
    TextView txtbtnProceed;
    TextView txtbtnUpdateOrder;
    TextView txtbtnDeleteOrder;
    TextView txtStatusOrder;
    TextView txtOrderIDTitle, txtOrderTimeTitle, txtbtnContactSeller;
    TextView txtDeliveryTitle, txtSubtotalItemTitle, txtSubtotalShippingTitle, txtDiscountTitle, txtDiscountCouponTitle, txtTaxesTitle, txtPaymentSurchargeTitle, txtSubtotalDiscountTitle,
            txtSubtotalTitle, txtTotal, txtSubtotalDiscount, txtSubtotal, txtTotalTitle, txtTotalTaxTitle,
            txtPaymentOptionsTitle, txtCustomerNotesTitle, txtBtnBack;
    ImageView imgbtnProceed;
    String app_company_id, app_country_name, app_country_iso_code, app_country_flag_url, app_currency, app_skey, app_language_code, app_language_name, app_language_flag; //country selection
    String app_company_email, app_agent, app_cs_cart_url, app_type, app_firstname, app_lastname, app_emailVendor, app_imageVendor;
    String currency_display = "";
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;

    ArrayList<Model_OrderList_Product> model_orderList_products = new ArrayList<>();
    RecyclerView rv_item;


    String orderhistory_id = "", status = "", company_logo = "", statuslogin, mode = null;

    RecyclerView rv_drawer, rv_additional_drawer;
    DrawerLayout drawer;

    String primary_color, secondary_color, button_color, toolbar_color;

    private void delete_order_popup() {
        final View v1 = getLayoutInflater().inflate(R.layout.popup_delete_order, null);

        RelativeLayout upper = (RelativeLayout) v1.findViewById(R.id.title_layout);
        TextView tittlee = (TextView) v1.findViewById(R.id.txtBigTitle);
        Button exit_btn = (Button) v1.findViewById(R.id.exitBtn);
        LinearLayout pop_back = (LinearLayout) v1.findViewById(R.id.main_layout);

        Spinner spinnerstatusstatus = (Spinner) v1.findViewById(R.id.spinner);
        Button btnCancelDelete = (Button) v1.findViewById(R.id.btnCancelDelete);
        Button btnDelete = (Button) v1.findViewById(R.id.btnDeleteOrder);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setCornerRadius(5f);
        gradientDrawable2.setColor(Color.parseColor(secondary_color));
        btnDelete.setBackgroundDrawable(gradientDrawable2);
        btnDelete.setTextColor(Color.parseColor(button_color));

        GradientDrawable gg11 = new GradientDrawable();
        gg11.setShape(GradientDrawable.RECTANGLE);
        gg11.setCornerRadius(5f);
        gg11.setColor(Color.parseColor(secondary_color));
        tittlee.setTextColor(getResources().getColor(R.color.white));
        tittlee.setText("Delete Order");

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        gradientDrawable.setColor(Color.parseColor(toolbar_color));
        upper.setBackgroundDrawable(gradientDrawable);

        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable1.setCornerRadii(new float[]{0, 0, 0, 0, 30, 30, 30, 30});
        gradientDrawable1.setColor(getResources().getColor(R.color.white));
        pop_back.setBackgroundDrawable(gradientDrawable1);

        final Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(v1);
        choice_dialog.setCancelable(true);

        WindowManager.LayoutParams ly = new WindowManager.LayoutParams();
        ly.copyFrom(choice_dialog.getWindow().getAttributes());

        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(ly);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();

        // Accounts of type "V" get no delete action, and the shipment card is hidden for them.
        // Every other type is allowed to delete. app_type must already be loaded by
        // mainDataDefault, or equals throws on null.
        if (app_type.equals("V")) {
            btnDelete.setVisibility(View.GONE);
            card_detail_shipment.setVisibility(View.GONE);
        } else {
            card_detail_shipment.setVisibility(View.VISIBLE);
            btnDelete.setOnClickListener(view -> {
                new DeleteOrder("delete", orderhistory_id).execute();
            });
        }

        btnCancelDelete.setOnClickListener(view -> choice_dialog.dismiss());

        exit_btn.setOnClickListener(v -> choice_dialog.dismiss());
    }

    /**
     * Every status branch leaves the proceed button hidden. Only its label and icon change:
     * "Shipping Information" for N, F or O, and "Rate" for C.
     */
    public void setButtonProceed(boolean set, boolean statuss) {
        if (statuss) {
            if (status.equals("N") || status.equals("F") || status.equals("O")) {
                layoutbtnProceed.setVisibility(View.GONE);
                txtbtnProceed.setText("Shipping Information");
                imgbtnProceed.setImageResource(R.drawable.ic_truck);

            } else if (status.equals("C")) {
                layoutbtnProceed.setVisibility(View.GONE);
                txtbtnProceed.setText("Rate");
                imgbtnProceed.setImageResource(R.drawable.ic_star_line);
            } else {
                layoutbtnProceed.setVisibility(View.GONE);
            }
        }

        if (set) {
            if (status.equals("N") || status.equals("F") || status.equals("O")) {

            } else if (status.equals("C")) {

            } else {

            }
        }
    }

    public void loadItem() {
        if (company_logo.isEmpty()) {

        } else {

        }
        Order_ItemAdapter adapterBrand = new Order_ItemAdapter(pageContext, model_orderList_products);
        rv_item.setLayoutManager(new LinearLayoutManager(pageContext));
        rv_item.setAdapter(adapterBrand);
    }


    /**
     * mainDataDefault must run first. The code below reads app_type, app_currency and the colour
     * strings that it loads.
     */
    public void setDefault() {

        mainDataDefault();
        txtBtnBack.setText("Back");
        if (app_type.equals("V")) {
            card_detail_shipment.setVisibility(View.GONE);
            btnDeleteOrder.setVisibility(View.GONE);
            btnUpdateOrder.setVisibility(View.GONE);
        } else {
            card_detail_shipment.setVisibility(View.VISIBLE);
            txtbtnUpdateOrder.setText("Update");
            txtbtnDeleteOrder.setText("Delete");
        }
        // The currency symbol comes from the stored country selection. If nothing is stored, this
        // is the literal text "null".
        currency_display = app_currency;
        txtDeliveryTitle.setText("Delivery Address");
        txtSubtotalItemTitle.setText("Item Subtotal");
        txtSubtotalShippingTitle.setText("Shipping Subtotal");
        txtDiscountTitle.setText("Order Discount");
        txtDiscountCouponTitle.setText("Discount Coupon");
        txtTaxesTitle.setText("Taxes");
        txtPaymentSurchargeTitle.setText("Payment Surcharge");
        txtSubtotalDiscountTitle.setText("Discount Subtotal");
        txtSubtotalTitle.setText("Total");
        txtTotalTitle.setText("Order Total");
        txtTotalTaxTitle.setText("Tax Subtotal");
        txtPaymentOptionsTitle.setText("Payment Option");
        txtStatusOrder.setTextColor(getResources().getColor(R.color.other_colour5));
        txtCustomerNotesTitle.setText("Customer Notes");
        txtSubtotalDiscount.setTextColor(getResources().getColor(R.color.other_colour5));
        txtSubtotal.setTextColor(Color.parseColor(secondary_color));
        txtTotal.setTextColor(Color.parseColor(secondary_color));
        txtOrderIDTitle.setText("Order ID");
        txtOrderTimeTitle.setText("Order Time");
        txtbtnContactSeller.setText("Status");

        layoutbtnProceed.setVisibility(View.GONE);
        layoutbtnProceed.setBackgroundColor(Color.parseColor(primary_color));
        layoutbtnViewBarcode.setBackgroundColor(getResources().getColor(R.color.other_colour3));
        layoutbtnViewInvoice.setBackgroundColor(getResources().getColor(R.color.other_colour5));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(10f);
        gradientDrawable.setColor(getResources().getColor(R.color.white));
        gradientDrawable.setStroke(2, getResources().getColor(R.color.grey_border));

        // The order list is requested again on every call, and onResume calls this method each
        // time the screen returns.
        new getList().execute();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved bundle is emptied, so a recreated activity restores nothing and rebuilds
        // everything from preferences and the network.
        outState.clear();
    }

    /**
     * Trims the text and turns the literal "null", used as a default for missing preferences, into
     * an empty string. A real null argument throws NullPointerException.
     */
    public String returnEmptyNull(String string) {
        String new_string = string.trim();

        if (new_string.equals("null")) {
            return "";
        } else {
            return new_string;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The drawer contents are rebuilt on every resume, so login changes made on other screens
        // show up here.
        DrawerItem drawerItem = new DrawerItem();
        drawerItem.DrawerItem(pageContext, rv_drawer, rv_additional_drawer, statuslogin, drawer);
        setDefault();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menuRight) {
            // The menu item toggles the right-hand drawer and consumes the event.
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            } else {
                drawer.openDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void mainDataDefault() {
        SharedPreferences sharedPreferences = getSharedPreferences("CountrySelection", MODE_PRIVATE);
        //NO LOGIN
        app_company_id = sharedPreferences.getString("company_id", "null");
        app_country_name = sharedPreferences.getString("name", "null");
        app_country_iso_code = sharedPreferences.getString("country_iso_code", "null");
        app_country_flag_url = sharedPreferences.getString("country_flag_url", "null");
        app_currency = sharedPreferences.getString("currency", "null");
        app_skey = sharedPreferences.getString("skey", "null");
        app_language_code = sharedPreferences.getString("language_code", "null");
        app_language_name = sharedPreferences.getString("language_name", "null");
        app_language_flag = sharedPreferences.getString("language_flag", "null");

        //HAS LOGIN
        SharedPreferences getLogin = getSharedPreferences("LoginItemUser", MODE_PRIVATE);
        // These two keys default to real null, unlike the others, so callers must check them
        // before calling methods on them.
        app_company_email = getLogin.getString("email", null);
        app_agent = getLogin.getString("agent", null);
        app_cs_cart_url = getLogin.getString("cs_cart_url", "null");

        //MERCHANT
        app_type = getLogin.getString("type", "null");
        app_firstname = getLogin.getString("firstname", "null");
        app_lastname = getLogin.getString("lastname", "null");
        app_emailVendor = getLogin.getString("emailvendor", "null");
        app_imageVendor = getLogin.getString("imageVendor", "null");

    }



    public void connection_alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pageContext);
        builder.setTitle(" ");
        builder.setMessage(message);

        // The only button just cancels the dialog. Nothing else happens on OK.
        builder.setNegativeButton("OK",
                (dialog, which) -> dialog.cancel());
        builder.show();
    }


    /**
     * show() runs before the window is changed because the content view and background are applied
     * to the shown dialog. A BadTokenException, raised when the context can no longer host a
     * window, is swallowed, and the dialog is still returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        // The dialog cannot be dismissed by the user. The caller has to dismiss it.
        dialog.setCancelable(false);
        // A colour of 0 is fully transparent, so only the custom progress layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
