/*
 * Shows a menu of petition kinds. Each card opens a matching form screen with request code 0. When
 * any of those screens returns, this screen reports RESULT_OK to its caller and closes. onCreate
 * inflates the layout, initView binds the views, and onClickEvent then attaches listeners to the
 * bound fields, so initView must run first. The name card chooses between two forms using a stored
 * boolean that is read at tap time.
 */
package com.selvefen.lottery.glolottery.Profile.Petition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selvefen.lottery.agent.R;

import app.security.SecureStorage;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddPetitionTypeActivity extends androidx.appcompat.app.AppCompatActivity {
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public RelativeLayout actionBar;
    public ImageView backIcon;
    public TextView titleText;

    public ImageView nameIcon;
    public ConstraintLayout nameLayout;
    public TextView nameDetail;
    public TextView nameTitle;

    public ImageView contactIcon;
    public ConstraintLayout contactLayout;
    public TextView contactDetail;
    public TextView contactTitle;

    public ImageView addressIcon;
    public ConstraintLayout addressLayout;
    public TextView addressDetail;
    public TextView addressTitle;

    public ImageView storeIcon;
    public ConstraintLayout storeLayout;
    public TextView storeDetail;
    public TextView storeTitle;

    public ConstraintLayout deliveryAddressLayout;

    public ConstraintLayout serviceOtherLayout;

    /**
     * Looks up every view in the layout set by onCreate, so it must run after setContentView. An
     * id missing from that layout leaves its field null, and onClickEvent then skips that card's
     * listener.
     */
    public void initView() {
        backIcon = findViewById(R.id.imvBack_AddPetition);
        titleText = findViewById(R.id.txvTitleActionBar_AddPetition);
        actionBar = findViewById(R.id.rlyActionBar_AddPetition);

        nameIcon = findViewById(R.id.imvCardChangeName_AddPetition);
        nameTitle = findViewById(R.id.txvTitleCardChangeName_AddPetition);
        nameDetail = findViewById(R.id.txvDetailCardChangeName_AddPetition);
        nameLayout = findViewById(R.id.conChangeName_AddPetition);

        contactIcon = findViewById(R.id.imvCardChangeContact_AddPetition);
        contactTitle = findViewById(R.id.txvTitleCardChangeContact_AddPetition);
        contactDetail = findViewById(R.id.txvDetailCardChangeContact_AddPetition);
        contactLayout = findViewById(R.id.conChangeContact_AddPetition);

        addressIcon = findViewById(R.id.imvCardChangeAddress_AddPetition);
        addressTitle = findViewById(R.id.txvTitleCardChangeAddress_AddPetition);
        addressDetail = findViewById(R.id.txvDetailCardChangeAddress_AddPetition);
        addressLayout = findViewById(R.id.conChangeAddress_AddPetition);

        storeIcon = findViewById(R.id.imvCardChangeStore_AddPetition);
        storeTitle = findViewById(R.id.txvTitleCardChangeStore_AddPetition);
        storeDetail = findViewById(R.id.txvDetailCardChangeStore_AddPetition);
        storeLayout = findViewById(R.id.conChangeStore_AddPetition);

        deliveryAddressLayout = findViewById(R.id.conChangeDeliAddr_AddPetition);

        serviceOtherLayout = findViewById(R.id.conServiceOther_AddPetition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every card starts its form with code 0, so any return from a form lands here. resultCode
        // is not checked, so a form closed without saving still reports RESULT_OK and closes this
        // menu. PetitionActivity, which opens this menu with code 202, reloads its list on that
        // RESULT_OK.
        if (requestCode == 0) {
            setResult(Activity.RESULT_OK);
            this.finish();
        }
    }

    /**
     * Each listener is attached only when its view was found. A card missing from the layout
     * therefore does nothing when tapped and causes no crash.
     */
    public void onClickEvent() {
        if(backIcon != null) backIcon.setOnClickListener(v -> {
            this.finish();
        });
        if(nameLayout != null) nameLayout.setOnClickListener(v -> {

            // The flag is read again on every tap, so a changed stored value takes effect on the
            // next tap. True opens the association name form and false opens the plain name form.
            // PetitionActivity.onEditClick makes the same choice for request type "001".
            boolean isAsso = SecureStorage.companion.getBoolean(this, "isAsso");
            if (isAsso) {
                Intent intent = new Intent(this,PetitionAssosicationNameActivity.class);
                startActivityForResult(intent, 0);
            } else {
                Intent intent = new Intent(this,PetitionNameActivity.class);
                startActivityForResult(intent, 0);
            }


        });

        // These intents carry no "id" extra, unlike the edit intents in
        // PetitionActivity.onEditClick that reuse the same form screens.
        if(contactLayout != null) contactLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this,PetitionContactActivity.class);
            startActivityForResult(intent, 0);
        });

        if(addressLayout != null) addressLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this,PetitionAddressActivity.class);
            startActivityForResult(intent, 0);
        });

        if(storeLayout != null) storeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this,PetitionStoreActivity.class);
            startActivityForResult(intent, 0);
        });

        if(deliveryAddressLayout != null) deliveryAddressLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this,PetitionDeliveryAddressActivity.class);
            startActivityForResult(intent, 0);
        });

        if(serviceOtherLayout != null) serviceOtherLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this,PetitionServiceOtherActivity.class);
            startActivityForResult(intent, 0);
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_petition_type);

        // The listeners in onClickEvent read the fields that initView sets. Reversing these two
        // calls would leave every field null, so no listener would be attached.
        initView();
        onClickEvent();
    }
}
