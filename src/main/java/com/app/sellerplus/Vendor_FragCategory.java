/*
 * Shows a vendor's product categories as a two-pane picker: a list of top-level categories and a
 * three-column grid with the subcategories of the selected one. The category JSON arrives in the
 * launching intent, and theme colours and login data come from shared preferences. onCreate calls
 * setDefault, which calls getListItem; that method parses the JSON into Model_Main_Category
 * objects and installs CategoryAdapter in main_rv. Binding the selected row installs a
 * Category2Adapter in the shared sub_rv. Tapping a subcategory, or a top-level category with no
 * subcategories, opens Product_List_Vendor with the category id, category name and vendor_id.
 */
package com.app.sellerplus;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class Vendor_FragCategory extends AppCompatActivity {

    /**
     * main_rv lists the top-level categories. CategoryAdapter replaces sub_rv's adapter whenever
     * the selected row is rebound or collapsed.
     */
    RecyclerView main_rv, sub_rv;

    /**
     * data holds the raw category JSON from the intent. vendor_id is put into every
     * Product_List_Vendor intent this screen starts.
     */
    String currency_display = "", data = "", vendor_id = "";
    /**
     * These three currency settings are defaults. getListItem overwrites them only when the JSON
     * has a currency_info object.
     */
    boolean currency_front = true;
    boolean currency_separator = false;
    int currency_decimal = 2;
    /**
     * getListItem rebuilds this list, and CategoryAdapter is given this same list instance rather
     * than a copy.
     */
    ArrayList<Model_Main_Category> model_main_categories = new ArrayList<>();

    RelativeLayout main_rv_layout;
    String app_company_id, app_skey, app_cs_cart_url, app_agent, app_company_logo, app_currency, app_company_email;
    String app_language_code, app_language_name, app_language_flag;
    /**
     * Each missing colour key yields the text "null". secondary_color is later passed to
     * Color.parseColor, so it must hold a colour string that method accepts, such as #RRGGBB.
     */
    String primary_color, secondary_color, tertiary_color, button_color, title_color, dashboard_color;
    String toolbar_color, logo_color, nav_top_color, icon_color;
    int transparent_color;
    LinearLayout no_item_layout, category_layout;
    TextView txtMessageNoItem;
    String language;
    Context context_language;
    Resources resources_language;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vendor_fragcategory);

        // The theme colours are read before any view is styled, because setDefault and the
        // adapters colour rows with secondary_color.
        SharedPreferences color_shared = getSharedPreferences("AppColorTheme", Context.MODE_PRIVATE);
        primary_color = color_shared.getString("primary", "null");
        secondary_color = color_shared.getString("secondary", "null");
        tertiary_color = color_shared.getString("tertiary", "null");
        button_color = color_shared.getString("button", "null");
        title_color = color_shared.getString("title", "null");
        dashboard_color = color_shared.getString("dashboard", "null");
        nav_top_color = color_shared.getString("nav_top", "null");
        logo_color = color_shared.getString("logo", "null");
        icon_color = color_shared.getString("icon", "null");
        toolbar_color = color_shared.getString("toolbar", "null");
        transparent_color = color_shared.getInt("transparent", 0);

        mainDataDefault();

        // getExtras() must be non-null, so the launching intent has to carry a "category_data"
        // extra.
        data = getIntent().getExtras().getString("category_data");
        main_rv = findViewById(R.id.main_rv);
        sub_rv = findViewById(R.id.sub_rv);
        main_rv_layout = findViewById(R.id.main_rv_layout);

        no_item_layout = findViewById(R.id.no_item_layout);
        txtMessageNoItem = findViewById(R.id.txtMessageNoItem);
        category_layout = findViewById(R.id.category_layout);

        // This call must come after the findViewById calls. setDefault and getListItem use
        // no_item_layout, txtMessageNoItem, main_rv_layout, main_rv and category_layout.
        setDefault();
    }


    /**
     * Copies the logged-in user's values from the LoginItemUser preferences into fields, using
     * "null" for any missing key. Each call overwrites the fields, so the second call from
     * setDefault simply reloads the same values.
     */
    public void mainDataDefault() {
        SharedPreferences shared_user = getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE);
        app_company_id = shared_user.getString("id", "null");
        app_agent = shared_user.getString("agent", "null");
        app_company_email = shared_user.getString("email", "null");
        app_cs_cart_url = shared_user.getString("cs_cart_url", "null");
        app_company_logo = shared_user.getString("company_logo", "null");
        app_currency = shared_user.getString("currency", "null");
        app_skey = shared_user.getString("skey", "null");
        app_language_code = shared_user.getString("language_code", "null");
        app_language_name = shared_user.getString("language_name", "null");
        app_language_flag = shared_user.getString("language_flag", "null");

    }


    /**
     * Resets the screen, styles the list background, then fills the lists from data. The
     * empty-state message stays hidden until getListItem finds no usable categories.
     */
    public void setDefault() {

        mainDataDefault();
        // The stored currency is only a starting value; getListItem replaces it with the JSON
        // symbol when currency_info is present.
        currency_display = app_currency;

        txtMessageNoItem.setText("No Result");
        no_item_layout.setVisibility(View.GONE);

        main_rv_layout.setBackgroundColor(Color.parseColor(secondary_color));

        model_main_categories.clear();

        getListItem(data);

    }

    /**
     * Parses the category JSON and either shows an alert on a parse failure or binds the result to
     * main_rv. Any missing required field throws JSONException and stops the whole parse, so one
     * bad entry drops every later category.
     */
    public void getListItem(String response) {

        JSONArray category_jsonArray;
        JSONObject jsonObject;
        JSONObject jObject;


        boolean connection_error = false;
        String message = "";

        try {

            jsonObject = new JSONObject(response);


            // currency_info is optional, but when it is present its symbol, after and
            // thousands_separator keys are all required.
            if (jsonObject.has("currency_info")) {
                JSONObject item = jsonObject.getJSONObject("currency_info");
                currency_display = item.getString("symbol");
                // Only the exact value "Y" moves the symbol after the amount. Any other value
                // leaves currency_front as it was, which is true by default.
                if (item.getString("after").equals("Y")) {
                    currency_front = false;
                }

                // decimals is the only optional currency key; without it the default of 2 stays.
                if (item.has("decimals")) {
                    currency_decimal = item.getInt("decimals");
                }

                // The separator flag is set only for a comma. Any other separator leaves it at
                // false.
                if (item.getString("thousands_separator").equals(",")) {
                    currency_separator = true;
                }

                category_jsonArray = jsonObject.getJSONArray("categories");

            } else {
                category_jsonArray = jsonObject.getJSONArray("categories");
            }

            // The list is cleared again here so a second parse of the same activity cannot append
            // duplicates.
            model_main_categories.clear();

            for (int i = 0; i < category_jsonArray.length(); i++) {

                JSONObject item = category_jsonArray.getJSONObject(i);


                // These six keys are required on every category. A missing key or a non-integer
                // level throws and aborts the loop.
                String category = item.getString("category");
                String category_id = item.getString("category_id");
                String parent_id = item.getString("parent_id");
                String id_path = item.getString("id_path");
                String status = item.getString("status");
                int level = item.getInt("level");
                String image_path = "";

                // main_pair is optional. When it is present, main_pair.detailed.image_path must
                // also exist; without an image, image_path stays "" and the grid shows a
                // placeholder.
                if (item.has("main_pair")) {
                    JSONObject jsonMainPair = item.getJSONObject("main_pair");
                    JSONObject jsonDetailed = jsonMainPair.getJSONObject("detailed");
                    image_path = jsonDetailed.getString("image_path");
                }
                boolean isParent;

                // Level 0 marks a top-level category, and its parent_id is blanked because it has
                // no parent in this view.
                if (level == 0) {//main category
                    isParent = true;
                    parent_id = "";

                } else {
                    isParent = false;
                }


                // A fresh list is made for each category so that no two categories share a
                // subcategory list.
                ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();
                model_next_categories.clear();

                // Subcategories are parsed for every category, including ones the filter below
                // discards. A malformed child therefore still aborts the whole parse.
                if (item.has("subcategories")) {
                    JSONArray subcategories = item.getJSONArray("subcategories");

                    for (int j = 0; j < subcategories.length(); j++) {

                        JSONObject item2 = subcategories.getJSONObject(j);

                        String category2 = item2.getString("category");
                        String category_id2 = item2.getString("category_id");
                        String parent_id2 = item2.getString("parent_id");
                        String id_path2 = item2.getString("id_path");
                        String status2 = item2.getString("status");
                        int level2 = item2.getInt("level");
                        String image_path2 = "";

                        if (item2.has("main_pair")) {
                            JSONObject jsonMainPair2 = item2.getJSONObject("main_pair");
                            JSONObject jsonDetailed2 = jsonMainPair2.getJSONObject("detailed");
                            image_path2 = jsonDetailed2.getString("image_path");

                        }

                        Model_Next_Category model_next_category = new Model_Next_Category();

                        model_next_category.setCategory(category2);
                        model_next_category.setCategory_id(category_id2);
                        model_next_category.setParent_id(parent_id2);
                        model_next_category.setId_path(id_path2);
                        model_next_category.setStatus(status2);
                        model_next_category.setLevel(level2);
                        // Children are always stored as non-parents. Their status is copied but
                        // never filtered, so inactive children still appear in the grid.
                        model_next_category.setParent(false);
                        model_next_category.setImage_path(image_path2);

                        model_next_categories.add(model_next_category);


                    }

                }

                // Only level-0 categories with status "A" are kept, each with its children. For
                // example, a level-1 entry, or a level-0 entry with status "D", is dropped along
                // with its subcategories.
                if (level == 0 && status.equals("A")) {

                    Model_Main_Category model_main_category = new Model_Main_Category();

                    model_main_category.setCategory(category);
                    model_main_category.setCategory_id(category_id);
                    model_main_category.setParent_id(parent_id);
                    model_main_category.setId_path(id_path);
                    model_main_category.setStatus(status);
                    model_main_category.setLevel(level);
                    model_main_category.setParent(isParent);
                    model_main_category.setImage_path(image_path);

                    model_main_category.setModel_next_categories(model_next_categories);

                    model_main_categories.add(model_main_category);
                }

            }


        } catch (JSONException e) {
            // message is set only here, so on a successful parse it stays "" and the else branch
            // below runs.
            connection_error = true;
            Log.e("error", "cannot fetch data 0" + e);
            // The alert text is the exception message followed by the full raw response.
            message = e.getMessage() + " \n " + response;
        }

        // A parse error shows the alert and leaves main_rv untouched. Only an exception whose
        // message starts with "No Result" falls through: it shows the alert and still binds
        // whatever categories were parsed before the failure.
        if (connection_error && !message.startsWith("No Result")) {

            connection_alert(message);

        } else {

            if (message.startsWith("No Result")) {
                connection_alert(message);
            }

            // The adapter is installed even when the list is empty, so main_rv never keeps rows
            // from an earlier parse.
            CategoryAdapter adapter_country = new CategoryAdapter(this, model_main_categories);
            main_rv.setLayoutManager(new LinearLayoutManager(this));
            main_rv.setAdapter(adapter_country);

            // An empty result hides the two-pane layout and shows the "No Result" panel; otherwise
            // the reverse.
            if (model_main_categories.size() == 0) {
                category_layout.setVisibility(View.GONE);
                no_item_layout.setVisibility(View.VISIBLE);
            } else {
                category_layout.setVisibility(View.VISIBLE);
                no_item_layout.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Styles a top-level row as selected or unselected. Selected rows get a white background with
     * rounded left corners and a text_colour icon tint. Unselected rows get a square
     * secondary_color background and a white icon tint.
     */
    public void mainCatSelected(LinearLayout layout, ImageView category, boolean change, Context context) {
        if (change) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // The radii come in pairs for top-left, top-right, bottom-right and bottom-left. So
            // 15,15 / 0,0 / 0,0 / 15,15 rounds only the two left corners by 15 px.
            gd.setCornerRadii(new float[]{15, 15, 0, 0, 0, 0, 15, 15});
            int color = context.getResources().getColor(R.color.white);
            gd.setColor(color);
            layout.setBackgroundDrawable(gd);
            ImageViewCompat.setImageTintList(category, ColorStateList.valueOf(context.getResources().getColor(R.color.text_colour)));
        } else {

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(0);
            gd.setColor(Color.parseColor(secondary_color));
            layout.setBackgroundDrawable(gd);
            ImageViewCompat.setImageTintList(category, ColorStateList.valueOf(context.getResources().getColor(R.color.white)));
        }

    }


    /************************************************************************
     * Adapter class for the subcategory grid
     ************************************************************************/

    public class Category2Adapter extends RecyclerView.Adapter<Category2Adapter.Category2ViewHolder> {

        Context context;

        /**
         * The constructor stores the list it is given, so this grid shows the model's own
         * subcategory list.
         */
        ArrayList<Model_Next_Category> model_next_categories = new ArrayList<>();

        public Category2Adapter(Context context, ArrayList<Model_Next_Category> model_next_categories) {
            this.context = context;
            this.model_next_categories = model_next_categories;
        }

        @NonNull
        @Override
        public Category2ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_cat_sub, viewGroup, false);
            return new Category2ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Category2ViewHolder holder, int position) {

            Model_Next_Category model_next_category = model_next_categories.get(position);

            holder.txtItem.setText(model_next_category.getCategory());

            // An empty image path loads a local placeholder without a network call. Otherwise
            // Picasso shows an animation while loading and the placeholder if loading fails.
            if (model_next_category.getImage_path().equals("")) {
                holder.img_cat.setImageResource(R.drawable.placeholder_123);
            } else {
                Picasso.with(context).load(model_next_category.getImage_path()).fit().centerInside()
                        .error(R.drawable.placeholder_123)
                        .placeholder(R.drawable.progress_animation)
                        .into(holder.img_cat);
            }

            // The listener is replaced on every bind and captures this row's model. A click
            // therefore opens the category bound here, whatever position the holder reports.
            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    Intent intent;

                    // Subcategories always open the vendor's product list directly; there is no
                    // deeper level in this grid.
                    intent = new Intent(Vendor_FragCategory.this, Product_List_Vendor.class);
                    Bundle extras = new Bundle();
                    extras.putString("category_id", model_next_category.getCategory_id());
                    extras.putString("category_name", model_next_category.getCategory());
                    extras.putString("vendor_id", vendor_id);
                    intent.putExtras(extras);
                    startActivity(intent);

                }
            });


        }


        @Override
        public int getItemCount() {
            return model_next_categories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives each row its own type. RecyclerView then
         * reuses a holder only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }


        public class Category2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtItem;
            ImageView img_cat;
            ItemClickListener itemClickListener;


            public Category2ViewHolder(@NonNull View view) {
                super(view);

                txtItem = view.findViewById(R.id.txtItem);
                img_cat = view.findViewById(R.id.img_cat);

                // The whole cell is clickable and forwards to whatever listener the last bind set.
                view.setOnClickListener(this);

            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                // onBindViewHolder always sets a listener before the cell is shown, so
                // itemClickListener is set by the time a click arrives.
                itemClickListener.onItemClick(getLayoutPosition());
            }


        }

    } //end class subcategory adapter


    /************************************************************************
     * Adapter class for the first level category list
     ************************************************************************/

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        Context context;
        /**
         * sSelected is the index of the row whose subcategories fill sub_rv. It is -1 until the
         * first bind.
         */
        int sSelected = -1;

        ArrayList<Model_Main_Category> model_main_categories = new ArrayList<>();

        public CategoryAdapter(Context context, ArrayList<Model_Main_Category> model_main_categories) {
            this.context = context;
            this.model_main_categories = model_main_categories;
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.cv_cat_main, viewGroup, false);
            CategoryViewHolder viewHolder = new CategoryViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            Model_Main_Category model_main_category = model_main_categories.get(position);

            holder.txtItem.setText(model_main_category.getCategory());
            // The base row style is applied first, and the selection branch below then overrides
            // it.
            holder.item_layout.setBackgroundColor(Color.parseColor(secondary_color));

            holder.txtItem.setTypeface(holder.txtItem.getTypeface(), Typeface.BOLD);//add Bold typeface
            holder.txtItem.setTextColor(context.getResources().getColor(R.color.white));

            // A fixed set of category ids each gets its own bundled icon, and all other ids get
            // the generic shopping icon. Remote images are not used for top-level rows.
            if (model_main_category.getCategory_id().equals("166")) {
                holder.img_cat.setImageResource(R.drawable.ic_tv);
            } else if (model_main_category.getCategory_id().equals("203")) {
                holder.img_cat.setImageResource(R.drawable.ic_bicycle);
            } else if (model_main_category.getCategory_id().equals("223")) {
                holder.img_cat.setImageResource(R.drawable.ic_outfit);
            } else if (model_main_category.getCategory_id().equals("228")) {
                holder.img_cat.setImageResource(R.drawable.ic_music);
            } else if (model_main_category.getCategory_id().equals("241")) {
                holder.img_cat.setImageResource(R.drawable.ic_movies);
            } else if (model_main_category.getCategory_id().equals("245")) {
                holder.img_cat.setImageResource(R.drawable.ic_games);
            } else if (model_main_category.getCategory_id().equals("250")) {
                holder.img_cat.setImageResource(R.drawable.ic_workspace);
            } else if (model_main_category.getCategory_id().equals("12")) {
                holder.img_cat.setImageResource(R.drawable.ic_outfit);
            } else if (model_main_category.getCategory_id().equals("9")) {
                holder.img_cat.setImageResource(R.drawable.ic_grocery);
            } else if (model_main_category.getCategory_id().equals("6")) {
                holder.img_cat.setImageResource(R.drawable.ic_health);
            } else if (model_main_category.getCategory_id().equals("2")) {
                holder.img_cat.setImageResource(R.drawable.ic_tv);
            } else if (model_main_category.getCategory_id().equals("45")) {
                holder.img_cat.setImageResource(R.drawable.ic_bicycle);
            } else {
                holder.img_cat.setImageResource(R.drawable.ic_shopping);
            }

            // The first row bound becomes the selected one, so the grid is filled as soon as the
            // list appears.
            if (sSelected == -1) {
                sSelected = position;
            }

            // Only the selected row's bind installs a new grid adapter. Binding the other rows
            // never clears sub_rv.
            if (sSelected == position) {
                holder.category_is_open = true;

                if (model_main_category.getModel_next_categories().size() > 0) {
                    holder.txtItem.setTypeface(holder.txtItem.getTypeface(), Typeface.BOLD);//add Bold typeface
                }
                mainCatSelected(holder.item_layout,holder.img_cat,true, context);

                holder.txtItem.setTextColor(context.getResources().getColor(R.color.text_colour));

                sub_rv.setAdapter(new Category2Adapter(context, model_main_category.getModel_next_categories()));
                // The grid always has three columns.
                sub_rv.setLayoutManager(new GridLayoutManager(context, 3));

            } else {
                mainCatSelected(holder.item_layout,holder.img_cat,false, context);

                holder.txtItem.setTypeface(Typeface.create(holder.txtItem.getTypeface(), Typeface.NORMAL));//normal typeface
                holder.category_is_open = false;
            }



            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int i) {

                    // A category with no subcategories has nothing to expand, so a tap opens its
                    // product list directly.
                    if (model_main_category.getModel_next_categories().size() == 0) {

                        Intent intent = new Intent(Vendor_FragCategory.this, Product_List_Vendor.class);
                        Bundle extras = new Bundle();
                        extras.putString("category_id", model_main_category.getCategory_id());
                        extras.putString("category_name", model_main_category.getCategory());
                        extras.putString("vendor_id", vendor_id);
                        intent.putExtras(extras);
                        startActivity(intent);

                    } else if (!holder.category_is_open) {
                        // Selecting a new row rebinds every row through notifyDataSetChanged. The
                        // old row is redrawn unselected and the new row installs its subcategory
                        // grid.
                        holder.category_is_open = true;
                        sSelected = position;
                        notifyDataSetChanged();
                    } else {
                        // Tapping the open row collapses it by emptying the grid and restoring the
                        // unselected style by hand. sSelected is not reset, so the next full
                        // rebind shows this row selected again.
                        sub_rv.setAdapter(null);
                        mainCatSelected(holder.item_layout,holder.img_cat,false, context);
                        holder.txtItem.setTextColor(context.getResources().getColor(R.color.white));
                        holder.txtItem.setTypeface(Typeface.create(holder.txtItem.getTypeface(), Typeface.NORMAL));//normal typeface

                        holder.category_is_open = false;

                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            return model_main_categories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // As in the subcategory adapter, each position gets its own view type, so holders are
            // not shared between rows.
            return position;
        }

        //Class for viewholder
        public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtItem;
            ImageView img_cat;
            LinearLayout item_layout;

            ItemClickListener itemClickListener;
            /**
             * category_is_open lives on the holder and decides whether a tap expands or collapses
             * the row. Every bind resets it from sSelected.
             */
            boolean category_is_open = false;

            public CategoryViewHolder(@NonNull View view) {
                super(view);


                txtItem = view.findViewById(R.id.txtItem);
                img_cat = view.findViewById(R.id.img_cat);
                item_layout = view.findViewById(R.id.item_layout);

                view.setOnClickListener(this);

            }

            public void setItemClickListener(ItemClickListener ic) {
                this.itemClickListener = ic;
            }

            @Override
            public void onClick(View view) {
                // The position passed here is not used for navigation, because the bound listener
                // works from the model it captured.
                itemClickListener.onItemClick(getLayoutPosition());

            }
        }


    } //end class category adapter


    /**
     * Shows a message dialog with a blank title and a single OK button that only dismisses it.
     * getListItem uses it to report parse failures.
     */
    public void connection_alert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Vendor_FragCategory.this);
        builder.setTitle(" ");
        builder.setMessage(message);

        builder.setNegativeButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();


    }


    /**
     * Builds a non-cancelable progress dialog that uses the progressdialog layout over a
     * transparent window. The caller must dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // A BadTokenException, thrown when the activity window can no longer host a dialog, is
            // caught so the dialog is still configured and returned.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);

        return dialog;
    }




}
