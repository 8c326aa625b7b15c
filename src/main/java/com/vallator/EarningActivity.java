/*
 * Shows the signed-in user's earnings screen and lets them file a payout request. onCreate
 * attaches two live database listeners, one on the user's profile node and one on their request
 * list, and hands both this activity so they can fill the public views and fields. The redeem
 * button opens a dialog that builds a PaymentRequest from the typed details and the current
 * balance. It then writes the request under usersRequest and sets the user's rupees to zero.
 * onDestroy detaches the same two listeners.
 */
package com.vallator;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.EarningProfileListener;
import app.listeners.PaymentRequest;
import app.listeners.PaymentRequestListener;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class EarningActivity extends AppCompatActivity {

    public TextView userNameView;
    public TextView coinsConversionView;
    public RecyclerView.Adapter adapter;
    public RecyclerView paymentHistoryList;
    public Button redeemButton;
    /**
     * Stays null until a radio option is checked in the dialog, and the submit handler refuses to
     * send while it is null.
     */
    public String paymentMethod = null;
    public TextView availableBalanceView;
    public FirebaseDatabase database;
    public TextView earnedView;
    /**
     * These static references are shared by every instance and are set again on each onCreate.
     */
    public static DatabaseReference usersRequestRef;
    public static DatabaseReference usersRef;
    public static DatabaseReference userBalanceRef;
    public List<PaymentRequest> payments;
    public DatabaseReference fdb, fDb;
    /**
     * The listener objects are kept so that onDestroy can remove exactly the instances that were
     * registered.
     */
    public ValueEventListener profileListener, requestListener;

    /**
     * Only read in this class, by the submit handler, which requires it to be at least 50.
     */
    public double balance;
    @Override
    public void onBackPressed() {
        BackNavigation.onBack(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning);

        String fontPath = "fonts/FredokaOneRegular.ttf";

        Typeface type = Typeface.createFromAsset(getAssets(), fontPath);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Toolbar toolbar = findViewById(R.id.toolbarE);
        toolbar.setTitle("Earning");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A signed-in user is required here, because getUid is called on the result of
        // getCurrentUser without a null check.
        String username = FirebaseAuth.getInstance().getCurrentUser().getUid();

        fdb = FirebaseDatabase.getInstance().getReference().child("users").child(username);
        // addValueEventListener returns the listener it was given, so the stored handle can be
        // passed to removeEventListener later.
        profileListener = fdb.addValueEventListener(new EarningProfileListener(this));

        String uuid = FirebaseAuth.getInstance().getCurrentUser().getUid();


        database = FirebaseDatabase.getInstance();
        usersRequestRef = database.getReference().child("usersRequest");
        usersRef = database.getReference().child("users");
        // This is the same node as usersRef, so the balance reset writes to users/<uid>/rupees.
        userBalanceRef = usersRef;

        // Points at the same path as usersRequestRef.child(uuid), so this listener follows exactly
        // the entries the redeem dialog writes.
        fDb = FirebaseDatabase.getInstance().getReference().child("usersRequest").child(uuid);
        requestListener = fDb.addValueEventListener(new PaymentRequestListener(this));

        payments = new ArrayList<>();


        paymentHistoryList = findViewById(R.id.recycle_payment_history);
        paymentHistoryList.setHasFixedSize(true);
        //use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        paymentHistoryList.setLayoutManager(llm);
        // With reverse layout and stack-from-end together, the adapter's last item is drawn at the
        // top, so entries appended later appear first.
        llm.setReverseLayout(true);
        llm.setStackFromEnd(true);


        userNameView = findViewById(R.id.userName);
        coinsConversionView = findViewById(R.id.goldCoinsConversion); //gold coins conversion
        redeemButton = findViewById(R.id.redeemBtn); //redeem button
        availableBalanceView = findViewById(R.id.avilBBal); //available balance
        earnedView = findViewById(R.id.earnDDelt); //actually earned view

        userNameView.setTypeface(type);
        coinsConversionView.setTypeface(type);
        redeemButton.setTypeface(type);
        availableBalanceView.setTypeface(type);
        earnedView.setTypeface(type);

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog only displays this text; the request it sends carries the balance
                // field instead.
                showRedeemDialog(coinsConversionView.getText().toString());

            }
        });

    }

    /**
     * Builds and wires the payout dialog, and all validation and writing happen in its submit
     * listener.
     */
    public final void showRedeemDialog(String amount) {

        //custom dialog
        final Dialog redeemDialog = new Dialog(this);
        redeemDialog.setContentView(R.layout.method_pay);
        redeemDialog.show();
        // Back presses and outside touches cannot close the dialog, so only the cancel button or a
        // successful submit dismisses it.
        redeemDialog.setCancelable(false);

        ImageButton btnCancel = (ImageButton) redeemDialog.findViewById(R.id.btn_cncl);
        TextView amountTextView = (TextView) redeemDialog.findViewById(R.id.text_pay_amount);
        final EditText infoEditText = (EditText) redeemDialog.findViewById(R.id.edit_info_text);
        RadioGroup radioGroup = (RadioGroup) redeemDialog.findViewById(R.id.selectOptionmethod);
        Button redDialogBtn = (Button) redeemDialog.findViewById(R.id.redeemBtnMethod);


        amountTextView.setText(amount);


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // When the group's check is cleared, checkedId is -1, no view is found and the
                // null check skips the update.
                RadioButton selectedMethod = (RadioButton) group.findViewById(checkedId);
                if (null != selectedMethod) {
                    // Any option whose text is not this literal falls into the else branch and is
                    // recorded as UPI.
                    if (selectedMethod.getText().equals("PAYTM")) {
                        infoEditText.setHint("Enter paytm number");
                        paymentMethod = "PAYTM";
                    }
                    else {
                        infoEditText.setHint("Enter upi id");
                        paymentMethod = "UPI";
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                redeemDialog.dismiss();
            }
        });


        redDialogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userName = FirebaseAuth.getInstance().getCurrentUser().getUid();
                // Both the info text and a chosen method must be present before the balance is
                // checked at all.
                if(!infoEditText.getText().toString().isEmpty() && paymentMethod != null) {

                    // For example, a balance of 49.99 shows "Insufficient Balance", while 50.0
                    // creates the request.
                    if (balance >= 50) {
                        PaymentRequest obj = new PaymentRequest(
                                userNameView.getText().toString(),
                                paymentMethod,
                                balance,
                                infoEditText.getText().toString(),
                                "Pending"
                        );

                        // push() on the root only produces a unique key, and the request is stored
                        // at usersRequest/<uid>/<key>.
                        String requestID = usersRequestRef.push().getKey();
                        usersRequestRef.child(userName).child(requestID).setValue(obj);
                        // This write is issued right after the request write, and neither waits
                        // for the other to complete.
                        userBalanceRef.child(userName).child("rupees").setValue(0);
                        Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
                        redeemDialog.dismiss();
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Insufficient Balance", Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(getApplicationContext(), "Please enter valid details", Toast.LENGTH_LONG).show();
                }

            }
        });

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        redeemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        redeemDialog.show();

    }

    @Override
    public void onDestroy() {
        // Both listeners are removed before super.onDestroy so that no database callbacks reach
        // the destroyed activity.
        fdb.removeEventListener(profileListener);
        fDb.removeEventListener(requestListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through the same BackNavigation path as the hardware
            // back button.
            case android.R.id.home:
                BackNavigation.onBack(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
