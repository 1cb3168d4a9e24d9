/*
 * Saves and loads order records of type Model_OrderList through the default Realm. addOrder writes
 * one record in its own transaction. readOrderRecords refills model_orders with plain copies of
 * the stored vendor and admin orders, so the list stays usable after the Realm is closed.
 */
package com.app.sellerplus;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;

public class realm {

    /**
     * This instance is opened for each read and closed when the read ends.
     */
    Realm mRealm;

    /**
     * Opens a Realm, writes inside executeTransaction and closes the Realm in finally, so it is
     * released even if the write throws. A null order_id stores nothing. A primary-key clash on
     * copyToRealm is swallowed, and the transaction still commits without the new record. New
     * records start with statusred set to true.
     */
    private void addOrder(final String order_id,final long time_stamp,final String company_id) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        if(order_id != null) {
                            Model_OrderList myModel = new Model_OrderList();
                            myModel.realmSet$order_id(order_id);
                            myModel.realmSet$timestamp(time_stamp);
                            myModel.realmSet$statusred(true);
                            myModel.realmSet$company_id(company_id);
                            System.out.println("Order id in add order: "+myModel.realmGet$order_id());
                            realm.copyToRealm(myModel);
                        }
                    } catch (RealmPrimaryKeyConstraintException e) {
                        // error occurred
                    }
                }
            });
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    /**
     * Filled only by readOrderRecords, which clears it first, so it never keeps records from an
     * earlier read.
     */
    ArrayList<Model_OrderList> model_orders = new ArrayList<Model_OrderList>();
    private void readOrderRecords() {
        model_orders.clear();
        mRealm = Realm.getDefaultInstance();
        try {
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<Model_OrderList> results = realm.where(Model_OrderList.class).findAll();
                System.out.println("Resut size: " + results.size());
                for (Model_OrderList _model : results) {
                    // Copying into new, unmanaged objects keeps the list valid, because managed
                    // Realm objects become unusable once mRealm is closed in finally.
                    Model_OrderList myModel = new Model_OrderList();
                    // Only records whose type is "vendor" or "admin" are kept and any other type
                    // is skipped; both branches copy the same three fields.
                    if(_model.realmGet$type().equals("vendor")){
                        myModel.setOrder_id(_model.realmGet$order_id());
                        myModel.setCompany_id(_model.realmGet$company_id());
                        myModel.setStatus(_model.realmGet$status());
                        model_orders.add(myModel);
                    }
                    else if(_model.realmGet$type().equals("admin")){
                        myModel.setOrder_id(_model.realmGet$order_id());
                        myModel.setCompany_id(_model.realmGet$company_id());
                        myModel.setStatus(_model.realmGet$status());
                        model_orders.add(myModel);
                    }
                }
            }
        });
        } finally {
            mRealm.close();
        }
    }
}
