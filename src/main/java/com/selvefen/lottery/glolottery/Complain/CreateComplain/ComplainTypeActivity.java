/*
 * Shows the complaint types that ComplainTypeLoader loads and sends the chosen type either into
 * the over-price flow or to the general complaint form. onCreate finds the views, binds the back
 * button, creates the presenter with this activity as its view, shows the loading view and asks
 * for the types. The presenter answers through showComplainTypes, onError or forceLogout. The
 * first row also needs a stored card number; without one, a dialog offers to log in again. Child
 * screens that finish with RESULT_OK or 1 make this screen pass the same result up and close.
 */
package com.selvefen.lottery.glolottery.Complain.CreateComplain;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.complain2.ComplainMasterDataModel;
import app.dialog.OneButtonDialog;
import app.dialog.TwoButtonDialog;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Login.LoginActivity;

import app.complaint.ComplainTypeLoader;
import app.complaint.ComplainTypeView;

import g5.ComplainTypeAdapter;

import app.security.AuthNavigator;
import app.security.SecureStorage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ComplainTypeActivity extends AppCompatActivity
        implements ComplainTypeView, ComplainTypeAdapter.Callback {

    public static final Companion Companion = new Companion();

    public ComplainTypeLoader presenter;

    public View loadingView;
    public RecyclerView recyclerView;
    public View backButton;

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_type);

        initView();
        onClickEvent();

        // The presenter is created after initView, so its callbacks find the view fields already
        // set. The loading view is shown before the request so that each callback can hide it.
        presenter = new ComplainTypeLoader(this, this);

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        presenter.loadComplainTypes();
    }

    // === ComplainTypeView methods ===

    @Override
    public void initView() {
        loadingView = findViewById(R.id.loading_ComplainType);
        recyclerView = findViewById(R.id.recComplainType_ComplainTypeAct);
        backButton = findViewById(R.id.imvBack_ComplainType);
    }

    @Override
    public void onClickEvent() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ComplainTypeActivity.this.onBackClicked(v);
                }
            });
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    public void showComplainTypes(ArrayList<ComplainMasterDataModel.Type> objects) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        if (recyclerView != null) {
            ComplainTypeAdapter adapter = new ComplainTypeAdapter(this, objects, this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onError(String message, String errorCode) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        OneButtonDialog dialog = new OneButtonDialog(ComplainTypeActivity.this);
        dialog.setMessageText(message);
        dialog.setPrimaryButtonText(R.string.close);
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplainTypeActivity.this.onErrorDialogCloseClicked(dialog, v);
            }
        });
        dialog.show();
    }

    private void onErrorDialogCloseClicked(OneButtonDialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public void forceLogout(String message) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        // Request code 2 matches the requestCode == 2 branch in onActivityResult, which reloads
        // the types on RESULT_OK and passes 1 up.
        AuthNavigator.companion.forceLoginWithMessage(this, 2, message);
    }

    // === ComplainTypeAdapter.Callback ===

    @Override
    public void onComplainItemClick(int position, ComplainMasterDataModel.Type complainType) {
        Intent intent;

        // The row position, not the type id, picks the over-price path, so it depends on the
        // over-price type being first in the list the presenter returns.
        if (position == 0) {
            String idCard = SecureStorage.companion.getString(this, "cardNo");

            // TextUtils.isEmpty is true for both null and "", so either value means no card number
            // is stored.
            if (TextUtils.isEmpty(idCard)) {
                // ต้องล็อกอินด้วยบัตรประชาชนก่อน
                final TwoButtonDialog dialog = new TwoButtonDialog(ComplainTypeActivity.this);
                dialog.setMessageRes(R.string.msg_login_with_idcard_only);
                dialog.setOkText(R.string.login_btn);
                dialog.setCancelText(R.string.close);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ComplainTypeActivity.this.onLoginDialogClicked(dialog, v);
                    }
                });
                dialog.show();
                return;
            }

            // ไปหน้าโอเวอร์ไพรซ์
            intent = new Intent(ComplainTypeActivity.this, ComplainOverPriceTypeActivity.class);
            // The type extra is 0 for the over-price screen and 1 for the general form; id and
            // name are added below for both.
            intent.putExtra("type", 0);
        } else {
            // ไปฟอร์ม complain ปกติ
            intent = new Intent(ComplainTypeActivity.this, ComplainFormActivity.class);
            intent.putExtra("type", 1);
        }

        intent.putExtra("id", complainType.getId());
        intent.putExtra("name", complainType.getName());

        // Both destinations use 501, so onActivityResult handles them together.
        startActivityForResult(intent, 501);
    }

    private void onLoginDialogClicked(TwoButtonDialog dialog, View v) {
        dialog.dismiss();

        // The stored gloId and authToken are removed before LoginActivity opens, so the login
        // starts without them. onActivityResult has no branch for request code 1, so returning
        // from this login leaves the list as it is.
        SecureStorage.Companion storage = SecureStorage.companion;
        storage.remove(this, "gloId");
        storage.remove(this, "authToken");

        Intent intent = new Intent(ComplainTypeActivity.this, LoginActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For example, the over-price chain finishes with RESULT_OK, and this screen returns
        // RESULT_OK and closes. A cancelled child with request code 501 matches no branch, so the
        // list stays open.
        if (requestCode == 501 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 501 && resultCode == 1) {
            setResult(1);
            finish();
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
                presenter.loadComplainTypes();
            } else if (resultCode == 1) {
                setResult(1);
                finish();
            }
        }
    }

    public static final class Companion {
    }
}
