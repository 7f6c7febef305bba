/*
 * Loads the province list for a view, from the server or from the local Realm store, and always
 * ends by handing the stored rows to the view model. fetchProvinces calls the getProvincesList
 * operation asynchronously. A "00000" status that carries a list clears every stored Province row,
 * then inserts the new rows, sets the static isDataCached flag and reloads the list into the view.
 * A "10011" status makes the view force a logout. Every other outcome shows whatever rows are
 * already stored. Once isDataCached is set, later fetches on any instance skip the network.
 */
package app.lottery.province;

import android.content.Context;
import android.text.TextUtils;

import com.selvefen.lottery.glolottery.Connection.RetrofitService;

import app.api.ApiClient;
import app.api.RequestHeaders;
import app.api.model.Province;
import app.api.model.ProvinceDataModel;
import app.api.model.ProvinceView;
import app.realm.RealmOpener;
import app.security.SecureStorage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProvinceListPresenter extends RealmOpener {

	public static final Companion Companion = new Companion(null);

	public final Context context;

	/**
	 * Receives the loaded province list, and the logout message for a "10011" status.
	 */
	public final ProvinceView viewModel;

	/**
	 * Static, so it is shared by every presenter instance; only onProvincesSaved sets it, and
	 * nothing here clears it.
	 */
	public static boolean isDataCached;

	public ProvinceListPresenter(
		Context mContext,
		ProvinceView mViewModel
	) {
		super();
		Intrinsics.checkNotNullParameter(mContext, "mContext");
		Intrinsics.checkNotNullParameter(mViewModel, "mViewModel");
		this.context = mContext;
		this.viewModel = mViewModel;
	}

	/**
	 * These static bridges let the anonymous Retrofit callback reach the presenter's instance
	 * methods.
	 */
	public static final void loadStoredProvinces(ProvinceListPresenter presenter) {
		presenter.loadProvinceList();
	}

	public static final void persistProvinces(
		ProvinceListPresenter presenter,
		ArrayList provinceList,
		String lastUpdate
	) {
		presenter.replaceProvinceList(provinceList, lastUpdate);
	}

	public static final void notifyFailure(
		ProvinceListPresenter presenter,
		String message,
		String code
	) {
		presenter.refreshProvinceList(message, code);
	}

	/**
	 * Runs inside the async transaction on the background Realm that Realm passes in, not on the
	 * Realm the caller opened.
	 */
	public static final void writeProvinces(
		ArrayList provinceList,
		Realm transactionRealm
	) {
		Intrinsics.checkNotNullParameter(provinceList, "$dataList");
		transactionRealm.insert(provinceList);
	}

	/**
	 * Closes the Realm that saveProvinceList opened, so it must run only once per save.
	 */
	public static final void onProvincesSaved(
		Realm realm,
		ProvinceListPresenter presenter
	) {
		Intrinsics.checkNotNullParameter(realm, "$realm");
		Intrinsics.checkNotNullParameter(presenter, "presenter");
		realm.close();
		isDataCached = true;
		presenter.refreshProvinceList("", "");
	}

	/**
	 * A failed insert still closes the Realm and shows the stored rows, but leaves isDataCached
	 * false, so the next fetch calls the server again.
	 */
	public static final void onProvincesSaveFailed(
		Realm realm,
		ProvinceListPresenter presenter,
		Throwable error
	) {
		Intrinsics.checkNotNullParameter(realm, "$realm");
		Intrinsics.checkNotNullParameter(presenter, "presenter");
		realm.close();
		presenter.refreshProvinceList("", "");
	}

	public static final void clearProvinces(Realm transactionRealm) {
		transactionRealm.where(Province.class).findAll().deleteAllFromRealm();
	}

	/**
	 * Both outcomes of the clear step go on to save, so the new list is saved even when the delete
	 * failed.
	 */
	public static final void onProvincesCleared(
		Realm realm,
		ProvinceListPresenter presenter,
		ArrayList provinceList,
		String lastUpdate
	) {
		Intrinsics.checkNotNullParameter(realm, "$realm");
		Intrinsics.checkNotNullParameter(presenter, "presenter");
		Intrinsics.checkNotNullParameter(provinceList, "$dataList");
		Intrinsics.checkNotNullParameter(lastUpdate, "$dateAsOf");
		realm.close();
		presenter.saveProvinceList(provinceList, lastUpdate);
	}

	public static final void onProvincesClearFailed(
		Realm realm,
		ProvinceListPresenter presenter,
		ArrayList provinceList,
		String lastUpdate,
		Throwable error
	) {
		Intrinsics.checkNotNullParameter(realm, "$realm");
		Intrinsics.checkNotNullParameter(presenter, "presenter");
		Intrinsics.checkNotNullParameter(provinceList, "$dataList");
		Intrinsics.checkNotNullParameter(lastUpdate, "$dateAsOf");
		realm.close();
		presenter.saveProvinceList(provinceList, lastUpdate);
	}

	public final void fetchProvinces() {
		// With the flag set, no request is made and the stored rows are shown straight away.
		if (isDataCached) {
			this.refreshProvinceList("", "");
		} else {
			RetrofitService service = ApiClient.factory.createRetrofit(this.context)
					.create(RetrofitService.class);

			try {
				HashMap<String, String> params = RequestHeaders.factory
						.buildHeaders(this.context);
				params.put("operation", "getProvincesList");
				this.openRealm(this.context).close();
				CharSequence lastUpdate = SecureStorage.companion.getString(
						this.context,
						"lastUpdateProvince"
				);

				boolean lastUpdateEmpty = lastUpdate == null
						|| TextUtils.isEmpty(lastUpdate);

				Call<ProvinceDataModel> provinceCall = service.getProvince(params);
				Intrinsics.checkNotNull(provinceCall);
				// Retrofit runs these callbacks after fetchProvinces has returned, so the catch
				// below does not cover them.
				provinceCall.enqueue(new Callback<ProvinceDataModel>() {
					@Override
					public void onFailure(
						Call<ProvinceDataModel> call,
						Throwable t
					) {
						Intrinsics.checkNotNullParameter(call, "call");
						Intrinsics.checkNotNullParameter(t, "t");
						// The error text is passed along, but refreshProvinceList ignores it, so a
						// network failure simply shows the stored rows.
						ProvinceListPresenter.notifyFailure(
								ProvinceListPresenter.this,
								String.valueOf(t.getMessage()),
								""
						);
					}

					@Override
					public void onResponse(
						Call<ProvinceDataModel> call,
						Response<ProvinceDataModel> response
					) {
						Intrinsics.checkNotNullParameter(call, "call");
						Intrinsics.checkNotNullParameter(response, "response");
						// A response with no body, for example an unsuccessful HTTP response, goes
						// to the failure path with empty strings.
						if (response.body() != null) {
							// The "10011" check comes first: only a successful response whose
							// status code is exactly "10011" takes the logout branch at the end.
							if (!response.isSuccessful()
									|| response.body().getResponseStatus() == null
									|| !TextUtils.equals(
									response.body()
											.getResponseStatus()
											.getCode(),
									"10011"
							)) {
								if (response.isSuccessful()
										&& response.body().getResponseStatus() != null
										&& TextUtils.equals(
										response.body()
												.getResponseStatus()
												.getCode(),
										"00000"
								)) {
									// A null list keeps the stored rows and just reloads them; a
									// non-null list, even an empty one, replaces every stored row.
									if (response.body()
											.getResult()
											.getDataList() != null) {
										ArrayList<Province> dataList = response.body()
												.getResult()
												.getDataList();
										String dataAsOf = response.body()
												.getResult()
												.getDataAsOf();
										ProvinceListPresenter.persistProvinces(
												ProvinceListPresenter.this,
												dataList,
												dataAsOf
										);
									} else {
										ProvinceListPresenter.loadStoredProvinces(
												ProvinceListPresenter.this
										);
									}
								} else if (response.body()
										.getResponseStatus()
										!= null) {
									ProvinceListPresenter.notifyFailure(
											ProvinceListPresenter.this,
											response.body()
													.getResponseStatus()
													.getMessage(),
											response.body()
													.getResponseStatus()
													.getCode()
									);
								} else {
									ProvinceListPresenter.notifyFailure(
											ProvinceListPresenter.this,
											"Error",
											""
									);
								}
							} else {
								ProvinceView view = ProvinceListPresenter.this
										.getViewModel();
								String message = response.body()
										.getResponseStatus()
										.getMessage();
								view.forceLogout(message);
							}
						} else {
							ProvinceListPresenter.notifyFailure(
									ProvinceListPresenter.this,
									"",
									""
							);
						}
					}
				});
			} catch (Exception e) {
				// Catches exceptions raised while building the service, the headers or the call,
				// and then shows the stored rows.
				e.printStackTrace();
				this.refreshProvinceList(String.valueOf(e.getMessage()), "");
			}
		}
	}

	public final ProvinceView getViewModel() {
		return this.viewModel;
	}

	public final void loadProvinceList() {
		final ArrayList list = new ArrayList();
		final Realm realm = this.openRealm(this.context);
		RealmQuery<Province> query = realm.where(Province.class);
		RealmResults<Province> results = query.findAll();
		// copyFromRealm gives detached objects, which stay readable after the Realm is closed on
		// the next line.
		list.addAll(realm.copyFromRealm(results));
		realm.close();
		this.viewModel.setProvinceList(list);
	}

	public final void saveProvinceList(
		final ArrayList<Province> provinceList,
		final String lastUpdate
	) {
		// A null list does nothing: no Realm is opened, the view is not refreshed and the flag
		// stays unset.
		if (provinceList != null) {
			// This Realm stays open until onProvincesSaved or onProvincesSaveFailed closes it.
			final Realm realm = this.openRealm(this.context);
			realm.executeTransactionAsync(
					transactionRealm -> ProvinceListPresenter.writeProvinces(
							provinceList,
							transactionRealm
					),
					() -> ProvinceListPresenter.onProvincesSaved(
							realm,
							this
					),
					error -> ProvinceListPresenter.onProvincesSaveFailed(
							realm,
							this,
							error
					)
			);
		}
	}

	public final void replaceProvinceList(
		final ArrayList<Province> provinceList,
		final String lastUpdate
	) {
		// Opens the Realm that the clear callbacks close; the save step then opens its own.
		final Realm realm = this.openRealm(this.context);
		realm.executeTransactionAsync(
				transactionRealm -> ProvinceListPresenter.clearProvinces(transactionRealm),
				() -> ProvinceListPresenter.onProvincesCleared(
						realm,
						this,
						provinceList,
						lastUpdate
				),
				error -> ProvinceListPresenter.onProvincesClearFailed(
						realm,
						this,
						provinceList,
						lastUpdate,
						error
				)
		);
	}

	/**
	 * Ignores both message and code, so every failure path ends by showing the stored rows.
	 */
	public final void refreshProvinceList(String message, String code) {
		this.loadProvinceList();
	}

	public static final class Companion {

		public Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}
