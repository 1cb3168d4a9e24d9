/*
 * Shows a filter panel for a product list as a bottom dialog and keeps the user's filter choices
 * in memory. filter_custom_dialog inflates the panel and hands the activity's model_filters list
 * to FilterAdapter, which picks one of four row layouts by filter style. Checkbox and color rows
 * nest a Filter_VariantAdapter over that filter's variants. Choices are written straight into the
 * shared Model_Filter and Model_Filter_Variant objects, so they survive closing and reopening the
 * dialog. Picking a variant or pressing a done button dismisses the dialog and calls
 * defaultListing; onResume resets paging and starts getVoucherList.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Product_List extends AppCompatActivity {

    /**
     * One selectable option of a checkbox or color filter; Filter_VariantAdapter reads color to
     * choose between a text chip and a colour swatch, and flips selected when the chip is tapped.
     */
    public class Model_Filter_Variant
    {
        String variant_id;
        String variant;
        /**
         * Either a colour string starting with "#", which is drawn as a swatch with no text, or
         * any other value, which gives a grey text chip; it must not be null, since startsWith is
         * called on it.
         */
        String color;
        /**
         * Starts false and is changed only by the chip's click listener, so a choice stays on this
         * object across dialog openings.
         */
        boolean selected = false;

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

    /**
     * One filter row. filter_style picks which fields matter: the variant list for checkbox and
     * color, min, max and the selected pair for slider, and the four date fields for date.
     */
    public class Model_Filter
    {
        String filter_id;
        String filter;
        String filter_style;
        String prefix;
        String suffix;
        String extra;
        int min = 0;
        int max = 0;
        /**
         * A selected bound of 0 means no choice; onBindViewHolder then keeps the seek bar's
         * default thumb, so a real choice of 0 is not restored.
         */
        int value_selected_min = 0;
        int value_selected_max = 0;
        /**
         * Dates are held in seconds; onBindViewHolder multiplies them by 1000 to build
         * java.util.Date values in milliseconds.
         */
        long minDate = 0;
        long maxDate = 0;
        /**
         * A selectedminDate of 0 means no range chosen yet, and the row then shows the full
         * minDate to maxDate span.
         */
        long selectedminDate = 0;
        long selectedmaxDate = 0;
        double round_to;

        public long getSelectedminDate() {
            return selectedminDate;
        }

        public void setSelectedminDate(long selectedminDate) {
            this.selectedminDate = selectedminDate;
        }

        public long getSelectedmaxDate() {
            return selectedmaxDate;
        }

        public void setSelectedmaxDate(long selectedmaxDate) {
            this.selectedmaxDate = selectedmaxDate;
        }

        public void setMinDate(long minDate) {
            this.minDate = minDate;
        }

        public void setMaxDate(long maxDate) {
            this.maxDate = maxDate;
        }

        public long getMinDate() {
            return minDate;
        }

        public long getMaxDate() {
            return maxDate;
        }


        /**
         * Starts as an empty list rather than null, so a checkbox or color filter with no variants
         * binds zero chips instead of failing.
         */
        ArrayList<Model_Filter_Variant> model_filter_variants = new ArrayList<>();

        public String getFilter_id() {
            return filter_id;
        }

        public void setFilter_id(String filter_id) {
            this.filter_id = filter_id;
        }

        public String getFilter() {
            return filter;
        }

        public void setFilter(String filter) {
            this.filter = filter;
        }

        public String getFilter_style() {
            return filter_style;
        }

        public void setFilter_style(String filter_style) {
            this.filter_style = filter_style;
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

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public double getRound_to() {
            return round_to;
        }

        public void setRound_to(double round_to) {
            this.round_to = round_to;
        }

        public ArrayList<Model_Filter_Variant> getModel_filter_variants() {
            return model_filter_variants;
        }

        public void setModel_filter_variants(ArrayList<Model_Filter_Variant> model_filter_variants) {
            this.model_filter_variants = model_filter_variants;
        }

        public int getValue_selected_min() {
            return value_selected_min;
        }

        public void setValue_selected_min(int value_selected_min) {
            this.value_selected_min = value_selected_min;
        }

        public int getValue_selected_max() {
            return value_selected_max;
        }

        public void setValue_selected_max(int value_selected_max) {
            this.value_selected_max = value_selected_max;
        }
    }

    /**
     * The one list shared with every FilterAdapter; adapters change its objects in place, which is
     * how choices reach defaultListing and the next dialog.
     */
    ArrayList<Model_Filter> model_filters = new ArrayList<>();

    Context contextpage;

    String statuslogin,language, primary_color, toolbar_color;

    RecyclerView rv_drawer, rv_additional_drawer;

    DrawerLayout drawer;

    String view = "own";
    /**
     * Reset to 1 on each onResume before getVoucherList runs.
     */
    int page = 1;


    /*------------------------------------show filter---------------------------*/

    private void filter_custom_dialog() {
        // Inflated with a null parent because the view becomes the dialog's whole content through
        // setContentView.
        View popupview = getLayoutInflater().inflate(R.layout.popup_filter_v1, null);

        RelativeLayout title_layout = (RelativeLayout) popupview.findViewById(R.id.title_layout);
        TextView txtBigTitle = (TextView) popupview.findViewById(R.id.txtBigTitle);
        Button bt_close = (Button) popupview.findViewById(R.id.exitBtn);
        RecyclerView rv_list = (RecyclerView) popupview.findViewById(R.id.rv_list);
        ImageView img_filter_deco = (ImageView) popupview.findViewById(R.id.img_filter_deco);
        ScrollView scrollView = (ScrollView) popupview.findViewById(R.id.scrollView);

        GradientDrawable gdg = new GradientDrawable();
        gdg.setShape(GradientDrawable.RECTANGLE);
        // The eight values are x,y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top two corners are rounded by 30 px.
        gdg.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        // toolbar_color must be a string Color.parseColor accepts, or an IllegalArgumentException
        // is thrown before the dialog is built.
        gdg.setColor(Color.parseColor(toolbar_color));
        title_layout.setBackgroundDrawable(gdg);

        txtBigTitle.setTextColor(getResources().getColor(R.color.white));
        txtBigTitle.setText("Filter");


        final Dialog filters_dialog = new Dialog(contextpage);
        filters_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        filters_dialog.setContentView(popupview);
        filters_dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes first so that only the width changes when they
        // are applied back.
        lp.copyFrom(filters_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // The transparent window background lets the rounded corners of the title drawable show
        // instead of a square dialog frame.
        filters_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        filters_dialog.getWindow().setAttributes(lp);
        // Combined with MATCH_PARENT width, the panel fills the screen width and sits at the
        // bottom.
        filters_dialog.getWindow().setGravity(Gravity.BOTTOM);

        filters_dialog.show();

        SharedPreferences pref_screen = getSharedPreferences("ScreenResolution", MODE_PRIVATE);

        pref_screen.getInt("Width", 700);
        int height = pref_screen.getInt("Height", 1800);

        // With the default height of 1800 this gives 1260 px, the cap used for the scroll area
        // when there are many filters.
        height = (int) (height * 0.7);
        System.out.println(" kfsfklshsf "+height + " "+scrollView.getMeasuredHeight());

        scrollView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

        scrollView.getMeasuredHeight();

        rv_list.setLayoutManager(new LinearLayoutManager(contextpage));

        // The adapter gets the same list object, not a copy, plus the dialog so rows can dismiss
        // it.
        rv_list.setAdapter(new FilterAdapter(contextpage, model_filters, filters_dialog));

        // With four or more filters the decoration is hidden and the scroll view is fixed at 70%
        // of the stored height; with three or fewer it keeps its layout height and the decoration
        // shows.
        if(model_filters.size()>3)
        {
            img_filter_deco.setVisibility(View.GONE);
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        }
        else
        {
            img_filter_deco.setVisibility(View.VISIBLE);
        }

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filters_dialog.dismiss();
            }
        });
    }

    /*-------------------------------------------filter----------------------------------------------*/

    public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

        Context c;
        ArrayList<Model_Filter> model_filters;

        Dialog filters_dialog;

        public class FilterViewHolder extends RecyclerView.ViewHolder {

            TextView txtName;
            RecyclerView rv_item;
            RelativeLayout list_layout;
            LinearLayout slider_layout;
            RelativeLayout date_layout;

            LinearLayout date_to_layout;

            TextView txtStartSlider,txtEndSlider,etCheckIn,etCheckOut;
            CrystalRangeSeekbar rangeSeekBar;
            ImageView btnDone,btnDoneDate;

            public FilterViewHolder(@NonNull View itemView) {
                super(itemView);

                txtName = (TextView) itemView.findViewById(R.id.txtName);

                rv_item = (RecyclerView) itemView.findViewById(R.id.rv_item);

                list_layout = (RelativeLayout) itemView.findViewById(R.id.list_layout);
                slider_layout = (LinearLayout) itemView.findViewById(R.id.slider_layout);
                date_layout = (RelativeLayout) itemView.findViewById(R.id.date_layout);

                date_to_layout = (LinearLayout) itemView.findViewById(R.id.date_to_layout);

                txtStartSlider = (TextView) itemView.findViewById(R.id.txtStartSlider);
                txtEndSlider = (TextView) itemView.findViewById(R.id.txtEndSlider);

                rangeSeekBar = (CrystalRangeSeekbar) itemView.findViewById(R.id.rangeSeekBar);

                btnDone = (ImageView) itemView.findViewById(R.id.btnDone);

                etCheckIn = (TextView) itemView.findViewById(R.id.etCheckIn);
                etCheckOut = (TextView) itemView.findViewById(R.id.etCheckOut);

                btnDoneDate = (ImageView) itemView.findViewById(R.id.btnDoneDate);

                // primary_color must parse as a colour; both done buttons are tinted once per
                // holder, not on each bind.
                ImageViewCompat.setImageTintList(btnDone, ColorStateList.valueOf(Color.parseColor(primary_color)));
                ImageViewCompat.setImageTintList(btnDoneDate, ColorStateList.valueOf(Color.parseColor(primary_color)));
            }
        }

        /**
         * Holds references, not copies, so edits made during binding land in the activity's
         * model_filters.
         */
        public FilterAdapter(Context c, ArrayList<Model_Filter> model_filters, Dialog filters_dialog) {
            this.c = c;
            this.model_filters = model_filters;

            this.filters_dialog = filters_dialog;

        }

        @NonNull
        @Override
        public Product_List.FilterAdapter.FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(c).inflate(R.layout.cv_filter_main, parent, false);

            return new FilterViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {

            Model_Filter model_filter = model_filters.get(position);

            holder.txtName.setText(model_filter.getFilter());

            // filter_style must be non-null. A style matching none of the four branches sets no
            // visibility, so a recycled holder keeps the layouts it last showed.
            if(model_filter.getFilter_style().equals("checkbox"))
            {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                // Used as the row count of a horizontal staggered grid: 7 variants give 7/3 = 2
                // rows, and 2 variants give 0, raised to 1 below so the layout manager always gets
                // at least one span.
                int size = model_filter.getModel_filter_variants().size()/3;

                if(size==0)
                {
                    size = 1;
                }

                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(size, StaggeredGridLayoutManager.HORIZONTAL);

                staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
                holder.rv_item.setLayoutManager(staggeredGridLayoutManager);

                // A fresh variant adapter is built on every bind; it writes selections into this
                // filter's own variant list.
                Product_List.Filter_VariantAdapter filter_variantAdapter = new Product_List.Filter_VariantAdapter(c,model_filter.getModel_filter_variants(),filters_dialog, model_filter.getFilter_style());

                holder.rv_item.setAdapter(filter_variantAdapter);
            }
            else if(model_filter.getFilter_style().equals("color"))
            {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.VISIBLE);
                holder.date_layout.setVisibility(View.GONE);

                Product_List.Filter_VariantAdapter filter_variantAdapter = new Product_List.Filter_VariantAdapter(c,model_filter.getModel_filter_variants(),filters_dialog,model_filter.getFilter_style());

                holder.rv_item.setAdapter(filter_variantAdapter);
                // Color swatches use a fixed five-column vertical grid, unlike the variable-row
                // horizontal layout of checkbox chips.
                holder.rv_item.setLayoutManager(new GridLayoutManager(contextpage,5));
            }
            else if(model_filter.getFilter_style().equals("date"))
            {
                holder.slider_layout.setVisibility(View.GONE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.VISIBLE);

                long time_from = 0;
                long time_to = 0;
                // A stored selection replaces the full range only when its start is non-zero; both
                // stored values are in seconds, so they are scaled to milliseconds here.
                if(model_filter.getSelectedminDate() != 0)
                {
                    time_from = model_filter.getSelectedminDate()*1000L;
                    time_to = model_filter.getSelectedmaxDate()*1000L;
                }
                else
                {
                    time_from = model_filter.getMinDate()*1000L;
                    time_to = model_filter.getMaxDate()*1000L;
                }

                Date dt_from = new Date(time_from);
                Date dt_to = new Date(time_to);

                // Locale.US keeps month abbreviations in English whatever the device language.
                DateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.US);

                String strFrom = fmt.format(dt_from);
                String strTo = fmt.format(dt_to);

                holder.etCheckIn.setText(strFrom);
                holder.etCheckOut.setText(strTo);

                // When the range covers a single instant only the start date is shown.
                if(model_filter.getMinDate() == model_filter.getMaxDate())
                {
                    holder.date_to_layout.setVisibility(View.GONE);
                }

                // The date range is only compared on click; nothing else happens.
                holder.etCheckIn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(model_filter.getMaxDate()<model_filter.getMinDate())
                        {
                        }
                        else
                        {
                        }
                    }
                });

                holder.etCheckOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(model_filter.getMaxDate()<model_filter.getMinDate())
                        {
                        }
                        else
                        {
                        }
                    }
                });
            }
            else if(model_filter.getFilter_style().equals("slider"))
            {
                holder.slider_layout.setVisibility(View.VISIBLE);
                holder.list_layout.setVisibility(View.GONE);
                holder.date_layout.setVisibility(View.GONE);

                // Raw numbers without prefix or suffix; the formatted text appears only after the
                // seek bar reports a change.
                holder.txtStartSlider.setText(model_filter.getMin()+"");
                holder.txtEndSlider.setText(model_filter.getMax()+"");

                holder.rangeSeekBar.setBarColor(getResources().getColor(R.color.grey_carara));
                holder.rangeSeekBar.setBarHighlightColor(getResources().getColor(R.color.light_gray));
                holder.rangeSeekBar.setLeftThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setRightThumbColor(getResources().getColor(R.color.silver));
                holder.rangeSeekBar.setLeftThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                holder.rangeSeekBar.setRightThumbHighlightColor(getResources().getColor(R.color.dark_gray));
                // Bounds are set before any start values so the thumbs are placed inside the new
                // range.
                holder.rangeSeekBar.setMinValue(model_filter.getMin());
                holder.rangeSeekBar.setMaxValue(model_filter.getMax());

                System.out.println(" gsdkgjkhdfgkd xxxx "+model_filter.getMin()+" -- "+model_filter.getValue_selected_min());
                System.out.println(" gsdkgjkhdfgkd cccc "+model_filter.getMax()+" -- "+model_filter.getValue_selected_max());

                // Saved thumbs are restored only when non-zero, matching Model_Filter's rule that
                // 0 means no choice.
                if(model_filter.getValue_selected_max() != 0)
                {
                    holder.rangeSeekBar.setMaxStartValue(model_filter.getValue_selected_max());
                }
                if(model_filter.getValue_selected_min() != 0)
                {
                    holder.rangeSeekBar.setMinStartValue(model_filter.getValue_selected_min());
                }
            }

            // Both done buttons are wired for every style, even when their layout is hidden;
            // either one closes the panel and calls defaultListing.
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
            // Runs while the thumbs move and only changes labels; the model is not touched until
            // finalValue fires. With prefix "RM", suffix "+" and value 25 the label reads "RM
            // 25+", and trim drops the leading space when the prefix is blank.
            holder.rangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
                @Override
                public void valueChanged(Number minValue, Number maxValue) {

                    String str_min = (""+minValue).trim();
                    String str_max = (""+maxValue).trim();

                    str_min = (model_filter.getPrefix()+" "+str_min+model_filter.getSuffix()).trim();

                    str_max = (model_filter.getPrefix()+" "+str_max+model_filter.getSuffix()).trim();

                    holder.txtStartSlider.setText(str_min);
                    holder.txtEndSlider.setText(str_max);
                }
            });

            // Saves the thumbs into the shared Model_Filter when the drag ends, so the next bind
            // and defaultListing see them. The values must print as whole numbers, since text such
            // as "25.0" makes Integer.parseInt throw.
            holder.rangeSeekBar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
                @Override
                public void finalValue(Number minValue, Number maxValue) {


                    int min = Integer.parseInt(String.valueOf(minValue));
                    int max = Integer.parseInt(String.valueOf(maxValue));

                    model_filter.setValue_selected_min(min);
                    model_filter.setValue_selected_max(max);
                }
            });
        }



        @Override
        public int getItemCount() {
            return model_filters.size();
        }

    }

    /*-------------------------------------------filter_variant----------------------------------------------*/

    public class Filter_VariantAdapter extends RecyclerView.Adapter<Product_List.Filter_VariantAdapter.Filter_VariantViewHolder> {

        Context c;
        ArrayList<Model_Filter_Variant> model_filter_variants;

        Dialog filters_dialog;
        String type_style;

        public class Filter_VariantViewHolder extends RecyclerView.ViewHolder {

            TextView txtItem;

            LinearLayout item_layout;

            public Filter_VariantViewHolder(@NonNull View itemView) {
                super(itemView);
                txtItem = (TextView) itemView.findViewById(R.id.txtItem);

                item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            }
        }

        /**
         * type_style is stored with the list; chip drawing is driven by each variant's color value
         * rather than by it.
         */
        public Filter_VariantAdapter(Context c, ArrayList<Model_Filter_Variant> model_filter_variants, Dialog filters_dialog, String type_style) {
            this.c = c;
            this.model_filter_variants = model_filter_variants;

            this.filters_dialog = filters_dialog;
            this.type_style = type_style;
        }

        @NonNull
        @Override
        public Product_List.Filter_VariantAdapter.Filter_VariantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Checkbox and color variants share one chip layout; only the text and background
            // differ.
            View view = LayoutInflater.from(c).inflate(R.layout.cv_filter_variant_text, parent, false);

            return new Filter_VariantViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Filter_VariantViewHolder holder, int position) {

            Model_Filter_Variant model_filter_variant = model_filter_variants.get(position);

            // A "#" colour means a swatch, so the label is blanked and the colour alone identifies
            // the option.
            if(model_filter_variant.getColor().startsWith("#"))
            {
                holder.txtItem.setText("");
            }
            else
            {
                holder.txtItem.setText(model_filter_variant.getVariant());
            }

            // The look is redrawn from the model on every bind because recycled holders keep the
            // previous item's background.
            if(model_filter_variant.isSelected()==true)
            {
                selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
            }
            else
            {
                selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
            }

            // Each tap toggles the variant: the chip is redrawn first, the model flag is flipped,
            // then the dialog closes and defaultListing runs. Toggling on and toggling off both
            // close the dialog.
            holder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(model_filter_variant.isSelected()==false)
                    {
                        selectedVariant(true, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);

                        model_filter_variant.setSelected(true);

                        filters_dialog.dismiss();

                        defaultListing();
                    }
                    else
                    {
                        selectedVariant(false, holder.item_layout, model_filter_variant.getColor(), holder.txtItem);
                        // Inside this branch the flag was already found true, so deselection
                        // clears it and relists.
                        if (model_filter_variant.isSelected() == true) {
                            model_filter_variant.setSelected(false);

                            filters_dialog.dismiss();

                            defaultListing();
                        } else {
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
    }

    /**
     * Builds a new rounded background each call so chips never share one drawable. For a swatch
     * the fill is always the variant colour and only the stroke shows selection; for a text chip
     * the fill changes from grey_carara to midgrey and the text turns white.
     */
    public void selectedVariant(boolean status, LinearLayout item_layout, String variant_color, TextView txtItem)
    {
        if(status == true)
        {
            GradientDrawable gradientDrawable6 = new GradientDrawable();

            gradientDrawable6.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable6.setCornerRadius(5.0f);

            if(variant_color.startsWith("#"))
            {
                // A 6 px midgrey border marks a selected swatch, since its fill stays the same.
                gradientDrawable6.setStroke(6, getResources().getColor(R.color.midgrey));
                gradientDrawable6.setColor(Color.parseColor(variant_color));
            }
            else
            {
                gradientDrawable6.setColor(getResources().getColor(R.color.midgrey));
            }


            item_layout.setBackgroundDrawable(gradientDrawable6);

            txtItem.setTextColor(getResources().getColor(R.color.white));
        }
        else
        {
            GradientDrawable gradientDrawable6 = new GradientDrawable();

            gradientDrawable6.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable6.setCornerRadius(5.0f);

            if(variant_color.startsWith("#"))
            {
                gradientDrawable6.setColor(Color.parseColor(variant_color));
                // Only unselected colours written with a leading "#fff", such as "#ffffff", get a
                // thin 3 px border so a pale swatch still has an outline; "#FFF" in upper case
                // does not match.
                if(variant_color.startsWith("#fff"))
                {
                    gradientDrawable6.setStroke(3, getResources().getColor(R.color.grey_carara));
                }
            }
            else
            {
                gradientDrawable6.setColor(getResources().getColor(R.color.grey_carara));
            }

            item_layout.setBackgroundDrawable(gradientDrawable6);

            txtItem.setTextColor(getResources().getColor(R.color.text_colour));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The language is read again on every resume, falling back to "en" when none was saved.
        SharedPreferences pref = getSharedPreferences("LanguageChoices", MODE_PRIVATE);

        language = pref.getString("language", "en");

        DrawerItem drawerItem = new DrawerItem();
        // contextpage, the drawer lists, statuslogin and drawer must be set before the first
        // onResume, since they are passed straight through here.
        drawerItem.DrawerItem(contextpage, rv_drawer, rv_additional_drawer, statuslogin, drawer);

        // Paging restarts at the first page before the list task is started again.
        page = 1;

        new getVoucherList().execute();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menuRight:
                // The menuRight item toggles the drawer that opens from the right edge; other
                // items go to the superclass.
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                } else {
                    drawer.openDrawer(Gravity.RIGHT);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void connection_alert(String message) {
        final AlertDialog.Builder ad = new AlertDialog.Builder(contextpage);
        ad.setTitle(" ");
        ad.setMessage(message);
        // The single button just cancels the dialog; the alert calls nothing back.
        ad.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        ad.show();
    }

    /**
     * show() comes before setContentView so the custom layout replaces the content ProgressDialog
     * sets up when first shown. If the context's window token is invalid, BadTokenException is
     * swallowed and the dialog is still configured and returned unshown.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        // The dialog cannot be dismissed with back or an outside tap, so the caller must dismiss
        // the returned dialog itself.
        dialog.setCancelable(false);
        // The transparent window background leaves only the progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }
}
