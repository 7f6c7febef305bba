/*
 * Lets the user enter up to ten six-digit lottery numbers, by typing or by scanning a code, and
 * sends them with a chosen draw date to be checked, then opens CheckResultActivity with the
 * results. Typed rows share one integer id across their views: entryViews holds each row's
 * EditText and lotteryObjects holds the JSON object for each completed number, which
 * buildLotteryArray turns into the request. Scanned codes come from the in-place scanner
 * (handleResult) or from ScanQRCodeActivity (onScanResultReceived) and are checked for shape. They
 * are then looked up through periodLoader, and the waitingForQrResult flag lets onPeriodByLottery
 * match the ticket and send a one-number request. The draw date starts from the loader's reply to
 * the request made in initView, and picking a new date in the calendar dialog clears every row.
 */
package app.lanlalor

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.LanlaLor.CheckResult.CheckResultActivity
import com.selvefen.lottery.glolottery.ScanQR.ScanQRCodeActivity
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import app.api.model.CheckLotteryResultModel
import app.api.model.LotteryPeriod
import app.api.model.LotteryPeriodView
import app.dialog.OneButtonDialog
import app.dialog.TwoButtonDialog
import app.lottery.province.LotteryMasterLoader
import app.security.TicketMatcher
import calendar.LotteryCalendarDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import ly.count.android.sdk.Countly
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements the callbacks for the check requester, the period loader and the embedded scanner, so
 * replies from all three land in this fragment and update its views.
 */
class LanlaLorFragment : Fragment(), LanlaLorView, LotteryPeriodView,
    ZXingScannerView.ResultHandler {

    /**
     * Selected draw date, with month zero-based as Calendar uses it. The label shows the year plus
     * 543, so 2024 displays as 2567. All three stay 0 until onGetLast3 or a calendar pick sets
     * them.
     */
    private var day = 0
    private var month = 0
    private var year = 0
    /**
     * When false, the next six-character entry is not stored and the flag is set back to true
     * instead.
     */
    private var inputEnabled = true


    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Row id to its EditText. Its size is the row count, used for the ten-row limit and to find
     * the last row as container child size - 1, so it must stay in step with lotteryContainer's
     * children.
     */
    private val entryViews: HashMap<Int, EditText> = HashMap()
    /**
     * Row id to the JSON object sent for that row. An entry exists only once the row has held
     * exactly six characters, and it is removed when the row is emptied or deleted.
     */
    private val lotteryObjects: HashMap<Int, JSONObject> = HashMap()
    /**
     * Last id handed out; starting at -1 makes the first row 0, and clearAllRows resets it.
     */
    private var nextRowId = -1
    private var lastScanCode: String? = ""
    /**
     * Set just before a scanned code's period lookup and cleared by onPeriodByLottery, which
     * ignores any reply that arrives while it is false.
     */
    private var waitingForQrResult = false
    private var lotteryRequester: LotteryCheckRequester? = null
    private var periodLoader: LotteryMasterLoader? = null
    /**
     * Registered while the fragment is constructed, as the Activity Result API requires; results
     * from ScanQRCodeActivity are routed to onScanResultReceived.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result -> onScanResultReceived(result) }
    /**
     * Delete icon of the row that is currently alone; it is hidden so the last remaining row
     * cannot be removed, and shown again once a second row exists.
     */
    private var firstDeleteButton: ImageView? = null
    private var scannerView: ZXingScannerView? = null
    private var scanRadio: RadioButton? = null
    private var inputRadio: RadioButton? = null
    private var scanLayout: ConstraintLayout? = null
    private var inputLayout: ConstraintLayout? = null
    private var inputTypeGroup: RadioGroup? = null
    private var rootView: View? = null
    private var lotteryContainer: LinearLayout? = null
    private var addMoreButton: ImageView? = null
    private var dateLayout: LinearLayout? = null
    private var dateText: TextView? = null
    private var checkButton: TextView? = null
    private var scanQrButton: View? = null
    private var loadingView: LoadingViewSmall? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Ends a check started from either input path: hides the spinner and hands the results to
     * CheckResultActivity as a Gson JSON string under "lottery_result".
     */
    override fun onResultsReceived(result: List<CheckLotteryResultModel.Result>) {
        loadingView?.visibility = View.GONE
        val intent = Intent(requireContext(), CheckResultActivity::class.java)
        intent.putExtra("lottery_result", Gson().toJson(result))
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The order below matters: initView must find the views before listeners are bound, and
        // the first row can only be added once lotteryContainer is known.
        rootView = inflater.inflate(R.layout.fragment_reward_check22, container, false)
        initView()
        bindListeners()
        addLotteryRow()
        // Asks for the camera at start-up; if it is refused, onRequestPermissionsResult switches
        // the screen to typed input.
        checkCameraPermission()
        return rootView
    }

    /**
     * Returns false when any other row's field holds the same text; current is skipped by
     * identity, so a row never clashes with itself.
     */
    private fun isUniqueNumber(number: String, current: EditText): Boolean {
        ArrayList(entryViews.values)
        for ((_, value) in entryViews) {
            if (TextUtils.equals(value.text, number) && value != current) {
                return false
            }
        }
        return true
    }

    /**
     * True only if every row, empty ones included, holds exactly six characters. With no rows it
     * is true, which is why the caller also checks the array size.
     */
    private fun allNumbersComplete(): Boolean {
        for ((_, field) in entryViews) {
            if (field.text.length != 6) return false
        }
        return true
    }

    /**
     * Returns whether the camera is already granted. When it is not, this starts the permission
     * request and returns false at once, so onScanQrClicked does nothing until the user taps
     * again.
     */
    private fun checkCameraPermission(): Boolean {
        var allowed = true
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            allowed = false
            requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                503
            )
        }
        return allowed
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Resets all row state and adds one fresh row with id 0. Because lotteryObjects is emptied
     * first, addLotteryRow neither focuses that row nor raises the keyboard.
     */
    private fun clearAllRows() {
        nextRowId = -1
        lotteryObjects.clear()
        entryViews.clear()
        lotteryContainer!!.removeAllViews()
        addLotteryRow()
    }

    /**
     * The order comes from HashMap iteration, not from the on-screen row order, and each object
     * carries only lottery_num.
     */
    private fun buildLotteryArray(): JSONArray {
        val array = JSONArray()
        for ((_, obj) in lotteryObjects) {
            array.put(obj)
        }
        return array
    }

    private fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Does nothing when the fragment has no view or is not attached to an activity.
     */
    private fun hideKeyboardFor(fragment: Fragment) {
        fragment.view?.let { v ->
            fragment.activity?.let { act ->
                hideKeyboard(act, v)
            }
        }
    }

    private fun bindListeners() {
        inputTypeGroup!!.setOnCheckedChangeListener { group, id -> onInputTypeChanged(group, id) }
        addMoreButton?.setOnClickListener { view -> onAddMoreClicked(view) }
        dateLayout?.setOnClickListener { view -> onDateClicked(view) }
        scanQrButton?.setOnClickListener { view -> onScanQrClicked(view) }
        checkButton?.setOnClickListener { view -> onCheckRewardClicked(view) }
    }

    /**
     * The input radio shows the typed-entry layout and stops the camera; any other id, i.e. the
     * scan radio, shows the scanner and starts it.
     */
    private fun onInputTypeChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == R.id.rdoInput_lanlaLorFrg) {
            inputLayout!!.visibility = View.VISIBLE
            scanLayout!!.visibility = View.GONE
            stopScanner()
        } else {
            inputLayout!!.visibility = View.GONE
            scanLayout!!.visibility = View.VISIBLE
            startScanner()
        }
        hideKeyboardFor(this)
    }

    /**
     * The last row is child entryViews.size - 1. Under ten rows, a new row is added only when the
     * last row holds six characters; otherwise a dialog says the number is empty or badly formed.
     * At ten rows the limit dialog shows instead. Example: with 3 rows and the third holding
     * 12345, the format message appears.
     */
    private fun onAddMoreClicked(view: View) {
        val lastRow = lotteryContainer?.getChildAt(entryViews.size - 1) as ViewGroup
        val rowEditText = lastRow.getChildAt(0) as EditText
        val context = requireContext()
        val dialog = if (entryViews.size < 10) {
            if (rowEditText.text.isNotEmpty() && rowEditText.text.length == 6) {
                addLotteryRow()
                return
            }
            val errMsg = if (rowEditText.text.isEmpty()) {
                R.string.empty_lottery
            } else {
                R.string.format_lottery
            }
            OneButtonDialog(context).apply {
                setMessageResId(errMsg)
                setPrimaryButtonText(R.string.close)
            }
        } else {
            OneButtonDialog(context).apply {
                setMessageResId(R.string.lottery_limit)
                setPrimaryButtonText(R.string.close)
            }
        }
        dialog.show()
    }

    /**
     * More than one row, or a single non-blank row, counts as entered data, so the pick goes
     * through showChangeDateDialog for confirmation. Otherwise the date is applied and the rows
     * are reset straight away.
     */
    private fun onDateClicked(view: View) {
        val dialog = LotteryCalendarDialog(requireContext(),
            day, month, year, object : LotteryCalendarDialog.OnDateSelectedListener {
            override fun onDateSelected(chooseY: Int, chooseM: Int, chooseD: Int) {
                val firstRow = lotteryContainer?.getChildAt(0) as ViewGroup
                val firstEditText = firstRow.getChildAt(0) as EditText
                val viewCount = entryViews.size
                if (viewCount > 1 || viewCount == 1 && !firstEditText.text.isBlank()) {
                    showChangeDateDialog(chooseY, chooseM, chooseD)
                } else {
                    year = chooseY
                    month = chooseM
                    day = chooseD
                    val cal = Calendar.getInstance()
                    // Sets year, month and day of month in one call. For example, year 2024, month
                    // 2, day 16 formats as 16 and the March name in Thai, followed by 2567.
                    cal[year, month] = day
                    val formatted = SimpleDateFormat("d MMMM",
                        Locale("th", "TH")).format(cal.time)
                    dateText!!.text = "$formatted ${year + 543}"
                    clearAllRows()
                }
            }
        })
        dialog.show(parentFragmentManager, dialog.tag)
    }

    /**
     * Allowed while there are fewer than ten rows, or exactly ten with the last one still empty.
     * The scan activity receives the selected date as day, Thai month name and year plus 543.
     * Locale normalises the case of its arguments, so Locale("TH", "th") equals Locale("th",
     * "TH").
     */
    private fun onScanQrClicked(view: View) {
        if (checkCameraPermission()) {
            val lastRow = lotteryContainer?.getChildAt(entryViews.size - 1) as ViewGroup
            val rowEditText = lastRow.getChildAt(0) as EditText
            if (entryViews.size < 10 || entryViews.size == 10 && rowEditText.text.isEmpty()) {
                val intent = Intent(requireContext(), ScanQRCodeActivity::class.java)
                val cal = Calendar.getInstance()
                cal[year, month] = day
                intent.putExtra(
                    "date",
                    "${cal[Calendar.DAY_OF_MONTH]} ${cal.getDisplayName(
                        Calendar.MONTH, Calendar.LONG, Locale("TH", "th"))} ${cal[Calendar.YEAR] + 543}"
                )
                intent.putExtra(
                    "request_code",
                    503
                )
                resultLauncher.launch(intent)
            } else {
                val dialog = OneButtonDialog(requireContext()).apply {
                    setMessageResId(R.string.lottery_limit)
                    setPrimaryButtonText(R.string.close)
                }
                dialog.show()
            }
        }
    }

    /**
     * Sends only when at least one number is stored and every row has six characters. The month
     * goes out one-based, so a stored 2 is sent as "3". On failure the message depends only on the
     * first row: empty gives the empty-number text, anything else the format text, even when a
     * later row is the one at fault.
     */
    private fun onCheckRewardClicked(view: View) {
        val array = buildLotteryArray()
        val size = array.length()
        val dialog: OneButtonDialog
        if ((size > 0) && allNumbersComplete()) {
            loadingView!!.visibility = View.VISIBLE
            Countly.sharedInstance().recordEvent("enter_check_lottery")
            lotteryRequester?.checkLottery(array, day.toString(), (month + 1).toString(), year.toString())
            return
        } else {
            dialog = lotteryContainer?.getChildAt(0).run {
                val firstRow = this as ViewGroup
                val firstEditText = firstRow.getChildAt(0) as EditText
                val context = requireContext()
                if (firstEditText.text.isEmpty()) {
                    OneButtonDialog(context).apply {
                        setMessageResId(R.string.empty_lottery)
                        setPrimaryButtonText(R.string.close)
                    }
                } else {
                    OneButtonDialog(context).apply {
                        setMessageResId(R.string.format_lottery)
                        setPrimaryButtonText(R.string.close)
                    }
                }
            }
        }
        dialog.show()
    }

    private fun dismissLogoutDialog(dialog: OneButtonDialog, view: View) {
        dialog.dismiss()
    }

    private fun dismissErrorDialog(dialog: OneButtonDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Reached only from the OK button of showChangeDateDialog. It takes the same steps as the
     * direct path in onDateClicked and ends with all rows cleared.
     */
    private fun onChangeDateConfirmed(dialog: TwoButtonDialog, chooseY: Int,
                                      chooseM: Int, chooseD: Int, view: View) {
        dialog.dismiss()
        year = chooseY
        month = chooseM
        day = chooseD
        val cal = Calendar.getInstance()
        cal[year, month] = day
        val formatted = SimpleDateFormat("d MMMM",
            Locale("th", "TH")).format(cal.time)
        dateText!!.text = "$formatted ${year + 543}"
        clearAllRows()
    }

    /**
     * Called by the embedded scanner for each decoded code. A valid code stops the camera, shows
     * the spinner and starts the period lookup, whose answer returns in onPeriodByLottery. An
     * invalid code shows the format dialog and restarts the camera.
     */
    override fun handleResult(result: Result?) {
        val raw = result!!.text.toString()
        if (raw.isNotEmpty()) {
            try {
                // Expected code layout: NN-NN-NN-NNNNNN
                val type = arrayOf("-")
                // Example: 01-23-45-678901 splits into four parts of lengths 2, 2, 2 and 6 and
                // passes. 01-00-45-678901 fails because the second part is zero. A code with fewer
                // than four parts throws on indexing and lands in the catch.
                val parts = raw.split(*type)
                val serial = parts[0].toIntOrNull()
                val intVal = parts[1].toIntOrNull()
                val period = parts[2].toIntOrNull()
                val lotteryNum = parts[3].toIntOrNull()
                if (serial != null && parts[0].length == 2 && intVal != null && intVal != 0
                    && parts[1].length == 2 && period != null && parts[2].length == 2 && lotteryNum != null && parts[3].length == 6) {
                    waitingForQrResult = true
                    loadingView!!.visibility = View.VISIBLE
                    stopScanner()
                    // The first two parts and the whole code go to the loader; the whole text
                    // comes back as qrcode in onPeriodByLottery.
                    periodLoader?.fetchLotteryMaster(
                        3, parts[0], parts[1], raw
                    )
                } else {
                    OneButtonDialog(requireContext()).apply {
                        setMessageResId(R.string.format_lottery)
                        setPrimaryButtonText(R.string.close)
                    }.show()
                    startScanner()
                }
            } catch (ex: Exception) {
                OneButtonDialog(requireContext()).apply {
                    setMessageResId(R.string.format_lottery)
                    setPrimaryButtonText(R.string.close)
                }.show()
                startScanner()
            }
        }
    }

    private fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Gives the row layout, its EditText and its delete icon the same new id. That id keys both
     * maps and lets removeLotteryRow find the entries from the icon alone.
     */
    private fun addLotteryRow() {
        nextRowId++
        val inflater = LayoutInflater.from(requireContext())
        val row = inflater.inflate(R.layout.item_lottery_reward_check, null, false)
        val llY = row.findViewById<LinearLayout>(R.id.llyYourLotteryNumber_itemLotteryLanlaLor)!!
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.bottomMargin = resources.getDimensionPixelSize(R.dimen.padding10)
        llY.layoutParams = lp
        llY.id = nextRowId
        val edtInput = row.findViewById<EditText>(R.id.edtYourLotteryNumber_itemLotteryLanlaLor)!!
        val imvDelete = row.findViewById<ImageView>(R.id.imvDel_itemLotteryLanlaLor)!!
        edtInput.id = nextRowId
        edtInput.addTextChangedListener(LotteryNumberWatcher(edtInput))
        imvDelete.id = nextRowId
        imvDelete.setOnClickListener { view -> removeLotteryRow(imvDelete, llY, view) }
        entryViews[nextRowId] = edtInput
        // With more than one row, every delete icon is shown; a lone row's icon stays hidden and
        // is remembered in firstDeleteButton.
        if (entryViews.size > 1) {
            if (firstDeleteButton != null && firstDeleteButton!!.isGone) {
                firstDeleteButton?.visibility = View.VISIBLE
            }
            imvDelete.visibility = View.VISIBLE
        } else {
            firstDeleteButton = imvDelete
            imvDelete.visibility = View.GONE
        }
        lotteryContainer?.addView(llY)
        // Focus and keyboard are forced only when some number is already stored, so the first row
        // after start-up or a reset stays unfocused.
        if (lotteryObjects.isNotEmpty()) {
            edtInput.requestFocus()
            val imm by lazy {
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            }
            // Show the keyboard only when it is not already on screen
            val method = InputMethodManager::class.java.getMethod("getInputMethodWindowVisibleHeight")
            val height = method.invoke(imm) as Int
            if (height == 0) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
    }

    /**
     * Removes both map entries by the icon's id, then the row view. When one row is left, its icon
     * (child 1 of the row) is hidden and becomes firstDeleteButton, so that row cannot be deleted.
     */
    private fun removeLotteryRow(imvDelete: ImageView, llY: LinearLayout, view: View) {
        entryViews.remove(imvDelete.id)
        lotteryObjects.remove(imvDelete.id)
        lotteryContainer?.removeView(llY)
        if (entryViews.size <= 1) {
            val firstRow = lotteryContainer?.getChildAt(0) as ViewGroup
            val firstView = firstRow.getChildAt(1)
            if (firstView is ImageView) {
                firstDeleteButton = firstView
                firstView.visibility = View.GONE
            }
        }
    }

    /**
     * Starts in scan mode with the camera running, then asks the loader for periods for today's
     * date, passed as year, two-digit month and two-digit day. For example, 5 March 2024 is sent
     * as 2024, 03, 05.
     */
    override fun initView() {
        scannerView = rootView!!.findViewById(R.id.scnCamera_scanQRAct)
        inputTypeGroup = rootView!!.findViewById(R.id.rdgInputType_lanlaLorFrg)
        scanRadio = rootView!!.findViewById(R.id.rdoScan_lanlaLorFrg)
        inputRadio = rootView!!.findViewById(R.id.rdoInput_lanlaLorFrg)
        inputLayout = rootView!!.findViewById(R.id.conInput_lanlaLorFrg)
        scanLayout = rootView!!.findViewById(R.id.conScan_lanlaLorFrg)
        lotteryContainer = rootView!!.findViewById(R.id.llyMyLotteryNumber_lanlaLorFrg)
        addMoreButton = rootView!!.findViewById(R.id.imvAddMoreLottery_lanlaLorFrg)
        dateLayout = rootView!!.findViewById(R.id.llyDate_lanlaLorFrg)
        scanQrButton = rootView!!.findViewById(R.id.imvScanQRCode_lanlaLorFrg)
        checkButton = rootView!!.findViewById(R.id.txvCheckReward_lanlaLorFrg)
        dateText = rootView!!.findViewById(R.id.txvDate_lanlaLorFrg)
        loadingView = rootView!!.findViewById(R.id.loading_lanlaLorFrg)
        inputLayout!!.visibility = View.GONE
        scanLayout!!.visibility = View.VISIBLE
        startScanner()
        lotteryRequester = LotteryCheckRequester(requireContext(), this)
        // Cleared so that no period reply is treated as a ticket lookup until a scan sets it.
        waitingForQrResult = false
        periodLoader = LotteryMasterLoader(requireContext(), this)
        periodLoader?.fetchLotteryMaster(
            1,
            Calendar.getInstance()[Calendar.YEAR].toString(),
            String.format("%02d", Calendar.getInstance()[Calendar.MONTH] + 1),
            String.format("%02d", Calendar.getInstance()[Calendar.DAY_OF_MONTH])
        )
    }

    override fun onPause() {
        // The camera runs only in scan mode, so it is stopped here and restarted in onResume only
        // while the scan radio is checked.
        if (inputTypeGroup!!.checkedRadioButtonId == R.id.rdoScan_lanlaLorFrg) {
            stopScanner()
        }
        super.onPause()
    }

    private fun stopScanner() {
        scannerView?.stopCamera()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result means the request was interrupted. In that case or on denial, typed
        // input is selected, which stops the camera through onInputTypeChanged, and the scan
        // option is disabled.
        if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            inputTypeGroup?.check(R.id.rdoInput_lanlaLorFrg)
            scanRadio?.isEnabled = false
        }
    }

    /**
     * Restricts decoding to DATA_MATRIX; setting this fragment as handler on each start routes
     * decoded codes to handleResult.
     */
    private fun startScanner() {
        scannerView?.setLaserEnabled(true)
        scannerView?.setResultHandler(this)
        val formats = ArrayList<BarcodeFormat>().apply {
            add(BarcodeFormat.DATA_MATRIX)
        }
        scannerView?.setAspectTolerance(0.5f)
        scannerView?.setAutoFocus(true)
        scannerView?.setFormats(formats)
        scannerView?.startCamera()
    }

    /**
     * Cancel leaves the date and rows untouched; OK applies the pick through
     * onChangeDateConfirmed.
     */
    private fun showChangeDateDialog(chooseY: Int, chooseM: Int, chooseD: Int) {
        val dialog = TwoButtonDialog(requireContext())
        dialog.setTitle(R.string.confirm_delete_all_lottery)
        dialog.setMessageRes(R.string.change_reward_check_date)
        dialog.setCancelText(R.string.cancel)
        dialog.setOkText(R.string.ok)
        dialog.setOkListener { view ->
            onChangeDateConfirmed(dialog, chooseY, chooseM, chooseD, view)
        }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()
        if (inputTypeGroup!!.checkedRadioButtonId == R.id.rdoScan_lanlaLorFrg) {
            startScanner()
        }
    }

    /**
     * Shared failure path: restarts the camera if scan mode is on, since a valid scan stopped it,
     * hides the spinner and shows the given message.
     */
    override fun onError(errorMessage: String, errorCode: String) {
        if (inputTypeGroup!!.checkedRadioButtonId == R.id.rdoScan_lanlaLorFrg) {
            startScanner()
        }
        loadingView?.visibility = View.GONE
        OneButtonDialog(requireContext()).apply {
            setMessageText(errorMessage)
            setPrimaryButtonText(R.string.close)
            setPrimaryClickListener { view ->
                dismissErrorDialog(this, view)
            }
        }.show()
    }

    /**
     * Applies the date strings only when the list is non-empty. Month arrives one-based and is
     * stored zero-based, so "03" becomes 2. Parsing stops at the first non-numeric string, and the
     * exception is only printed.
     */
    override fun onGetLast3(result: ArrayList<LotteryPeriod>, date: String, month: String,
                            year: String) {
        loadingView?.visibility = View.GONE
        try {
            if (result.isNotEmpty()) {
                day = date.toInt()
                this@LanlaLorFragment.month = month.toInt() - 1
                this@LanlaLorFragment.year = year.toInt()
                val cal = Calendar.getInstance()
                cal[this@LanlaLorFragment.year, this@LanlaLorFragment.month] = day
                val formatted = SimpleDateFormat("d MMMM", Locale("th", "TH")).format(cal.time)
                dateText?.text = "$formatted ${this@LanlaLorFragment.year + 543}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onGetMonth(result: ArrayList<LotteryPeriod>) {
    }

    /**
     * Acts only after a scan has set waitingForQrResult, and clears the flag first so a repeated
     * reply is ignored. TicketMatcher pairs the scanned text with the period. A match is sent as
     * one object with number, set and period, using the period's own date rather than the one on
     * screen. No match, or any exception, shows the format dialog and restarts the camera.
     */
    override fun onPeriodByLottery(data: LotteryPeriod, qrcode: String) {
        loadingView?.visibility = View.GONE
        if (waitingForQrResult) {
            waitingForQrResult = false
            try {
                val lotteryData = TicketMatcher.companion.matchTicket(qrcode, data)
                if (lotteryData != null) {
                    Countly.sharedInstance().recordEvent("scan_check_lottery")
                    val array = JSONArray()
                    val obj = JSONObject()
                    obj.put("lottery_num", lotteryData.number.toString())
                    obj.put("set", lotteryData.set)
                    obj.put("period", lotteryData.period)
                    array.put(obj)
                    lotteryRequester?.checkLottery(
                        array, data.date!!, data.month!!, data.year!!
                    )
                } else {
                    OneButtonDialog(requireContext()).apply {
                        setMessageResId(R.string.format_lottery)
                        setPrimaryButtonText(R.string.close)
                    }.show()
                    startScanner()
                }
                loadingView!!.visibility = View.GONE
            } catch (ex: Exception) {
                ex.printStackTrace()
                OneButtonDialog(requireContext()).apply {
                    setMessageResId(R.string.format_lottery)
                    setPrimaryButtonText(R.string.close)
                }.show()
                startScanner()
            }
        }
    }

    override fun onCurrentPeriod(result: LotteryPeriod?) {
    }

    override fun onClickEvent() {
    }

    /**
     * Only shows the message; its button just closes the dialog.
     */
    override fun forceLogout(message: String) {
        OneButtonDialog(requireContext()).apply {
            setMessageText(message)
            setPrimaryButtonText(R.string.close)
            setPrimaryClickListener { view ->
                dismissLogoutDialog(this, view)
            }
        }.show()
    }

    /**
     * Handles codes returned by ScanQRCodeActivity with the same shape test as handleResult, but
     * neither touches the camera nor shows the spinner. A result other than RESULT_OK is ignored,
     * and so is a missing code extra, which becomes an empty string.
     */
    private fun onScanResultReceived(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            lastScanCode = result.data?.getStringExtra("code") ?: ""
            if (lastScanCode!!.isNotEmpty()) {
                try {
                    val type = arrayOf("-")
                    val parts = lastScanCode!!.split(*type)
                    val serial = parts[0].toIntOrNull()
                    val intVal = parts[1].toIntOrNull()
                    val period = parts[2].toIntOrNull()
                    val lotteryNum = parts[3].toIntOrNull()
                    if (serial != null && parts[0].length == 2 && intVal != null && intVal != 0
                        && parts[1].length == 2 && period != null && parts[2].length == 2 && lotteryNum != null && parts[3].length == 6) {
                        waitingForQrResult = true
                        periodLoader?.fetchLotteryMaster(
                            3, parts[0], parts[1], lastScanCode!!
                        )
                    } else {
                        OneButtonDialog(requireContext()).apply {
                            setMessageResId(R.string.format_lottery)
                            setPrimaryButtonText(R.string.close)
                        }.show()
                    }
                } catch (ex: Exception) {
                    OneButtonDialog(requireContext()).apply {
                        setMessageResId(R.string.format_lottery)
                        setPrimaryButtonText(R.string.close)
                    }.show()
                }
            }
        }
    }

    /**
     * One per row, bound to that row's EditText. It stores completed numbers in lotteryObjects and
     * switches the field between the empty style and the entered-number style.
     */
    inner class LotteryNumberWatcher(private val editText: EditText) : TextWatcher {
        private var largeFont = true

        /**
         * Stores only at exactly six characters. With several rows, a duplicate clears the field,
         * which re-runs this watcher with empty text and drops the row's entry, then shows a
         * warning. Otherwise the row's object is created or updated with lottery_num. Emptying a
         * field removes its entry.
         */
        override fun afterTextChanged(str: Editable) {
            val length = str.length
            if (length == 6) {
                if (inputEnabled) {
                    if (entryViews.size > 1) {
                        if (!isUniqueNumber(str.toString(), editText)) {
                            editText.text.clear()
                            OneButtonDialog(requireContext()).apply {
                                setMessageResId(R.string.same_lottery_number)
                                setPrimaryButtonText(R.string.close)
                            }.show()
                        } else {
                            val obj = lotteryObjects[editText.id] ?: JSONObject()
                            obj.put("lottery_num", editText.text.toString())
                            lotteryObjects[editText.id] = obj
                        }
                    } else {
                        val obj = lotteryObjects[editText.id] ?: JSONObject()
                        obj.put("lottery_num", editText.text.toString())
                        lotteryObjects[editText.id] = obj
                    }
                } else {
                    inputEnabled = true
                }
            }
            if (str.isEmpty()) {
                lotteryObjects.remove(editText.id)
            }
        }

        override fun beforeTextChanged(str: CharSequence, start: Int, count: Int, after: Int) {
        }

        /**
         * largeFont marks that the empty style is in effect, so the entered style is applied once
         * when typing starts rather than on every character. The empty style returns whenever the
         * field is cleared.
         */
        override fun onTextChanged(str: CharSequence, start: Int, before: Int, count: Int) {
            val typeface: Typeface
            if (str.isEmpty()) {
                largeFont = true
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.font16))
                val baseFont = ResourcesCompat.getFont(requireContext(), R.font.thaisans_font_set)
                typeface = Typeface.create(baseFont, Typeface.NORMAL)
            } else {
                if (!largeFont) {
                    return
                }
                largeFont = false
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.font18))
                val baseFont = ResourcesCompat.getFont(requireContext(), R.font.roboto_font_set)
                typeface = Typeface.create(baseFont, Typeface.BOLD)
            }
            editText.typeface = typeface
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): LanlaLorFragment {
            return LanlaLorFragment()
        }
    }
}
