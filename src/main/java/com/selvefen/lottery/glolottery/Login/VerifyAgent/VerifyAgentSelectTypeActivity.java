/*
 * Lets the user pick one of two verification paths before VerifyAgentActivity opens. Each card
 * starts that activity for request code 506 with an integer "type" extra: 2 for the agent card and
 * 1 for the Qoata card. When that activity returns an OK, cancelled or first-user result,
 * onActivityResult passes it on to this screen's caller and closes the screen. onCreate inflates
 * the layout and then wires the click listeners, which find their views through findCachedView.
 */
package com.selvefen.lottery.glolottery.Login.VerifyAgent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.ui.ids.ViewIds;

import com.selvefen.lottery.agent.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VerifyAgentSelectTypeActivity extends AppCompatActivity {
    /**
     * Holds views already found by id, so repeated lookups skip findViewById; findCachedView fills
     * it lazily.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();

    public static final void launchLanviVel(VerifyAgentSelectTypeActivity activity, View v) {
        Intent intent = new Intent(activity, VerifyAgentActivity.class);
        intent.putExtra("type", 2);
        // 506 is the only request code that onActivityResult reacts to.
        activity.startActivityForResult(intent, 506);
    }

    /**
     * Same as launchLanviVel but with "type" 1.
     */
    public static final void launchQoataVerify(VerifyAgentSelectTypeActivity activity, View v) {
        Intent intent = new Intent(activity, VerifyAgentActivity.class);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, 506);
    }

    public static final void onBackClick(VerifyAgentSelectTypeActivity activity, View v) {
        activity.onBackPressed();
    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // -1 is RESULT_OK, 0 is RESULT_CANCELED and 1 is RESULT_FIRST_USER. Any other result code,
        // or any other request code, leaves this screen open.
        if (i2 == -1 && i == 506) {
            setResult(-1);
            finish();
        } else if (i2 == 0 && i == 506) {
            setResult(0);
            finish();
        } else if (i2 == 1 && i == 506) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_agent_select_type);

        initView();
        onClickEvent();
    }

    public final void initView() {
    }

    /**
     * Must run after setContentView, because before the layout exists each lookup returns null.
     */
    public final void onClickEvent() {
        ((CardView) findCachedView(ViewIds.cardAgent)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                launchLanviVel(VerifyAgentSelectTypeActivity.this, view);
            }
        });
        ((CardView) findCachedView(ViewIds.cardQoata)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                launchQoataVerify(VerifyAgentSelectTypeActivity.this, view);
            }
        });
        ((ImageView) findCachedView(ViewIds.imvBack_VerifyAgentQoata)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackClick(VerifyAgentSelectTypeActivity.this, view);
            }
        });
    }

    public View findCachedView(int id) {
        Map<Integer, View> map = viewCache;
        View view = map.get(id);
        // A miss is not stored, so a later call for the same id tries findViewById again.
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                return null;
            }
            map.put(id, view);
        }
        return view;
    }
}
