package com.app.sellerplus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import java.text.DecimalFormat;
import java.util.ArrayList;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Lists the vendor's products with status, pricing and bulk-selection modes, and lets the listing
 * be filtered by subcategory.
 */
public class Product_List_Vendor extends AppCompatActivity {

    Context pageContext;
    Boolean isSelectedAll = false;
    String category_name = "",sub_category_id="",sub_category_name="";
    ArrayList<Model_Next_Category> model_next_categories = new ArrayList<Model_Next_Category>();
    ArrayList<Model_Product> model_products = new ArrayList<Model_Product>();

    boolean gridview_show = false;

    String app_type;

    TextView txtCategory;
    ArrayList<String> colours_subcategory = new ArrayList<String>();
    String secondary_color,quaternary_color,quinary_color;

    boolean to_delete = false;
    boolean to_give = false;
    boolean to_assign_group = false;
    boolean to_share_company = false;

    String view = "own";

    String product_update_status_id  = null;

    /**
     * Binds products to cards. Each card shows its image, status, pricing and discount, plus a
     * selection checkbox used by the delete, share and give modes.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

        // 1. adapter
        Context c;
        ArrayList<Model_Product> model_products;
        boolean gridview_show;

        public ProductAdapter(Context c, ArrayList<Model_Product> model_products,boolean gridview_show){
            this.c = c;
            this.model_products = model_products;
            this.gridview_show = gridview_show;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;

            // Both branches inflate the same layout, so the grid flag has no effect on the row
            // view.
            if(gridview_show) {
                v = LayoutInflater.from(c).inflate(R.layout.cardview_product_list2, parent, false);
            }else{
                v= LayoutInflater.from(c).inflate(R.layout.cardview_product_list2, parent, false);
            }

            ProductViewHolder productViewHolder = new ProductViewHolder(v);

            return productViewHolder;
        }

        @Override
        public void onBindViewHolder(final ProductViewHolder holder, final int position) {

            final Model_Product model_product = model_products.get(position);

            // An empty image path shows the placeholder directly. Otherwise Picasso loads the
            // image, showing the progress animation while loading and the same placeholder on
            // error.
            if(model_product.getImage_path().equals("")) {
                holder.img_item.setImageResource(R.drawable.placeholder_app);
            }else{
                Picasso.with(c)
                        .load(model_product.getImage_path())
                        .fit()
                        .centerInside()
                        .error(R.drawable.placeholder_app)
                        .placeholder(R.drawable.progress_animation)  // optional
                        .into(holder.img_item);
            }

            holder.status.setText(model_product.getStatusName());
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows whose status is "Requires approval" cannot be changed when the app type
                    // is "V". Every other status, and every other app type, opens the status
                    // dialog for this product.
                    if(model_product.getStatusName().equals("Requires approval")){
                        if(app_type.equals("V")){
                            Toast.makeText(getApplicationContext(), "You are unable to update this status",Toast.LENGTH_LONG).show();
                        }else {
                            // The chosen product id is kept in an activity field so the dialog
                            // knows which product to update. It holds the last product tapped.
                            product_update_status_id = model_product.getProduct_id();
                            status_custom_dialog();
                        }
                    }else {
                        product_update_status_id = model_product.getProduct_id();
                        status_custom_dialog();
                    }
                }
            });

            // Only the "Disabled" status replaces the default background set in the holder.
            // Because each row has its own view type, that background never needs to be reset for
            // other statuses.
            if(model_product.getStatusName().equals("Disabled")) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(10);
                drawable.setColor(Color.parseColor(quaternary_color));
                holder.status.setBackground(drawable);
            }

            holder.update.setText("Update");
            holder.update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String product_id = model_product.getProduct_id();
                    // The update button passes the id under the key "product_id", while the edit
                    // button below passes the same id under "voucher_id". The receiving screen
                    // reads whichever key it expects.
                    Intent i = new Intent(pageContext, Product_Create.class);
                    Bundle b = new Bundle();
                    b.putString("product_id", product_id);
                    i.putExtras(b);
                    startActivity(i);

                }
            });

            holder.txtItem.setText(model_product.getProduct());

            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(pageContext, Product_Create.class);
                    Bundle b = new Bundle();
                    b.putString("voucher_id", model_product.getProduct_id());
                    i.putExtras(b);
                    startActivity(i);
                }
            });

            // Select-all forces every bound row's checkbox on. Clearing it unchecks the checkbox
            // but leaves its visibility as it was.
            if(isSelectedAll == false){
                holder.checkbox_select.setChecked(false);
            }else{
                holder.checkbox_select.setChecked(true);
                holder.checkbox_select.setVisibility(View.VISIBLE);
            }

            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete, share and give modes all toggle the row checkbox the same way, and
                    // they are checked in that order. The assign-group mode only reveals the
                    // update button.
                    if(to_delete){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    } else if(to_share_company){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }  else if (to_give){
                        if(holder.checkbox_select.isChecked()){
                            holder.checkbox_select.setChecked(false);
                            holder.checkbox_select.setVisibility(View.GONE);
                        }else{
                            holder.checkbox_select.setChecked(true);
                            holder.checkbox_select.setVisibility(View.VISIBLE);
                        }
                    }else if (to_assign_group){
                        holder.update.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The selection state is stored on the model, and the continue button is recoloured
            // from a full scan of the list on every change. Any checked product enables it, and
            // none disables it.
            holder.checkbox_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(holder.checkbox_select.isChecked()){
                        model_product.setSelected(true);
                        holder.checkbox_select.setVisibility(View.VISIBLE);
                    }else{
                        model_product.setSelected(false);
                        holder.checkbox_select.setVisibility(View.GONE);
                    }

                    // Gathers the ids of all selected products across the whole list, not just the
                    // visible rows. Only whether the result is non-empty is used.
                    ArrayList<String> new_id = new ArrayList<>();
                    new_id.clear();

                    for(int i=0;i<model_products.size();i++){
                        Model_Product m = model_products.get(i);
                        if(m.isSelected()){
                            new_id.add(m.getProduct_id());
                        }
                    }

                    if(new_id.size() > 0){
                        colorbtnContinue(true);
                    }else{
                        colorbtnContinue(false);
                    }
                }
            });

            boolean has_discounted = false;

            // A row counts as discounted if either the list discount or the regular discount is
            // positive.
            if(model_product.getList_discount() > 0 || model_product.getDiscount() > 0 ){
                has_discounted = true;
            }
            if(has_discounted){
                holder.txtOriPrice_type.setVisibility(View.VISIBLE);
                holder.txtOriPrice.setVisibility(View.VISIBLE);
                holder.txtDisc.setVisibility(View.VISIBLE);
                holder.deal_layout.setVisibility(View.VISIBLE);
            }else{
                holder.txtDisc.setVisibility(View.GONE);
                // This view is hidden with INVISIBLE rather than GONE, so it still takes up space
                // in the layout.
                holder.txtOriPrice.setVisibility(View.INVISIBLE);
                holder.deal_layout.setVisibility(View.GONE);
            }
            holder.txtFinalPrice.setText(priceDisplay(model_product.getPrice()));

            if(has_discounted) {
                // When both discounts are set, the list discount wins. Its percentage and list
                // price are shown; otherwise the discount percentage and base price are shown.
                if(model_product.getList_discount() > 0){
                    // The "#" pattern drops the fractional part, so for example 12.5 is shown as a
                    // rounded whole number followed by "%".
                    holder.txtDisc.setText(new DecimalFormat("#").format(model_product.getList_discount_prc()) + "%");
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(model_product.getList_price()));
                }else if(model_product.getDiscount() > 0){
                    holder.txtDisc.setText(new DecimalFormat("#").format(model_product.getDiscount_prc()) + "%");
                    holder.txtOriPrice_type.setText("");
                    holder.txtOriPrice.setText(priceDisplay(model_product.getBase_price()));
                }
                // Strikes through the original price. Since the flag is only ever added,
                // non-discounted rows rely on the original price view being hidden instead.
                holder.txtOriPrice.setPaintFlags(holder.txtOriPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        @Override
        public int getItemCount() {
            return model_products.size();
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so ids change when the list is reordered or items are
            // removed.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never reuses a holder across
            // rows; every row inflates a fresh view. This is why per-row checkbox visibility, set
            // in the constructor and in click handlers, does not leak to other rows.
            return position;
        }

        /**
         * Sets the activity-wide flag and rebinds every row so each checkbox, and through its
         * listener each model, picks up the new state.
         */
        public void selectAll() {
            isSelectedAll = true;
            notifyDataSetChanged();
        }

        public void unselectall() {
            isSelectedAll = false;
            notifyDataSetChanged();
        }

        // 2. view holder
        public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            CardView cardview;
            ImageView img_item;
            TextView txtItem;
            TextView txtStore;
            TextView txtSold;
            RelativeLayout btnstatus;
            TextView status,update;

            RelativeLayout main_layout;

            RelativeLayout image_layout,rating_layout;
            TextView txtOriPrice_type;
            TextView txtOriPrice;
            TextView txtDisc;
            TextView txtFinalPrice;

            LinearLayout deal_layout;
            TextView txtDeal;
            ImageView img_deal;

            ImageView img_free_shipping;
            CheckBox checkbox_select;

            ImageView img_wishlist;
            boolean like = false;
            MaterialRatingBar ratingBar;
            LinearLayout show;
            RelativeLayout btnEdit;

            ItemClickListener itemClickListener;

            public ProductViewHolder(View v) {
                super(v);

                cardview = (CardView) v.findViewById(R.id.cardview);
                img_item = (ImageView) v.findViewById(R.id.img_item);
                image_layout = (RelativeLayout) v.findViewById(R.id.image_layout);

                txtItem = (TextView) v.findViewById(R.id.txtItem);

                main_layout = (RelativeLayout) v.findViewById(R.id.main_layout);

                txtDisc = (TextView) v.findViewById(R.id.txtDisc);
                txtOriPrice = (TextView) v.findViewById(R.id.txtOriPrice);
                txtOriPrice_type = (TextView) v.findViewById(R.id.txtOriPrice_type);
                txtFinalPrice = (TextView) v.findViewById(R.id.txtFinalPrice);
                deal_layout = (LinearLayout) v.findViewById(R.id.deal_layout);
                img_deal = (ImageView) v.findViewById(R.id.img_deal);
                txtDeal = (TextView) v.findViewById(R.id.txtDeal);
                img_free_shipping = (ImageView) v.findViewById(R.id.img_free_shipping);
                checkbox_select = (CheckBox) v.findViewById(R.id.checkbox_select);
                // The checkbox starts hidden. It becomes visible only once the row is selected or
                // select-all is on.
                checkbox_select.setVisibility(View.GONE);
                txtSold = (TextView) v.findViewById(R.id.txtSold);

                ratingBar = (MaterialRatingBar) v.findViewById(R.id.ratingBar);
                rating_layout = (RelativeLayout) v.findViewById(R.id.rating_layout);

                update= (TextView) v.findViewById(R.id.btnUpdate);

                btnstatus= (RelativeLayout) v.findViewById(R.id.rate_layout);
                status = (TextView) v.findViewById(R.id.btnContinue);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(10);
                // The colour strings are read when the holder is built, so they must be valid for
                // Color.parseColor before the first row is created, or construction throws.
                drawable.setColor(Color.parseColor(quinary_color));
                status.setBackground(drawable);
                status.setTextColor(getResources().getColor(R.color.white));



                img_wishlist = (ImageView) v.findViewById(R.id.img_wishlist);
                btnEdit = (RelativeLayout) v.findViewById(R.id.btnEdit);

                GradientDrawable stockEd = new GradientDrawable();
                stockEd.setShape(GradientDrawable.RECTANGLE);
                stockEd.setCornerRadius(10);
                stockEd.setColor(Color.parseColor(secondary_color));
                update.setBackground(stockEd);
                update.setTextColor(getResources().getColor(R.color.white));

                txtStore = (TextView) v.findViewById(R.id.txtStore);

                like = false;

                txtItem.setTextColor(getResources().getColor(R.color.black));

                v.setOnClickListener(this);
            }

            // Setter
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener = ic;
            }


            @Override
            public void onClick(View view) {
                // Throws if no listener was set. This adapter never sets one on product holders,
                // so only the card and button listeners are reached.
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Lists subcategories as coloured chips inside a dialog. Choosing a chip applies that
     * subcategory as the listing filter.
     */
    public class SubCatAdapter extends RecyclerView.Adapter<SubCatAdapter.SubCatViewHolder> {

        // 1. adapter
        Context c;
        ArrayList<Model_Next_Category> model_next_categories;
        Dialog subcat_dialog;

        public SubCatAdapter(Context c, ArrayList<Model_Next_Category> model_cat, Dialog subcat_dialog){
            this.c = c;
            this.model_next_categories = model_cat;
            this.subcat_dialog = subcat_dialog;
        }

        @Override
        public SubCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v;
            v = LayoutInflater.from(c).inflate(R.layout.cv_subcat, parent, false);

            SubCatViewHolder dashboardViewHolder = new SubCatViewHolder(v);

            return dashboardViewHolder;
        }

        @Override
        public void onBindViewHolder(final SubCatViewHolder holder, final int position) {

            final Model_Next_Category model_cat = model_next_categories.get(position);

            holder.txtItem.setText(model_cat.getCategory());

            holder.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Closes the chooser before filtering, then stores the chosen subcategory and
                    // shows it as "category > subcategory" before reloading the listing.
                    if (subcat_dialog != null ) {
                        subcat_dialog.dismiss();
                    }

                    sub_category_id = model_cat.getCategory_id();
                    sub_category_name = model_cat.getCategory();

                    setTextFilter(txtCategory,"category",category_name + " > " + sub_category_name,true);

                    defaultListing();
                }
            });

            holder.txtItem.setTextColor(getResources().getColor(R.color.text_colour));
            holder.txtItem.setTextSize(13);

            // cycle through the colour list when there are more items than colours
            int tmp_post = position;
            // Wraps the index with modulo, so with 3 colours position 4 uses colour 1 and position
            // 5 uses colour 2. An empty colour list throws here from the modulo, and the get below
            // fails as well.
            if(position >= colours_subcategory.size()){

                // Only reached when position is past the end of the list, so smaller positions
                // keep their own colour.
                tmp_post = position % colours_subcategory.size();
            }

            String shipping_colour = colours_subcategory.get(tmp_post);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadii(new float[]{15, 15, 15,15, 15,15, 15,15});
            shape.setColor(Color.parseColor(shipping_colour));
            holder.item_layout.setBackgroundDrawable(shape);
            holder.txtItem.setTextColor(getResources().getColor(R.color.white));

        }

        @Override
        public int getItemCount() {
            return model_next_categories.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        // 2. view holder
        public class SubCatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView txtItem;
            LinearLayout item_layout;

            ItemClickListener itemClickListener;

            public SubCatViewHolder(View v) {
                super(v);

                item_layout = (LinearLayout) v.findViewById(R.id.item_layout);

                txtItem = (TextView) v.findViewById(R.id.txtItem);

                v.setOnClickListener(this);
            }

            // Setter
            public void setItemClickListener(ItemClickListener ic)
            {
                this.itemClickListener = ic;
            }


            @Override
            public void onClick(View view) {
                this.itemClickListener.onItemClick(getLayoutPosition());
            }
        }
    }
}
