/*
 * Shows the user's complaint list and lets them search it by keyword, filter it by type and
 * status, open a complaint's detail or start a new complaint. The activity is the view for
 * ComplainPresenter: each action shows the loading view and calls loadComplainList or
 * loadComplainMasterData, and the presenter answers through showComplainList, showFilterList,
 * forceLogout or onError. The stored requestType, statusType and keyword change only when a query
 * returns at least one row, so they always describe the list on screen. Filter options are fetched
 * once and then kept in typeList and statusList. A RESULT_OK from the create flow or from a forced
 * login reloads the list with the stored criteria.
 */
package com.selvefen.lottery.glolottery.Complain

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.complain.ComplainListView
import app.complain.ComplainPresenter
import app.complain.filter.ComplainFilterDialog
import app.complain2.ComplainListModel
import app.complain2.ComplainMasterDataModel
import app.dialog.OneButtonDialog
import app.security.AuthNavigator
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.Complain.ComplainDetail.NormalComplainDetailActivity
import com.selvefen.lottery.glolottery.Complain.ComplainDetail.OverPriceComplainDetailActivity
import com.selvefen.lottery.glolottery.Complain.CreateComplain.ComplainTypeActivity
import complain.ComplainAdapter

class ComplainMainActivity : androidx.appcompat.app.AppCompatActivity(), ComplainListView,
    ComplainAdapter.ComplainItemListener, ComplainFilterDialog.Listener {

    private var loadingView: View? = null
    private var addComplainButton: View? = null
    private var menuButton: View? = null
    private var filterButton: View? = null
    private var searchEdit: EditText? = null
    private var addLotteryListButton: View? = null

    private var complainRecycler: RecyclerView? = null

    private var lotteryListLayout: View? = null
    private var addLotteryLayout: View? = null

    private var presenter: ComplainPresenter? = null
    /**
     * These are the criteria of the last query that returned rows. They start empty and only
     * showComplainList assigns them.
     */
    private var requestType: String = ""
    private var statusType: String = ""
    private var keyword: String = ""
    /**
     * It stays empty until showFilterList fills it, and while it is empty the filter button
     * fetches master data instead of opening the dialog.
     */
    private var statusList: ArrayList<ComplainMasterDataModel.Type> =
        ArrayList()
    private var typeList: ArrayList<ComplainMasterDataModel.Type> =
        ArrayList()

    /**
     * Only RESULT_OK from the create flow (501) or from the forced login (605) reloads the list,
     * using the stored criteria. Any other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CREATE || requestCode == REQUEST_CODE_UNAUTHORIZED) {
                loadingView?.visibility = View.VISIBLE
                presenter?.loadComplainList(requestType, statusType, keyword)

            }
        }
    }

    override fun initView() {
        loadingView = findViewById(R.id.loading_complainMainAct)
        addComplainButton = findViewById(R.id.imvAddYourComplain)
        menuButton = findViewById(R.id.imvMenu_ComplainMainAct)
        filterButton = findViewById(R.id.imvFilter_ComplainMainAct)
        searchEdit = findViewById(R.id.edtLotterySearch_ComplainMainAct)
        addLotteryListButton = findViewById(R.id.imvAddYourLotteryList_ComplainMainAct)

        complainRecycler = findViewById(R.id.rcvComplain_ComplainMainAct)
        lotteryListLayout = findViewById(R.id.rlyLotteryList_ComplainMainAct)
        addLotteryLayout = findViewById(R.id.llyAddYourLottery_ComplainMainAct)
    }

    override fun onClickEvent() {
        addComplainButton?.setOnClickListener {
            openComplainType()
        }
        addLotteryListButton?.setOnClickListener {
            openComplainType()
        }
        menuButton?.setOnClickListener {
            onBackPressed()
        }

        filterButton?.setOnClickListener {
            // The filter lists are fetched once, on first use
            if (typeList.isEmpty() || statusList.isEmpty()) {
                loadingView?.visibility = View.VISIBLE
                // There is no dialog here; showFilterList opens it once the data arrives, so the
                // first click still ends in a dialog.
                presenter?.loadComplainMasterData()
            } else {
                val filterDialog = ComplainFilterDialog(
                    this,
                    statusList,
                    typeList,
                    statusType,
                    requestType,
                    this
                )
                filterDialog.show(supportFragmentManager, filterDialog.tag)
            }
        }

        // The search uses the field's current text rather than the stored keyword, which is
        // updated only if the search returns rows. Returning false leaves the action to the
        // editor's default handling.
        searchEdit?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadingView?.visibility = View.VISIBLE
                presenter?.loadComplainList(
                    requestType,
                    statusType,
                    searchEdit?.text.toString()
                )
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(searchEdit?.windowToken, 0)
            }
            false
        }
    }

    private fun openComplainType() {

        val intent = Intent(this, ComplainTypeActivity::class.java)
        startActivityForResult(
            intent,
            REQUEST_CODE_CREATE
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain_main)
        initView()
        onClickEvent()
        loadingView?.visibility = View.VISIBLE
        presenter = ComplainPresenter(this, this)
        // The first load uses the empty initial criteria, and the loading view stays up until a
        // presenter callback hides it.
        presenter?.loadComplainList(requestType, statusType, keyword)
    }

    /**
     * On results it creates a new layout manager and adapter on every call rather than updating
     * the existing adapter.
     */
    override fun showComplainList(
        objects: ArrayList<ComplainListModel.Result>,
        requestType: String,
        statusType: String,
        keyword: String
    ) {
        loadingView?.visibility = View.GONE
        if (objects.isNotEmpty()) {
            this.statusType = statusType
            this.requestType = requestType
            this.keyword = keyword
            lotteryListLayout?.visibility = View.VISIBLE
            addLotteryLayout?.visibility = View.GONE
            lotteryListLayout?.visibility = View.VISIBLE
            addLotteryLayout?.visibility = View.GONE
            complainRecycler?.layoutManager = LinearLayoutManager(this)
            val adapter = ComplainAdapter(
                this,
                objects,
                this
            )
            complainRecycler?.adapter = adapter
        } else {
            // If a list is already shown, an empty result leaves both that list and the stored
            // criteria untouched. Only when nothing has been shown yet does the empty "add
            // lottery" layout replace the list area.
            if (complainRecycler?.adapter == null) {
                lotteryListLayout?.visibility = View.GONE
                addLotteryLayout?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each list gets a leading "all" entry with empty id fields, followed by the server values,
     * and then the dialog opens with the current selections.
     */
    override fun showFilterList(filterList: ComplainMasterDataModel.Result) {
        loadingView?.visibility = View.GONE
        typeList.add(
            ComplainMasterDataModel.Type(
                "",
                getString(R.string.all),
                ""
            )
        )
        typeList.addAll(filterList.typeList)

        statusList.add(
            ComplainMasterDataModel.Type(
                "",
                getString(R.string.all),
                ""
            )
        )
        statusList.addAll(filterList.statusList)
        val filterDialog = ComplainFilterDialog(
            this,
            statusList,
            typeList,
            statusType,
            requestType,
            this
        )
        filterDialog.show(
            supportFragmentManager,
            filterDialog.tag
        )
    }

    override fun onComplainSelected(complain: ComplainListModel.Result) {
        // Only a typeId exactly equal to "OVER_PRICE" opens the over-price detail screen; every
        // other value, including null, opens the normal one. Both receive the complaint id as the
        // "id" extra.
        val intent =if (TextUtils.equals(complain.typeId, "OVER_PRICE")) {
            Intent(this, OverPriceComplainDetailActivity::class.java)
        } else {
            Intent(this, NormalComplainDetailActivity::class.java)
        }
        intent.putExtra("id", complain.id)
        startActivity(intent)
    }

    override fun forceLogout(message: String) {
        loadingView?.visibility = View.GONE
        // REQUEST_CODE_UNAUTHORIZED is passed so that, when RESULT_OK comes back, onActivityResult
        // reloads the list.
        AuthNavigator.companion.forceLoginWithMessage(this, REQUEST_CODE_UNAUTHORIZED, message)
    }

    override fun onError(message: String, errorCode: String) {
        loadingView?.visibility = View.GONE
        // Error code "80001" is shown as the empty layout instead of a dialog, but only while no
        // list has been shown. Once a list exists it falls through to the dialog.
        if(errorCode == "80001") {
            if (complainRecycler?.adapter == null) {
                lotteryListLayout?.visibility = View.GONE
                addLotteryLayout?.visibility = View.VISIBLE
                return
            }
        }
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            // This puts back the last keyword that produced rows, replacing search text whose
            // query failed.
            searchEdit?.setText(keyword)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The presenter takes requestType before statusType, the reverse of this callback's order. The
     * keyword comes from the live search field.
     */
    override fun onFilterSelected(statusType: String, requestType: String) {
        loadingView?.visibility = View.VISIBLE
        presenter?.loadComplainList(
            requestType,
            statusType,
            searchEdit?.text.toString()
        )
    }

    /**
     * These codes tell onActivityResult which launched screen is returning.
     */
    companion object {
        private const val REQUEST_CODE_CREATE = 501
        private const val REQUEST_CODE_UNAUTHORIZED = 605
    }
}
