package com.selvefen.lottery.glolottery.TermsOfService;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selvefen.lottery.agent.R;

/**
 * Shows the terms of service from the app's resources. With "isShowOnly" (from the menu) it is
 * read only and the back button closes it; otherwise the user accepts (RESULT_OK) or declines.
 */
public final class TermsOfServiceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_service);
        boolean showOnly = getIntent().getBooleanExtra("isShowOnly", false);
        findViewById(R.id.imvBack_TermsOfService).setOnClickListener(v -> finish());
        findViewById(R.id.btnAccept_TermsOfService).setVisibility(showOnly ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnDeny_TermsOfService).setVisibility(showOnly ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnAccept_TermsOfService).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        findViewById(R.id.btnDeny_TermsOfService).setOnClickListener(v -> finish());
    }
}
