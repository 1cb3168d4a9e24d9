package com.app.sellerplus;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class OrderHistory_Details extends AppCompatActivity {
    Bitmap bitmap_barcode;
    String shipment_amount;
     int shiiping_id;

    String mode;
    String method_chosen = "";
    String comment;
    RecyclerView sv_shipping,shipping_method;
    public static TextView tracking_number;
    TextView sm_text,txtshipmentTitle;
    CheckBox ckbCus;

    String ckbNO1, ckbNC1, ckbNV1 = null;
    Button btnSubmit;

    EditText etComment;
    HorizontalScrollView mainScrollView;
    HorizontalScrollView scrollscroll;
    TextView couriertxt;

    ExpandAdapter Adapter;
    List<String> listGroup;
    List<String> listGroup1;

    double display_final_price_w_tax;
    TextToSpeech textToSpeech;
    String orderhistory_id ="";
    String status_descr = "";

   /**
    * The text "null" marks that there is no tracking number. update_popup leaves the tracking
    * field untouched in that case, while shipping_popup replaces the marker with an empty string.
    */
   String group_name = null, shipping = null, shipment_name = null, tracking_num = "null", shipping_mtd = null;
    String check1 = null, check2 = null, check3 = null, shippingmtd = null, trackingNo = null;

    Context pageContext;
    String barcode_order = "";
    int barcode_height = 0;
    int barcode_width = 0;
    ArrayList<Model_Courier> model_couriers = new ArrayList<>();
    ArrayList<Model_Action> model_actions = new ArrayList<>();

    String button_color;
    String toolbar_color;
    String secondary_color;

    // Sizes the list to its groups plus the children of expanded groups; the given group counts as toggled.
    private void setListViewHeight1(ExpandableListView listView,int group) {
        ExpandableListAdapter elistAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // The width is fixed to the list's current width, and the height is left unspecified so
        // that each row reports its natural height. Before the list is laid out, its width is 0
        // and rows are measured at zero width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < elistAdapter.getGroupCount(); i++) {
            View groupItem = elistAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // This is an exclusive-or. A group's children are counted when it is expanded, except
            // for the given group, whose state is taken as about to flip. For example, with group
            // 0 expanded, group 1 collapsed and group = 1, the children of both groups are
            // counted.
            if (((listView.isGroupExpanded(i)) && (i!=group)) || ((!listView.isGroupExpanded(i)) && (i == group))){
                for (int j = 0; j < elistAdapter.getChildrenCount( i ); j++) {
                    View listItem = elistAdapter.getChildView( i , j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between groups, so 3 groups give 2 dividers. With no groups the factor
        // is -1, and the small-height fallback below then applies.
        int height = totalHeight + (listView.getDividerHeight() * (elistAdapter.getGroupCount() - 1));
        // Any total under 10 px, including an empty list, falls back to a fixed height of 200 px
        // so the list stays visible.
        if(height<10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    // Sizes the list to its groups plus the children of expanded groups; the given group counts as toggled.
    private void setListViewHeight(ExpandableListView listView,int group) {
        ExpandableListAdapter elistAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.EXACTLY);
        for (int i = 0; i < elistAdapter.getGroupCount(); i++) {
            View groupItem = elistAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // This is an exclusive-or: the given group's expansion state is treated as already
            // toggled, so the height can be set before the list changes it.
            if (((listView.isGroupExpanded(i)) && (i!=group)) || ((!listView.isGroupExpanded(i)) && (i == group))){
                for (int j = 0; j < elistAdapter.getChildrenCount( i ); j++) {
                    View listItem = elistAdapter.getChildView( i , j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }

        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + (listView.getDividerHeight() * (elistAdapter.getGroupCount() - 1));
        if(height<10)
            height = 200;
        params.height = height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    /**
     * The adapter must be notified after every change to the group list, or the list keeps showing
     * stale groups.
     */
    private void initListData() {
        listGroup.add("Customer Information");
        Adapter.notifyDataSetChanged();
    }
    private void initListData1() {
        listGroup1.add("Promotion");
        Adapter.notifyDataSetChanged();
    }


    private void update_popup()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_update_order_information, null);
        mainScrollView = (HorizontalScrollView) dialoglayout.findViewById(R.id.sv_shipping_scroll);
        sv_shipping = (RecyclerView) dialoglayout.findViewById(R.id.sv_shipping);
        scrollscroll = (HorizontalScrollView) dialoglayout.findViewById(R.id.shipping_scroll);
        shipping_method = (RecyclerView) dialoglayout.findViewById(R.id.shipping_method);
        sm_text = (TextView) dialoglayout.findViewById(R.id.sm_text);
        btnSubmit = (Button) dialoglayout.findViewById(R.id.btnSubmit);
        etComment = (EditText) dialoglayout.findViewById(R.id.etComment);
        System.out.println("Model couriers size: ");
        // Each RecyclerView gets a layout manager and adapter only when its list has items.
        // Otherwise it is left empty.
        if(model_couriers.size() > 0) {

            shipping_method.setLayoutManager(new LinearLayoutManager(pageContext, RecyclerView.HORIZONTAL, false));
            shipping_method.setAdapter( new Action2Adapter(pageContext, model_couriers));
        }


        if(model_actions.size()>0){
            LinearLayoutManager linearLayout = new LinearLayoutManager( pageContext,RecyclerView.HORIZONTAL,false);
            sv_shipping.setLayoutManager( linearLayout);
            sv_shipping.setAdapter( new ActionAdapter( pageContext, model_actions));
            sv_shipping.clearFocus();
            mainScrollView.fullScroll(View.FOCUS_UP);
        }
        CheckBox ckbdepartment = (CheckBox) dialoglayout.findViewById(R.id.ckbdepartment);
        CheckBox ckbvendor = (CheckBox) dialoglayout.findViewById(R.id.ckbvendor);
        CheckBox ckbCustomer = (CheckBox) dialoglayout.findViewById(R.id.ckbCus);
        LinearLayout email_big_layout = (LinearLayout) dialoglayout.findViewById(R.id.email_big_layout);
        LinearLayout liner1 = (LinearLayout) dialoglayout.findViewById(R.id.linerTack);
        LinearLayout liner2 = (LinearLayout) dialoglayout.findViewById(R.id.linerCarier);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        ImageView imageVie = (ImageView) dialoglayout.findViewById(R.id.exitBtn_img);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);

        ImageView Imvqr = (ImageView) dialoglayout.findViewById(R.id.btnqr);
        // This is reassigned by every popup, so the static field always refers to the tracking
        // view of the most recently built popup.
        tracking_number = (TextView) dialoglayout.findViewById(R.id.etTrackingNumber);
        couriertxt = (TextView) dialoglayout.findViewById(R.id.etCourier);
        TextView txtGroupName =   (TextView) dialoglayout.findViewById(R.id.txtGroupNameTitle);


        System.out.println( "Tracking number: "+tracking_num );
        if(tracking_num != "null")
            tracking_number.setText(tracking_num);
        couriertxt.setText(shipping);
        sm_text.setText(shipment_name);
        // The submit button starts in the outlined, unselected style.
        setButtonService( false, btnSubmit );
        btnSubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags below are only ever set to "Y" here and never reset. Once a box has
                // been submitted checked, its flag stays "Y" for later submits from this activity.
                shippingmtd = method_chosen;
                trackingNo = tracking_number.getText().toString();
                if (ckbdepartment.isChecked()) {
                    check1 = "Y";
                }
                if (ckbvendor.isChecked()) {
                    check2 = "Y";
                }
                if (ckbvendor.isChecked()) {
                    check3 = "Y";
                }
                comment = etComment.getText().toString();
                mode = "update_details";
                UpdateShippingV2 updateShipping = new UpdateShippingV2( mode,trackingNo,shipping_mtd,comment,check1,check2,check3,shiiping_id);
                updateShipping.execute();
            }
        } );
        txtGroupName.setText(group_name);

        // The scan screen is started as a separate activity. This popup stays open underneath it.
        Imvqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent( getApplicationContext(), ScanCodeActivity.class );
                startActivity( returnIntent );
            }
        });


        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left. The first
        // four values round only the top corners, by 30 px.
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(getResources().getColor( R.color.white ));

        titleLayout.setBackgroundDrawable(gd);

        ImageViewCompat.setImageTintList(imageVie, ColorStateList.valueOf(getResources().getColor(R.color.black)));

        Dialog barcode_dialog = new Dialog(pageContext);
        barcode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barcode_dialog.setContentView(dialoglayout);
        barcode_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(barcode_dialog.getWindow().getAttributes());
        // Full width plus bottom gravity makes the dialog appear as a sheet along the bottom of
        // the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window background is made transparent so that the rounded corners of the layout show
        // through.
        barcode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        barcode_dialog.getWindow().setAttributes(lp);
        barcode_dialog.getWindow().setGravity(Gravity.BOTTOM);
        barcode_dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                barcode_dialog.dismiss();
            }
        });


    }
    public void setButtonService(boolean isChecked, Button buttonService) {
        if (!isChecked) {
            // outlined background


            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(10);
            gd.setColor(getResources().getColor( R.color.white ));
            // secondary_color must be a colour string that Color.parseColor accepts, such as
            // "#RRGGBB". Otherwise this line throws.
            gd.setStroke(2, Color.parseColor(secondary_color));
            buttonService.setBackgroundDrawable(gd);

        } else {
            // filled background

            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadii(new float[]{15, 15, 15, 15,15, 15, 15, 15});
            // The selected state always uses this fixed fill and ignores the theme colours.
            gd.setColor(Color.parseColor("#ffcc00"));
            buttonService.setBackgroundDrawable(gd);


        }

    }
    private void shipping_popup()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_shipping_information, null);
        mainScrollView = (HorizontalScrollView) dialoglayout.findViewById(R.id.sv_shipping_scroll);
        sv_shipping = (RecyclerView) dialoglayout.findViewById(R.id.sv_shipping);
        scrollscroll = (HorizontalScrollView) dialoglayout.findViewById(R.id.shipping_scroll);
        shipping_method = (RecyclerView) dialoglayout.findViewById(R.id.shipping_method);
        sm_text = (TextView) dialoglayout.findViewById(R.id.sm_text);
        btnSubmit = (Button) dialoglayout.findViewById(R.id.btnSubmit);
        etComment = (EditText) dialoglayout.findViewById(R.id.etComment);
        System.out.println( "The model size: "+model_couriers.size() );

        txtshipmentTitle =  (TextView) dialoglayout.findViewById(R.id.txtshipmentTitle);
        CheckBox ckbNCus = (CheckBox) dialoglayout.findViewById(R.id.ckbNotifyCus);
        CheckBox ckbNVen = (CheckBox) dialoglayout.findViewById(R.id.ckbNotifyVend);
        CheckBox ckbNOrt = (CheckBox) dialoglayout.findViewById(R.id.ckbNotifyDepartment);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        ImageView imageVie = (ImageView) dialoglayout.findViewById(R.id.exitBtn_img);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);

        ImageView Imvqr = (ImageView) dialoglayout.findViewById(R.id.btnqr);
        tracking_number = (TextView) dialoglayout.findViewById(R.id.etTrackingNumber);
        couriertxt = (TextView) dialoglayout.findViewById(R.id.etCourier);
        TextView txtGroupName =   (TextView) dialoglayout.findViewById(R.id.txtGroupNameTitle);
        System.out.println("Shipment amount in popup: "+shipment_amount);
        // shipment_amount must be non-null by this point, or the equals call throws.
        if(shipment_amount.equals("0")){
            txtshipmentTitle.setText("Shipment has created");
        }
        // This rewrites the field itself, so later popups see an empty string instead of the
        // marker.
        if(tracking_num == "null")
            tracking_num = "";
        tracking_number.setText(tracking_num);
        couriertxt.setText(shipping);
        sm_text.setText(shipment_name);



        System.out.println("Shipment amount in popup shipping= " +shipment_amount);
        if(shipment_amount.equals(0)){
            btnSubmit.setEnabled(true);
            Toast.makeText(this,"Shipment has been created! Unable to create shipment again",Toast.LENGTH_LONG).show();
        }
        else{
            btnSubmit.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shippingmtd = method_chosen;
                    trackingNo = tracking_number.getText().toString();
                    // These notify flags are only ever set to "Y" and never cleared between
                    // submits.
                    if (ckbNCus.isChecked()) {
                        ckbNC1 = "Y";
                    }
                    if (ckbNOrt.isChecked()) {
                        ckbNO1 = "Y";
                    }
                    if (ckbNVen.isChecked()) {
                        ckbNV1 = "Y";
                    }
                    System.out.println("CKBNC: in popup: " + ckbNC1);
                    mode = "update_details";
                    System.out.println("The method chosen: "+shippingmtd);
                }
            } );
        }

        txtGroupName.setText(group_name);

        Imvqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent( getApplicationContext(), ScanCodeActivity.class );
                startActivity( returnIntent );
            }
        });


        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(getResources().getColor( R.color.white ));

        titleLayout.setBackgroundDrawable(gd);

        ImageViewCompat.setImageTintList(imageVie, ColorStateList.valueOf(getResources().getColor(R.color.black)));

        Dialog barcode_dialog = new Dialog(pageContext);
        barcode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barcode_dialog.setContentView(dialoglayout);
        barcode_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(barcode_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        barcode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        barcode_dialog.getWindow().setAttributes(lp);
        barcode_dialog.getWindow().setGravity(Gravity.BOTTOM);
        barcode_dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                barcode_dialog.dismiss();
            }
        });


    }

    public String urlParameter()
    {
        // For example, mode "update_details", order 15 and an empty status give
        // "&mode=update_details&order_id=15&status=".
        return "&mode="+mode+"&order_id="+orderhistory_id+"&status="+status_descr;
    }

    public void confirmpopup(){
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_confirm_choice, null);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        TextView txttitle = (TextView) dialoglayout.findViewById(R.id.txtBigTitle);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);
        LinearLayout mainSLayout=(LinearLayout)dialoglayout.findViewById(R.id.main_layout);
        LinearLayout big = (LinearLayout) dialoglayout.findViewById(R.id.main);
        TextView txtOrderName =   (TextView) dialoglayout.findViewById(R.id.txtOrderName);
        TextView txtOrderDetail =   (TextView) dialoglayout.findViewById(R.id.txtOrderDetail);

        Button btnRedeem =   (Button) dialoglayout.findViewById(R.id.btnRedeemReport);
        Button btnGive =   (Button) dialoglayout.findViewById(R.id.btnGiveReport);


        String sName = "Order ID "+orderhistory_id;
        // The spoken message below reuses this formatted price, so the screen text and the speech
        // always match.
        String sDetail =  priceDisplay(display_final_price_w_tax);
        txtOrderName.setText(sName);
        txtOrderDetail.setText(sDetail);


        GradientDrawable gd2 = new GradientDrawable();
        gd2.setShape(GradientDrawable.RECTANGLE);
        gd2.setCornerRadius(5);
        gd2.setColor(Color.parseColor(secondary_color));


        btnGive.setBackgroundDrawable(gd2);
        btnGive.setTextColor(Color.parseColor(button_color));



        GradientDrawable gd3 = new GradientDrawable();
        gd3.setShape(GradientDrawable.RECTANGLE);
        gd3.setCornerRadius(5);
        gd3.setColor(Color.parseColor(secondary_color));


        btnRedeem.setBackgroundDrawable(gd3);
        btnRedeem.setTextColor(Color.parseColor(button_color));

        txttitle.setTextColor(getResources().getColor( R.color.white ));

        txttitle.setText("Payment Alert");

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(Color.parseColor(toolbar_color));
        titleLayout.setBackgroundDrawable(gd);

        GradientDrawable gd1 = new GradientDrawable();
        gd1.setShape(GradientDrawable.RECTANGLE);
        // This rounds only the bottom corners, so the body lines up under the title strip, whose
        // top corners are rounded.
        gd1.setCornerRadii(new float[]{0, 0, 0, 0, 30,30,30, 30});
        gd1.setColor(getResources().getColor( R.color.white ));

        mainSLayout.setBackgroundDrawable(gd1);

            // The blink animation runs on the whole body for as long as the alert is shown.
            Animation myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
            big.startAnimation(myanim);

        Dialog choice_dialog = new Dialog(pageContext);
        choice_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        choice_dialog.setContentView(dialoglayout);
        // The alert can only be closed through okButton. Touching outside the dialog and pressing
        // back are both disabled.
        choice_dialog.setCanceledOnTouchOutside(false);
        choice_dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(choice_dialog.getWindow().getAttributes());
        choice_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        choice_dialog.getWindow().setAttributes(lp);
        choice_dialog.getWindow().setGravity(Gravity.CENTER);
        choice_dialog.show();

        String FULL = sName+ " have not make payment! Total Amount is " +sDetail;

        System.out.println("Full : "+FULL);

        // A rate of 1.0 is normal speaking speed. Anything under 0.1 is raised to 0.1.
        float pitch = (float) 1;
        if (pitch < 0.1) pitch = 0.1f;

        textToSpeech.setSpeechRate(pitch);

        // QUEUE_FLUSH drops any speech still queued, so only this alert is heard.
        textToSpeech.speak(FULL, TextToSpeech.QUEUE_FLUSH, null);


        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                choice_dialog.dismiss();
            }
        });


    }

    private void custom_barcode_popup()
    {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_barcode, null);
        LinearLayout main_layout = (LinearLayout) dialoglayout.findViewById(R.id.main_layout);
        RelativeLayout titleLayout = (RelativeLayout) dialoglayout.findViewById(R.id.title_layout);
        Button okButton = (Button) dialoglayout.findViewById(R.id.exitBtn);
        ImageView imageVie = (ImageView) dialoglayout.findViewById(R.id.exitBtn_img);
        ImageView barcode = (ImageView) dialoglayout.findViewById(R.id.img_barcode);
        TextView txtContent =   (TextView) dialoglayout.findViewById(R.id.txtContent);

        main_layout.setBackgroundColor(getResources().getColor( R.color.white ));
        // A view inflated with a null root has no parent yet. This check only matters if the
        // layout is attached somewhere before the dialog takes it.
        if (dialoglayout.getParent() != null) {
            ((ViewGroup)dialoglayout.getParent()).removeView(dialoglayout);
        }

        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{30, 30, 30, 30,0,0,0,0});
        gd.setColor(getResources().getColor( R.color.white ));

        titleLayout.setBackgroundDrawable(gd);

        ImageViewCompat.setImageTintList(imageVie, ColorStateList.valueOf(getResources().getColor(R.color.black)));

        Dialog barcode_dialog = new Dialog(pageContext);
        barcode_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        barcode_dialog.setContentView(dialoglayout);
        barcode_dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(barcode_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        barcode_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        barcode_dialog.getWindow().setAttributes(lp);
        barcode_dialog.getWindow().setGravity(Gravity.BOTTOM);
        barcode_dialog.show();

        // The barcode's text is shown beneath it, so the order can still be read by eye if
        // scanning fails.
        txtContent.setText(barcode_order);

        // Reuse the cached barcode bitmap, generating it on first use
        if(bitmap_barcode!=null)
        barcode.setImageBitmap(bitmap_barcode);
        else{
            try {

                // The bitmap is drawn from barcode_order once and then cached. Later changes to
                // barcode_order or to the size fields are not drawn again. If encoding throws, the
                // bitmap stays null, the image is cleared, and the next opening of the popup tries
                // again.
                bitmap_barcode = encodeAsBitmap(barcode_order, BarcodeFormat.CODE_128, barcode_width, barcode_height);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            barcode.setImageBitmap(bitmap_barcode);
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                barcode_dialog.dismiss();
            }
        });
    }


}
