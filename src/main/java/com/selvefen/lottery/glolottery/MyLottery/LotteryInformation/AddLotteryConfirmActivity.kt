/*
 * Shows the tickets passed as JSON in lotteryData. On confirm it hands all of the intent's extras
 * to LotterySavePresenter. The presenter answers through ConfirmView. showSuccess and showMessage
 * both show a dialog whose close button sets the result and finishes. onError keeps the screen
 * open for another try, and forceLogout sends the user to log in with request code 605.
 */
package com.selvefen.lottery.glolottery.MyLottery.LotteryInformation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OneButtonDialog
import app.lottery.model.LotteryData
import app.lottery.save.ConfirmView
import app.lottery.save.LotterySavePresenter
import app.security.AuthNavigator
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selvefen.lottery.agent.R
import lottery.ui.LotteryListAdapter

/**
 * The add wizard's last screen: the tickets with their prices, and the button that saves them
 * with the place and agent. Saved gives RESULT_OK; kept offline for later gives RESULT_FIRST_USER.
 */
class AddLotteryConfirmActivity : AppCompatActivity(), ConfirmView {

    /**
     * Created when the activity is constructed, before onCreate, with this activity as its view.
     */
    private val presenter = LotterySavePresenter(this, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_lottery_confirm)
        initView()
        onClickEvent()
    }

    override fun initView() {
        // A missing extra parses as "[]", which shows an empty list.
        val tickets: ArrayList<LotteryData> = Gson().fromJson(intent.getStringExtra("lotteryData") ?: "[]",
            object : TypeToken<ArrayList<LotteryData>>() {}.type)
        findViewById<RecyclerView>(R.id.rcvLottery_addLotteryConfirmAct)!!.apply {
            layoutManager = LinearLayoutManager(this@AddLotteryConfirmActivity)
            // The adapter is built inline over the parsed list. ViewHolder is abstract, so an
            // anonymous subclass wraps each inflated row.
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = tickets.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_lottery_add_confirm, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val ticket = tickets[position]
                    holder.itemView.findViewById<TextView>(R.id.txvLotteryNumber_itemLotteryAddConfirm)!!.text = ticket.number
                    holder.itemView.findViewById<TextView>(R.id.txvLotteryType_itemLotteryAddConfirm)!!.text = ticket.lotteryType
                    holder.itemView.findViewById<TextView>(R.id.txvRoundDate_itemLotteryAddConfirm)!!.text = LotteryListAdapter.drawDate(ticket.date)
                    // The price is rounded to a whole number; for example, 80.0 shows as "80".
                    holder.itemView.findViewById<TextView>(R.id.txvPrice_ItemLotteryAddConfirm)!!.text = String.format("%.0f", ticket.price)
                }
            }
        }
    }

    override fun onClickEvent() {
        findViewById<View>(R.id.imvBack_addLotteryConfirmAct)!!.setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.txvConfirm_addLotteryConfirmAct)!!.setOnClickListener {
            findViewById<View>(R.id.loading_addLotteryConfirmAct)!!.visibility = View.VISIBLE
            // Passes the whole extras Bundle, which may be null, rather than the parsed list.
            presenter.saveFromBundle(intent.extras)
        }
    }

    /**
     * The result is set only when the dialog's button is tapped, so the screen stays until the
     * user closes it.
     */
    private fun finishWith(message: String, result: Int) {
        findViewById<View>(R.id.loading_addLotteryConfirmAct)!!.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener {
            dialog.dismiss()
            setResult(result)
            finish()
        }
        dialog.show()
    }

    override fun showSuccess(message: String) = finishWith(message, Activity.RESULT_OK)

    override fun showMessage(message: String) = finishWith(message, Activity.RESULT_FIRST_USER)

    /**
     * The screen stays open and does not set a result, so confirm can be tapped again.
     */
    override fun onError(message: String, errorCode: String) {
        findViewById<View>(R.id.loading_addLotteryConfirmAct)!!.visibility = View.GONE
        val dialog = OneButtonDialog(this)
        dialog.setMessageText(message)
        dialog.setPrimaryButtonText(R.string.close)
        dialog.setPrimaryClickListener { dialog.dismiss() }
        dialog.show()
    }

    override fun forceLogout(message: String) {
        findViewById<View>(R.id.loading_addLotteryConfirmAct)!!.visibility = View.GONE
        // 605 is the request code for the login screen opened here.
        AuthNavigator.companion.forceLoginWithMessage(this, 605, message)
    }
}
