/*
 * Lets the user choose how to start an over-price complaint: with a ticket in hand, which opens
 * the scan screen, or without one, which opens the complaint form directly. Views are looked up
 * lazily through findViewCached when onCreate binds the three click listeners. Whichever child
 * screen opens, its result comes back to onActivityResult. A result of RESULT_OK or 1 is passed up
 * to the caller and closes this screen. Any other result leaves this screen open so the user can
 * choose again.
 */
package com.selvefen.lottery.glolottery.Complain.CreateComplain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.ids.ViewIds;

import com.selvefen.lottery.agent.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ComplainOverPriceTypeActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();

    public ComplainOverPriceTypeActivity() {
        super();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindClickListeners runs, because findViewCached searches
        // it. There are no null checks, so a missing view id throws NullPointerException while the
        // listeners are bound.
        setContentView(R.layout.activity_complain_over_price_type);

        initView();
        bindClickListeners();
    }

    /**
     * Left empty; the views are looked up on demand in bindClickListeners.
     */
    public final void initView() {

    }

    // การใส่ listener แบบ explicit
    public final void bindClickListeners() {
        // This captured reference is the same object as ComplainOverPriceTypeActivity.this and is
        // used inside the anonymous listeners.
        final ComplainOverPriceTypeActivity activity = this;

        ((ImageView) findViewCached(ViewIds.imvBack_ComplainOverPriceType))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onBackClicked(v);
                    }
                });

        ((ConstraintLayout) findViewCached(ViewIds.conHaveLottery_ComplainOverPriceType))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onHaveLotteryClicked(v);
                    }
                });

        ((ConstraintLayout) findViewCached(ViewIds.conNotHaveLottery_ComplainOverPriceType))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onNotHaveLotteryClicked(v);
                    }
                });
    }

    // ====== Handlers ======

    private void onBackClicked(View v) {
        // Leaving this way sets no result, so the caller receives RESULT_CANCELED and keeps its
        // own screen open.
        onBackPressed();
    }

    private void onHaveLotteryClicked(View v) {
        Intent intent = new Intent(this, OverPriceWithLotteryScanActivity.class);
        startActivityForResult(intent, 1);
    }

    private void onNotHaveLotteryClicked(View v) {
        Intent intent = new Intent(this, ComplainOverPriceFormActivity.class);
        // False marks the no-ticket path; the scan screen opens the same form with true.
        intent.putExtra("isHaveLottery", false);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so both child screens are handled the same way. For
        // example, the form returns RESULT_OK, the scan screen passes RESULT_OK up, this screen
        // passes it up too, and ComplainTypeActivity then finishes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    // ====== Cache helper ======

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    /**
     * The first call for an id runs findViewById and stores the view, and later calls return the
     * stored view. A null result is not stored, so an id that is missing from the layout is
     * searched for again on every call. The cache is never cleared during the activity's life.
     */
    public View findViewCached(int id) {
        View v = _$_findViewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            if (v != null) _$_findViewCache.put(id, v);
        }
        return v;
    }

    public static final class Companion {
    }
}
