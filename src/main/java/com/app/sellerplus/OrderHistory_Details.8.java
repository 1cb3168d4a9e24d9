package com.app.sellerplus;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderHistory_Details extends AppCompatActivity {
    TextView etCustomerNotes;
    TextView txtOrderID, txtDiscountCoupon,
            txtSubtotalItem, txtSubtotalShipping, txtSubtotalDiscount, txtSubtotal, txtTotal, txtStatusOrder,
            txtDiscount, txtDiscountTitle, txtTaxes, txtTaxesTitle,
            txtTotalTax, txtTotalTaxTitle, txtAddress,
            txtPaymentSurcharge, txtPaymentSurchargeTitle, txtOrderTime;
    TextView txtPaymentOptions;
    LinearLayout tax_layout;
    RecyclerView rv_tax_list;
    LinearLayout btnViewBarcode;
    String orderhistory_id = "", scanner = "";
    long timestamp = 0;

    String status_descr = "", cart_notes = "";
    double subtotal = 0.00, display_shipping_cost = 0.00, subtotal_discount = 0.00;

    //Billing
    String email = "", firstname = "", lastname = "", phone = "";

    //Shipping
    String s_firstname = "", s_lastname = "", s_address = "", s_city = "", s_state_descr = "", s_country_descr = "", s_zipcode = "", s_phone = "";

    //Payment
    String payment = "", payment_description = "";

    ExpandAdapter Adapter;
    List<String> listGroup, listGroup1;
    HashMap<String, List<String>> listItem, listItem1;
    Context pageContext;

    String barcode_order = "", promotion_name = "", short_description = "", give_coupon = "";
    double discount;
    String discount_coupons;
    String name;
    //Shipping functions
    String shipping = null;
    ArrayList<Model_Function_Shipping> model_function_shippings = new ArrayList<>();
    int carrier_length = 0;
    RelativeLayout discountLayout, surchargeLayout, taxLayout;
    ArrayList<Model_Tax> model_taxes = new ArrayList();

    double payment_surcharge;
    double subtotalInTaxes;
    double display_final_price_w_tax;

    Bitmap bitmap_barcode = null;

    /**
     * A shipping module together with its couriers. The couriers list is exposed through the
     * getModel_actions accessors.
     */
    public class Model_Function_Shipping {
        int id;
        String module;
        String name;
        ArrayList<Model_Courier> model_couriers = new ArrayList<>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public ArrayList<Model_Courier> getModel_actions() {
            return model_couriers;
        }

        public void setModel_actions(ArrayList<Model_Courier> model_couriers) {
            this.model_couriers = model_couriers;
        }
    }

    public class Model_Courier {
        String code;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Renders order details from fields already filled into the activity. onPostExecute runs on
     * the UI thread and must always dismiss pd first, so pd has to be created before this point.
     */
    public class getList extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        boolean no_connection = false;
        String connection_error = "";
        String redirect = "";

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();

            // A connection failure shows the alert and skips all rendering. A "login" redirect
            // also leaves every view unfilled.
            if (no_connection) {
                connection_alert(connection_error);
            } else {
                if (!redirect.equals("login")) {
                    String displayAddress = "", displayPhone = "", displayAddressArea = "";

                    //General
                    if (s_firstname.equals("") && s_lastname.equals("")) {
                        displayAddress += "" + firstname + " " + lastname;
                    } else {
                        displayAddress += "" + s_firstname + " " + s_lastname;
                    }

                    if (s_phone.equals("")) {
                        displayAddress += " | " + phone;
                    } else {
                        displayAddress += " | " + s_phone;
                    }

                    displayAddress += "\n" + s_address + "\n";

                    //Order status code to label
                    if (status_descr.equals("N")) {
                        txtStatusOrder.setText("Incomplete");
                    } else if (status_descr.equals("Y")) {
                        txtStatusOrder.setText("Awaiting Call");
                    } else if (status_descr.equals("I")) {
                        txtStatusOrder.setText("Canceled");
                    } else if (status_descr.equals("B")) {
                        txtStatusOrder.setText("Backordered");
                    } else if (status_descr.equals("D")) {
                        txtStatusOrder.setText("Declined");
                    } else if (status_descr.equals("F")) {
                        txtStatusOrder.setText("Failed");
                    } else if (status_descr.equals("O")) {
                        txtStatusOrder.setText("Open");
                    } else if (status_descr.equals("C")) {
                        txtStatusOrder.setText("Complete");
                    } else if (status_descr.equals("P")) {
                        txtStatusOrder.setText("Paid");
                    }

                    // City, zip and state are each followed by ", " only when present. The country
                    // is always appended last, so an empty country leaves a trailing ", " when any
                    // earlier part is set.
                    if (!s_city.isEmpty()) {
                        displayAddressArea += "" + s_city + ", ";
                    }
                    if (!s_zipcode.isEmpty()) {
                        displayAddressArea += "" + s_zipcode + ", ";
                    }
                    if (!s_state_descr.isEmpty()) {
                        displayAddressArea += "" + s_state_descr + ", ";
                    }
                    displayAddressArea += "" + s_country_descr;

                    displayAddress += displayAddressArea;
                    txtAddress.setText(displayAddress);

                    displayPhone = "";
                    if (s_firstname.equals("") && s_lastname.equals("")) {
                        displayPhone += "" + firstname + " " + lastname;
                    } else {
                        displayPhone += "" + s_firstname + " " + s_lastname;
                    }
                    if (s_phone.equals("")) {
                        displayPhone += " | " + phone;
                    } else {
                        displayPhone += " | " + s_phone;
                    }
                    displayPhone += "\n" + email;

                    List<String> child = new ArrayList<>();
                    child.add("Contact:" + "\n\n" + displayPhone);

                    // Replaces the child list of the first group on each run. listGroup and
                    // listGroup1 must each hold at least one entry, or get(0) throws.
                    listItem.put(listGroup.get(0), child);

                    List<String> child1 = new ArrayList<>();
                    // An empty promotion name shows a single placeholder row. Otherwise three rows
                    // are shown, each label directly followed by its value.
                    if ("".equals(promotion_name)) {
                        child1.add("No Promotion");
                    } else {
                        child1.add("Promotion Name" + promotion_name);
                        child1.add("Description" + short_description);
                        child1.add("Coupon" + give_coupon);
                    }
                    listItem1.put(listGroup1.get(0), child1);

                    String paymentDisplay = payment;
                    if (!payment_description.equals("")) {
                        paymentDisplay += "\n" + payment_description;
                    }
                    txtPaymentOptions.setText(paymentDisplay);

                    // Reset before recomputing so a repeated run of this task does not build on a
                    // previous total.
                    display_final_price_w_tax = 0.0;
                    final double local_subtotal_discount = subtotal_discount;
                    // Grand subtotal is item subtotal minus the order discount plus shipping, e.g.
                    // 100.00 - 10.00 + 5.00 = 95.00. The discount is subtracted here, so it must
                    // not be subtracted again when building the total.
                    final double local_subtotal = (subtotal - local_subtotal_discount) + display_shipping_cost;
                    double tempTax = 0;

                    //Only taxes not already included in the price are added on top
                    for (int i = 0; i < model_taxes.size(); i++) {
                        Model_Tax model_tax = model_taxes.get(i);
                        if (!model_tax.isPrice_includes_tax()) {
                            tempTax += model_tax.getTax_subtotal();
                        }
                    }

                    // The displayed total is the grand subtotal plus only the exclusive taxes
                    // summed above. Included taxes are already inside the prices and only appear
                    // in the tax list. For example, 95.00 with one exclusive tax of 7.60 shows
                    // 102.60.
                    display_final_price_w_tax = (local_subtotal) + tempTax;

                    txtSubtotalItem.setText(priceDisplay(subtotal));
                    txtSubtotalShipping.setText(priceDisplay(display_shipping_cost));

                    // A value of exactly zero hides the discount row completely instead of showing
                    // 0.00. The surcharge and tax rows below follow the same rule.
                    if (discount != 0) {
                        txtDiscount.setText(priceDisplay(discount));
                    } else {
                        txtDiscount.setVisibility(View.GONE);
                        txtDiscountTitle.setVisibility(View.GONE);
                        discountLayout.setVisibility(View.GONE);
                    }

                    if (payment_surcharge != 0) {
                        txtPaymentSurcharge.setText(priceDisplay(payment_surcharge));
                    } else {
                        txtPaymentSurcharge.setVisibility(View.GONE);
                        txtPaymentSurchargeTitle.setVisibility(View.GONE);
                        surchargeLayout.setVisibility(View.GONE);
                    }

                    if (subtotalInTaxes != 0) {
                        txtTaxes.setText(priceDisplay(subtotalInTaxes));
                    } else {
                        // When the tax amount is zero, the taxes row text and its title are not
                        // hidden here; only txtTotalTax and taxLayout are.
                        txtTotalTax.setVisibility(View.GONE);
                        taxLayout.setVisibility(View.GONE);
                    }

                    if (name == null) {
                        txtTaxesTitle.setVisibility(View.GONE);
                    } else {
                        txtTaxesTitle.setText("Taxes: " + name);
                    }

                    // Only null gives the placeholder text. An empty string is shown as it is.
                    if (discount_coupons == null) {
                        txtDiscountCoupon.setText("No Coupon Apply");
                    } else {
                        txtDiscountCoupon.setText(discount_coupons);
                    }
                    txtSubtotalDiscount.setText(" - " + priceDisplay(local_subtotal_discount));
                    txtSubtotal.setText(priceDisplay(local_subtotal));
                    txtTotal.setText(priceDisplay(display_final_price_w_tax));
                    // txtTotalTax is hidden no matter what was set above.
                    txtTotalTax.setVisibility(View.GONE);

                    rv_tax_list.setLayoutManager(new LinearLayoutManager(pageContext));
                    TaxAdapter taxAdapter = new TaxAdapter(pageContext, model_taxes);
                    rv_tax_list.setAdapter(taxAdapter);
                    // The tax section is shown only when at least one tax exists, whether or not
                    // that tax is included in the price.
                    if (model_taxes.size() == 0) {
                        tax_layout.setVisibility(View.GONE);
                    } else {
                        tax_layout.setVisibility(View.VISIBLE);
                    }

                    //Others
                    System.out.println(" customer notes  "+cart_notes);
                    etCustomerNotes.setText(cart_notes);
                    // A literal "null" string is treated like an empty note, the same as in the
                    // pay-at-store check below.
                    if (cart_notes.equals("") || cart_notes.equals("null")) {
                        etCustomerNotes.setText("No Customer Notes");
                    }

                    txtOrderID.setText(orderhistory_id);
                    // timestamp is in Unix seconds and is converted to milliseconds for Date. For
                    // example, 1000 becomes 1000000 ms. Zero or a negative value leaves the order
                    // time view untouched.
                    if (timestamp > 0) {
                        long unixSeconds = timestamp;
                        Date date = new Date(unixSeconds * 1000L);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
                        String formattedDate = sdf.format(date);
                        txtOrderTime.setText(formattedDate);
                    }

                    // The barcode is encoded at 600x300 in CODE_128. When encoding fails, the
                    // button is still shown while bitmap_barcode stays null or keeps its earlier
                    // value.
                    if (!barcode_order.equals("")) {
                        try {
                            bitmap_barcode = encodeAsBitmap(barcode_order, BarcodeFormat.CODE_128, 600, 300);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                        btnViewBarcode.setVisibility(View.VISIBLE);
                    } else {
                        btnViewBarcode.setVisibility(View.GONE);
                    }



                    System.out.println("Pay At store: "+payment);

                    // The popup appears only when scanner is not the literal "null" and the
                    // payment label equals "Pay at Store" exactly.
                    if (!"null".equals(scanner)&&payment.equals("Pay at Store"))
                        confirmpopup();
                    setButtonProceed(false,true);


                    loadItem();

                    //Make sure each shipping module has its own default courier
                    for (int a = 0; a < carrier_length; a++) {
                        Model_Function_Shipping model_function_shipping = model_function_shippings.get(a);

                        System.out.println("ABCZSDF == "+model_function_shipping.getModule());
                        //USPS
                        if (model_function_shipping.getModule().equals("usps")) {
                            boolean add = true;
                            // The labelled block lets the first match leave the search at once.
                            // add stays true only when no courier in the list has this code.
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    // A courier with a null code throws here, so every courier in
                                    // the list needs a code before this runs.
                                    if (model_courier.getCode().equals("usps")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("usps");
                                model_courier.setName("USPS");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }


                        //UPS
                        if (model_function_shipping.getModule().equals("ups")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("ups")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("ups");
                                model_courier.setName("UPS");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Temando
                        if (model_function_shipping.getModule().equals("temando")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("temando")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("temando");
                                model_courier.setName("Temando");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Australia Post
                        if (model_function_shipping.getModule().equals("aup")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("aup")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("aup");
                                model_courier.setName("Australia Post");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Canada Post
                        if (model_function_shipping.getModule().equals("can")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("can")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("can");
                                model_courier.setName("Canada Post");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //SwissPost
                        if (model_function_shipping.getModule().equals("swisspost")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("swisspost")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("swisspost");
                                model_courier.setName("SwissPost");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //Pick up
                        if (model_function_shipping.getModule().equals("store_locator")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("store_locator")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("store_locator");
                                model_courier.setName("Pickup");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //FedEX
                        if (model_function_shipping.getModule().equals("fedex")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("fedex")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("fedex");
                                model_courier.setName("FedEX");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                        //DHL
                        if (model_function_shipping.getModule().equals("dhl")) {
                            boolean add = true;
                            check:
                            {
                                for (int c = 0; c < model_function_shipping.getModel_actions().size(); c++) {
                                    Model_Courier model_courier = model_function_shipping.getModel_actions().get(c);
                                    if (model_courier.getCode().equals("dhl")) {
                                        add = false;
                                        break check;
                                    }
                                }
                            }
                            if (add) {
                                Model_Courier model_courier = new Model_Courier();
                                model_courier.setCode("dhl");
                                model_courier.setName("DHL");

                                model_function_shipping.getModel_actions().add(model_courier);
                            }
                        }

                    }

                }
            }

        }
    }

    /**
     * Lists each tax with its amount and a label showing its rate.
     */
    public class TaxAdapter extends RecyclerView.Adapter<TaxAdapter.TaxViewHolder> {
        Context c;
        ArrayList<Model_Tax> model_taxes;
        int sSelected = -1;


        public TaxAdapter(Context c, ArrayList<Model_Tax> model_taxes) {
            this.c = c;
            this.model_taxes = model_taxes;
        }


        @Override
        public TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(c).inflate(R.layout.cv_checkout_tax, parent, false);
            return new TaxViewHolder(v);
        }

        @Override
        public void onBindViewHolder(TaxViewHolder holder, int position) {
            Model_Tax model_tax = model_taxes.get(position);

            holder.txtTotalTax.setText(priceDisplay(model_tax.getTax_subtotal()));

            String desc = model_tax.getDescription();
            String valuePercent = "";

            //"F" is a flat amount, otherwise the rate is a percentage
            if (model_tax.getRate_type().equals("F")) {
                valuePercent = priceDisplay(model_tax.getRate_value());
            } else {
                DecimalFormat df = new DecimalFormat("#");
                valuePercent = df.format(model_tax.getRate_value()) + "%";
            }

            // Included taxes are marked as such so the reader knows they are not part of the added
            // total.
            if (model_tax.isPrice_includes_tax()) {
                desc += " (" + valuePercent + " Included)";
            } else {
                desc += " (" + valuePercent + ")";
            }

            holder.txtTotalTaxTitle.setText(desc);


        }

        @Override
        public int getItemCount() {
            return model_taxes.size();
        }

        /**
         * The item id is the position, so ids are stable only while the list is not reordered.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position returns its own view type, so views are never reused across positions.
         * This is acceptable for short tax lists.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public class TaxViewHolder extends RecyclerView.ViewHolder {
            TextView txtTotalTaxTitle, txtTotalTax;

            public TaxViewHolder(View itemView) {
                super(itemView);
                txtTotalTaxTitle = itemView.findViewById(R.id.txtTotalTaxTitle);
                txtTotalTax = itemView.findViewById(R.id.txtTotalTax);
            }
        }
    }

}
