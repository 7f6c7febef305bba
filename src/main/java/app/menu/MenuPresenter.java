/*
 * Loads the app menu and performs logout for a MenuView. Each call builds a Retrofit service
 * through ApiClient and headers through RequestHeaders, sets the "operation" header, and enqueues
 * the request. Results arrive later in the callbacks, which report only through the view. A
 * response counts as a success only when the HTTP call succeeds, the status code is "00000" and
 * the status is "Success". fetchMenu turns a successful result list into MenuObjects filtered for
 * agents or guests.
 */
package app.menu;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.agent.R;
import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import kotlin.jvm.internal.Intrinsics;

import app.model.menu.MenuResultModel;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiClient;
import app.api.RequestHeaders;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.model.LogoutResponse;
import app.api.model.ResponseStatus;

public final class MenuPresenter {
    public final Context mContext;
    public final MenuView mView;

    public MenuPresenter(Context mContext, MenuView mViewModel) {
        this.mContext = mContext;
        this.mView = mViewModel;
    }

    /**
     * A transport failure reports a connection error; every response that arrives, whatever its
     * code, ends in onLogoutSuccess.
     */
    public void logout() {
        RetrofitService retrofit = (RetrofitService) ApiClient.factory.createRetrofit(this.mContext).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.mContext);
        headers.put("operation", "logout");
        retrofit.postLogout(headers).enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                mView.showConnectionError();
            }

            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                if (response.isSuccessful()) {
                    LogoutResponse body = response.body();
                    ResponseStatus responseStatus;
                    String code;
                    if (body != null && (responseStatus = body.getResponseStatus()) != null) {
                        code = responseStatus.getCode();
                    } else {
                        code = null;
                    }
                    // Code and then status are compared with null-safe equality, so a missing body
                    // or status falls through instead of throwing.
                    if (Intrinsics.areEqual(code, "00000")) {
                        LogoutResponse body2 = response.body();
                        ResponseStatus responseStatus2;
                        String status;
                        if (body2 != null && (responseStatus2 = body2.getResponseStatus()) != null) {
                            status = responseStatus2.getStatus();
                        } else {
                            status = null;
                        }
                        if (Intrinsics.areEqual(status, "Success")) {
                            mView.onLogoutSuccess();
                            return;
                        }
                    }
                }
                String message = null;
                LogoutResponse body = response.body();
                if (body != null) {
                    ResponseStatus responseStatus = body.getResponseStatus();
                    if (responseStatus != null) {
                        message = responseStatus.getMessage();
                    }
                }
                TextUtils.isEmpty(message);
                // The logout completes locally even when the server reports an error.
                mView.onLogoutSuccess();
            }
        });
    }

    /**
     * isAgent is captured for the callback, which uses it to filter the menu entries.
     */
    public void fetchMenu(final boolean isAgent) {
        RetrofitService retrofit = (RetrofitService) ApiClient.factory.createRetrofit(this.mContext).create(RetrofitService.class);
        HashMap<String, String> headers = RequestHeaders.factory.buildHeaders(this.mContext);
        headers.put("operation", "getAppMenu");
        retrofit.callGetMenu(headers).enqueue(new Callback<MenuResultModel>() {
            @Override
            public void onFailure(Call<MenuResultModel> call, Throwable t) {
                mView.showConnectionError();
            }

            @Override
            public void onResponse(Call<MenuResultModel> call, Response<MenuResultModel> response) {
                if (response.isSuccessful()) {
                    MenuResultModel menuListResponse = response.body();
                    MenuResultModel.ResponseStatus responseStatus;
                    String code;
                    if (menuListResponse != null && (responseStatus = menuListResponse.getResponseStatus()) != null) {
                        code = responseStatus.getCode();
                    } else {
                        code = null;
                    }
                    if (Intrinsics.areEqual(code, "00000")) {
                        MenuResultModel menuListResponse2 = response.body();
                        MenuResultModel.ResponseStatus responseStatus2;
                        String status;
                        if (menuListResponse2 != null && (responseStatus2 = menuListResponse2.getResponseStatus()) != null) {
                            status = responseStatus2.getStatus();
                        } else {
                            status = null;
                        }
                        if (Intrinsics.areEqual(status, "Success")) {
                            MenuResultModel menuListResponse3 = response.body();
                            // A successful status with a null result list shows nothing and no
                            // error; the return keeps it out of the error path.
                            if (menuListResponse3 != null && menuListResponse3.getResult() != null) {
                                MenuResultModel menuListResponse4 = response.body();
                                mView.showMenus(buildMenuObjects(isAgent, menuListResponse4 != null ? menuListResponse4.getResult() : null));
                            }
                            return;
                        }
                    }
                }
                // An HTTP error or any other code or status shows the server's message when it has
                // one, and otherwise the unable_to_connect_sever string.
                MenuResultModel menuListResponse5 = response.body();
                MenuResultModel.ResponseStatus responseStatus3;
                String message;
                if (menuListResponse5 != null && (responseStatus3 = menuListResponse5.getResponseStatus()) != null) {
                    message = responseStatus3.getMessage();
                } else {
                    message = null;
                }
                if (!TextUtils.isEmpty(message)) {
                    String message2 = null;
                    MenuResultModel menuListResponse6 = response.body();
                    if (menuListResponse6 != null) {
                        MenuResultModel.ResponseStatus responseStatus4 = menuListResponse6.getResponseStatus();
                        if (responseStatus4 != null) {
                            message2 = responseStatus4.getMessage();
                        }
                    }
                    mView.showError(message2);
                } else {
                    String string = mContext.getString(R.string.unable_to_connect_sever);
                    mView.showError(string);
                }
            }
        });
    }

    /**
     * Returns an empty list for null data and keeps the server's order for the entries it keeps.
     */
    public final ArrayList<MenuObject> buildMenuObjects(boolean isAgent, ArrayList<MenuResultModel.Result> data) {
        ArrayList<MenuObject> newMenus = new ArrayList<>();
        if (data != null) {
            for (MenuResultModel.Result item : data) {
                // fromKeyword gives null for a null or unknown keyword.
                MenuType menuType = MenuType.Companion.fromKeyword(item.getKeyword());
                // Items without an image or a name are dropped.
                if (item.getImage() != null && item.getName() != null) {
                    MenuObject menu;
                    // An unknown keyword becomes a link entry, with "" for a missing link, and is
                    // shown to agents and guests alike.
                    if (menuType == null) {
                        String link = item.getLink();
                        menu = new MenuObject(null, item.getName(), item.getImage(), link == null ? "" : link);
                    } else {
                        // Skip menus that are not shown to the current kind of user.
                        if ((!isAgent || !menuType.isVisibleToAgent()) && (isAgent || !menuType.isVisibleToGuest())) {
                            continue;
                        }
                        // Typed entries carry no link; the keyword "profile" is kept for an agent
                        // but skipped for a guest, and "login" the other way round.
                        menu = new MenuObject(menuType, item.getName(), item.getImage(), null);
                    }
                    newMenus.add(menu);
                }
            }
        }
        return newMenus;
    }
}
