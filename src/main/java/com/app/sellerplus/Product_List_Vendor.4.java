package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.snackbar.Snackbar;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product_List_Vendor extends AppCompatActivity {

    CoordinatorLayout coordinator_layout;
    DrawerLayout drawer;
    RecyclerView rv_drawer,rv_additional_drawer;

    String statuslogin,primary_color;
    Context pageContext;

    String currency_display="";
    boolean currency_front=true;
    boolean currency_separator=false;
    int currency_decimal=2;

    String category_id,category_name="";

    //for filters/variants
    ArrayList<Model_Filter> model_filters = new ArrayList<>();
    RecyclerView rv_item;

    String view="own";

    /**
     * Paints a variant chip. Colour values starting with "#" are drawn as swatches of that colour,
     * and anything else gets a plain grey background. A selected swatch gets a thicker mid-grey
     * border. An unselected swatch whose colour starts with "#fff" gets a thin border so a light
     * chip stays visible on a light background. color must not be null, and a "#" value must be
     * one Color.parseColor accepts or it throws IllegalArgumentException.
     */
    public void selectedVariant(boolean selected,LinearLayout item_layout,String color,TextView txtItem){
        if (selected){
            GradientDrawable g_draw = new GradientDrawable();
            g_draw.setShape(GradientDrawable.RECTANGLE);
            g_draw.setCornerRadius(5);
            if (color.startsWith("#")){
                g_draw.setStroke(6,getResources().getColor(R.color.midgrey));
                g_draw.setColor(Color.parseColor(color));
            }else {
                g_draw.setColor(getResources().getColor(R.color.midgrey));
            }
            item_layout.setBackgroundDrawable(g_draw);
            txtItem.setTextColor(getResources().getColor(R.color.white));
        }else {
            GradientDrawable g_draw = new GradientDrawable();
            g_draw.setShape(GradientDrawable.RECTANGLE);
            g_draw.setCornerRadius(5);
            if (color.startsWith("#")){
                g_draw.setColor(Color.parseColor(color));
                if (color.startsWith("#fff")){
                    g_draw.setStroke(3,getResources().getColor(R.color.grey_carara));
                }
            }else {
                g_draw.setColor(getResources().getColor(R.color.grey_carara));
            }
            item_layout.setBackgroundDrawable(g_draw);
            txtItem.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    public static int generateRandomIntIntRange(int min, int max) {
        Random r = new Random();
        // Both bounds are inclusive: min 1 and max 6 give nextInt(6) + 1, a value from 1 to 6. max
        // must be at least min, or nextInt gets a bound of 0 or less and throws.
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * A null intent is replaced by one that reopens this screen with the current category id and
     * name, so callers can pass null to mean "reload this listing".
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null){
            intent = new Intent(pageContext, Product_List_Vendor.class);
            Bundle bundle = new Bundle();
            bundle.putString("category_id",category_id);
            bundle.putString("category_name",category_name);
            intent.putExtras(bundle);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The defaults and the drawer are rebuilt on every resume, not only on create, so they
        // reflect any login change made on another screen.
        setDefault();
        new DrawerItem().DrawerItem(pageContext,rv_drawer,rv_additional_drawer,statuslogin,drawer);

        // statuslogin must already be set here, since equals is called on it. "1" means logged in.
        if (statuslogin.equals("1")){
            checkingAgentStatus();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.menuRight) {
            if (!drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.openDrawer(Gravity.RIGHT);
            }else{
                drawer.closeDrawer(Gravity.RIGHT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //---------------------------------------------------------------------------

    private void checkingAgentStatus() {
        SharedPreferences sp = getSharedPreferences("LoginItemUser", 0);
        // The default "null" and an empty value both count as "no agent stored".
        String agent_check = sp.getString("agent", "null");

        if (!agent_check.equals("") && !agent_check.equals("null")){
        }
    }

    /**
     * The result must be a JSON object holding a "session" object. A missing "session" or a
     * notification without "type" or "message" throws JSONException, and then nothing is shown at
     * all, even entries parsed before the failure. For type "N" or "W" only the message is used.
     * For other types an empty part is dropped, and otherwise they are joined as "title :
     * message".
     */
    public void getNotificationData(String result,String type) {
        String messages="";

        ArrayList<String> list = new ArrayList<String>();
        boolean error = false;
        // parse the notifications out of the session object
        try {
            JSONObject jsonobj = new JSONObject(result);

            JSONObject response =jsonobj.getJSONObject("session");

            list.clear();
            if (response.has("notifications")){
                JSONArray Notifications_array= response.getJSONArray("notifications");
                System.out.println("Notifications_array -> "+Notifications_array);
                for (int i = 0; i < Notifications_array.length(); i++) {
                    JSONObject item = Notifications_array.getJSONObject(i);
                    String item_type=item.getString("type");

                    String title="";
                    if (item.has("title")){
                        title=item.getString("title");
                    }
                    String message=item.getString("message");

                    if (item_type.equals("N") || item_type.equals("W")){
                        list.add(message);
                    }else if (message.equals("")){
                        list.add(title);
                    }else if (title.equals("")){
                        list.add(message);
                    }else {
                        list.add(title+" : "+message);
                    }
                }
            }
        } catch (JSONException e) {
            error=true;
            Log.e("error","cannot fetch data 0"+e);
            e.getMessage();
        }

        //DISPLAY THE NOTIFICATION
        if (!error && list.size()>0){
            // Lines are joined with newlines and no newline follows the last one. Each <b> and
            // </b> is turned into a line break, and since the replacement runs over the whole
            // string built so far, every tag is converted.
            int list_size=list.size()-1;
            for (int i = 0; i < list.size(); i++) {
                messages=(messages+list.get(i));
                messages=messages.replace("<b>","\n").replace("</b>","\n");
                if (i!=list_size){
                    messages=(messages+"\n");
                }
            }
            notificationsSnackbar(messages,type,result);
        }
    }

    /**
     * type chooses the snackbar action: "cart" and "wishlist" add an action button, and any other
     * value shows the plain message. result is passed in but not used here.
     */
    public void notificationsSnackbar(String messages, String type, final String result) {
        if (type.equals("cart")){
            Snackbar.make(coordinator_layout, messages, Snackbar.LENGTH_LONG)
                    .setAction("view cart", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }else if (type.equals("wishlist")){
            Snackbar.make(coordinator_layout, messages, Snackbar.LENGTH_LONG)
                    .setAction("wish", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }else {
            Snackbar.make(coordinator_layout, messages, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the format from the settings. With decimals 2 and the separator on, the format is
     * "%,.2f", so 1234.5 becomes "1,234.50", and the currency text goes before or after the
     * number. Locale.US keeps "." as the decimal mark and "," as the grouping mark whatever the
     * device locale is.
     */
    public String priceDisplay(double price){
        String formatted_number,moneyString;
        String moneyString_decimal = "."+currency_decimal+"f";

        if (currency_separator){
            moneyString = "%,"+moneyString_decimal;
        }else {
            moneyString = "%"+moneyString_decimal;
        }
        if (currency_front){
            formatted_number = currency_display+String.format(Locale.US, moneyString, price);
        }else {
            formatted_number = String.format(Locale.US, moneyString, price)+currency_display;
        }
        return formatted_number;
    }

    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void connection_alert(String alert_message){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(pageContext);
        alertDialogBuilder.setTitle(" ");
        alertDialogBuilder.setMessage(alert_message);
        alertDialogBuilder.setNegativeButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * If the window has no valid token the show() error is swallowed, and the dialog is still set
     * up and returned. setContentView comes after show() so the custom layout replaces the default
     * progress view.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // The transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    //---------------------------------------------------

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder>{
        Context context;
        ArrayList<Model_Filter> model_filters;
        Dialog filters_dialog;

        public FilterAdapter(Context context, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.context = context;
            this.model_filters = model_filters;
            this.filters_dialog = filters_dialog;
        }

        @Override
        public FilterViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.cv_filter_main, parent, false);

            return new FilterViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final FilterViewHolder holder, final int position) {
            // Each row shows only the panel matching its filter style: checkbox, color, date or
            // slider. A style outside these four leaves the panel visibility from whatever this
            // recycled holder showed before.
            final Model_Filter model_filter =  model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            if (model_filter.getFilter_style().equals("checkbox")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Lays the variants out in horizontal rows of roughly three per row: 7 variants
                // give 7/3 = 2 rows, 9 give 3. Fewer than three variants would make the span count
                // 0, which StaggeredGridLayoutManager rejects, so it is raised to 1.
                int colum = model_filter.getModel_filter_variants().size()/3;
                if (colum == 0) colum=1;
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(colum ,StaggeredGridLayoutManager.HORIZONTAL);
                mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(mLayoutManager);

                Filter_VariantAdapter adapter = new Filter_VariantAdapter(context,model_filter.getModel_filter_variants(),filters_dialog,model_filter.getFilter_style());
                holder.rv_item.setAdapter(adapter);

            }else if (model_filter.getFilter_style().equals("color")){
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                Filter_VariantAdapter adapter = new Filter_VariantAdapter(context,model_filter.getModel_filter_variants(),filters_dialog,model_filter.getFilter_style());
                holder.rv_item.setAdapter(adapter);

                // Colour swatches use a fixed grid of 5 columns.
                holder.rv_item.setLayoutManager(new GridLayoutManager(pageContext, 5));

            }else if (model_filter.getFilter_style().equals("date")) {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long checkInMillies;
                long checkOutMillies;
                if (model_filter.getSelectedminDate() != 0) {
                    // The model holds dates in seconds and Date expects milliseconds, hence the
                    // multiplication by 1000. A selected minimum of 0 counts as "nothing chosen",
                    // so both dates then fall back to the filter's full range. The selected
                    // maximum is not checked on its own.
                    checkInMillies = model_filter.getSelectedminDate() * 1000;
                    checkOutMillies = model_filter.getSelectedmaxDate() * 1000;
                }else {
                    checkInMillies = model_filter.getMinDate() * 1000;
                    checkOutMillies = model_filter.getMaxDate() * 1000;
                }

                Date checkInDate = new Date(checkInMillies);
                Date checkOutDate = new Date(checkOutMillies);

                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String strCkeckIn = dateFormat.format(checkInDate);
                String strCkeckOut = dateFormat.format(checkOutDate);

                holder.etCheckIn.setText(strCkeckIn);
                holder.etCheckOut.setText(strCkeckOut);

                // When the range is a single day the "to" field is hidden. Because holders are
                // recycled and it is never made visible again here, a later row bound to this
                // holder keeps it hidden.
                if (model_filter.getMinDate() == model_filter.getMaxDate()){
                    holder.date_to_layout.setVisibility(View.GONE);
                }

                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else if (model_filter.getFilter_style().equals("slider")){
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                holder.txtStartSlider.setText(""+model_filter.getMin());
                holder.txtEndSlider.setText(""+model_filter.getMax());

                holder.rangeSeekBar.setBarColor(getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(getResources().getColor(R.color.dark_gray));

                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println( " gsdkgjkhdfgkd xxxx "+model_filter.getMin() +" -- "+model_filter.getValue_selected_min());
                System.out.println( " gsdkgjkhdfgkd cccc "+model_filter.getMax() +" -- "+model_filter.getValue_selected_max());
                // Zero means "no selection" for the slider values, so a real selection of exactly
                // 0 cannot be restored and the thumb starts at the filter's own bound. Max is set
                // before min.
                if (model_filter.getValue_selected_max() != 0){
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if (model_filter.getValue_selected_min() != 0){
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // Both done buttons close the dialog and reload the listing with the values already
            // stored in the filters.
            holder.btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filters_dialog.dismiss();
                    defaultListing();
                }
            });

            holder.btnDoneDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filters_dialog.dismiss();
                    defaultListing();
                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {
                    // Prefix and suffix surround the live value. trim() drops the leading space
                    // when the prefix is empty, e.g. prefix "" and suffix "kg" with 5 gives "5kg".
                    String minText = (model_filter.getPrefix() + " " + minValue + model_filter.getSuffix()).trim();
                    String maxText = (model_filter.getPrefix() + " " + maxValue + model_filter.getSuffix()).trim();
                    holder.txtStartSlider.setText(minText);
                    holder.txtEndSlider.setText(maxText);

                }
            });

            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {
                    // The final values are turned into ints through their string form. This works
                    // only while the seekbar reports whole numbers; a value printed as "5.0" would
                    // make parseInt throw NumberFormatException.
                    int minint = Integer.parseInt(String.valueOf(minValue));
                    int maxint = Integer.parseInt(String.valueOf(maxValue));
                    model_filter.setValue_selected_min(minint);
                    model_filter.setValue_selected_max(maxint);
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_filters.size();
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder{

            TextView txtName;
            RecyclerView rv_item;
            RelativeLayout list_layout;
            LinearLayout slider_layout;
            RelativeLayout date_layout;
            LinearLayout date_to_layout;
            
            TextView txtStartSlider,txtEndSlider;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone;

            TextView etCheckIn;
            TextView etCheckOut;
            ImageView btnDoneDate;

            public FilterViewHolder(View rowView) {
                super(rowView);
                txtName = (TextView) rowView.findViewById(R.id.txtName);
                rv_item = (RecyclerView) rowView.findViewById(R.id.rv_item);
                list_layout = (RelativeLayout) rowView.findViewById(R.id.list_layout);
                slider_layout = (LinearLayout) rowView.findViewById(R.id.slider_layout);
                date_layout = (RelativeLayout) rowView.findViewById(R.id.date_layout);
                date_to_layout = (LinearLayout) rowView.findViewById(R.id.date_to_layout);

                txtStartSlider = (TextView) rowView.findViewById(R.id.txtStartSlider);
                txtEndSlider = (TextView) rowView.findViewById(R.id.txtEndSlider);
                rangeSeekBar = (CrystalRangeSeekbar) rowView.findViewById(R.id.rangeSeekBar);
                btnDone = (ImageView) rowView.findViewById(R.id.btnDone);
                etCheckIn = (TextView) rowView.findViewById(R.id.etCheckIn);
                etCheckOut = (TextView) rowView.findViewById(R.id.etCheckOut);
                btnDoneDate = (ImageView) rowView.findViewById(R.id.btnDoneDate);

                // primary_color must hold a colour Color.parseColor accepts before any row is
                // created, or building the holder throws.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }
    }

    public class Filter_VariantAdapter extends RecyclerView.Adapter<Filter_VariantAdapter.Filter_VariantViewHolder>{
        Context context;
        ArrayList<Model_Filter_Variant> model_filter_variants;
        Dialog filters_dialog;
        String type_style;

        public Filter_VariantAdapter(Context context, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            this.context = context;
            this.model_filter_variants = model_filter_variants;
            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @Override
        public Filter_VariantViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.
                    from(context).
                    inflate(R.layout.cv_filter_variant_text, parent, false);

            return new Filter_VariantViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final Filter_VariantViewHolder holder, final int position) {
            final Model_Filter_Variant model_filter_variant =  model_filter_variants.get(position);

            // Colour swatches show no label, so the colour alone identifies them. The text is
            // cleared rather than left alone because this holder may have been used for a text
            // variant before.
            if (model_filter_variant.getColor().startsWith("#")){
                holder.txtItem.setText("");
            }else {
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            if (model_filter_variant.isSelected() == true){
                selectedVariant(true,holder.item_layout,model_filter_variant.getColor(), holder.txtItem);
            }else {
                selectedVariant(false,holder.item_layout,model_filter_variant.getColor(), holder.txtItem);
            }

            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected variant selects it, closes the filter dialog and
                    // reloads the listing straight away. Tapping a selected one clears it and also
                    // reloads. The inner else cannot be reached, because this branch only runs
                    // when the variant is selected.
                    if(model_filter_variant.isSelected() != true) {
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
                        model_filter_variant.setSelected(true);

                        filters_dialog.dismiss();
                        defaultListing();
                    }else{
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
                        if(model_filter_variant.isSelected() == true){
                            model_filter_variant.setSelected(false);

                            filters_dialog.dismiss();
                            defaultListing();
                        }else{
                            model_filter_variant.setSelected(false);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return model_filter_variants.size();
        }

        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder{

            TextView txtItem;
            LinearLayout item_layout;
            public Filter_VariantViewHolder(View rowView) {
                super(rowView);
                txtItem = (TextView) rowView.findViewById(R.id.txtItem);
                item_layout = (LinearLayout) rowView.findViewById(R.id.item_layout);
            }
        }
    }

    /**
     * Holds one selectable filter value. color decides how it is drawn: a "#" value makes it a
     * colour swatch.
     */
    public class Model_Filter_Variant {
        String variant;
        String variant_id;
        String color;
        boolean selected;

        public String getVariant_id() {
            return variant_id;
        }

        public void setVariant_id(String variant_id) {
            this.variant_id = variant_id;
        }

        public String getVariant() {
            return variant;
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

}
