/*
 * Runs the agent profile screen. Once the view exists it wires click handlers, asks the
 * AgentPresenter for the profile, store details and news, and shows a shared loading indicator
 * until the presenter answers through the AgentView callbacks. Those callbacks fill the views,
 * cache the profile and store in fields that click handlers read later, and hide the indicator.
 * Screens started for a result, such as store edit, news detail and forced login, trigger reloads
 * in onActivityResult when they return RESULT_OK. A camera or gallery path turns a chosen image
 * into a recompressed JPEG for the round avatar, and isForceLogoutShown keeps a single forced
 * login open while suppressing error dialogs.
 */
package app.agent.presenter

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

import agent.card.AgentCardModel.Data

import app.api.model.AgentProfileModel
import app.api.model.StoreDetailModel
import app.dialog.AgentCardDialog
import app.dialog.ContactStaffDialog
import app.dialog.OneButtonDialog
import app.image.ImageUtils
import app.news.model.GetNewsTopicModel.Result
import app.security.AuthNavigator
import app.security.DateUtils
import app.ui.ids.ViewIds

import com.selvefen.lottery.agent.R
import com.selvefen.lottery.glolottery.News.NewsDetail.NewsDetailActivity
import com.selvefen.lottery.glolottery.Profile.AgentNews.AgentNewsActivity
import com.selvefen.lottery.glolottery.Profile.Assigned.AssignedActivity
import com.selvefen.lottery.glolottery.Profile.EditProfile.EditProfileActivity
import com.selvefen.lottery.glolottery.Profile.EditStore.EditStoreActivity
import com.selvefen.lottery.glolottery.Profile.Petition.PetitionActivity
import com.selvefen.lottery.glolottery.Profile.ProfileSetting.SettingActivity
import com.selvefen.lottery.glolottery.Profile.ReserveHistory.ReserveHistoryActivity
import com.selvefen.lottery.glolottery.UI.LoadingViewSmall



import ui.adapter.NewsAdapter

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Serves as the AgentView that the presenter reports to and as the click listener handed to every
 * NewsAdapter it builds.
 */
class ProfileFragment : Fragment(), AgentView, NewsAdapter.OnItemClickListener{
    /**
     * Assigned in onViewCreated, so any handler that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: AgentPresenter
    /**
     * Holds the inflated layout, and onViewCreated runs its setup only when this is non-null.
     */
    private var rootView : View? = null

    /**
     * Cached by showAgentProfile and null until the first profile arrives; until then the card
     * click does nothing and the edit-profile click shows an error.
     */
    private var agentProfile: AgentProfileModel.Result? = null
    /**
     * Set only when a store passes hasStoreInfo and never reset to null here; showAgentProfile
     * hides the loading indicator only once this is set.
     */
    private var storeInfo: StoreDetailModel.Result? = null
    /**
     * At most one error dialog is kept: onError dismisses the previous one before it creates a
     * replacement.
     */
    private var errorDialog: OneButtonDialog? = null

    private var imageUri: String = ""
    /**
     * Stays -1 until a profile loads, and is passed as the agent_type extra to the petition and
     * reserve-history screens.
     */
    private var agentType : Int = -1

    /**
     * Set by forceLogout and cleared when REQUEST_RELOAD_DATA comes back; while it is true,
     * onError shows nothing and forceLogout does not start a second login.
     */
    private var isForceLogoutShown = false

    companion object {
        /**
         * Request codes route the results: a permission grant under READ_EXTERNAL_STORAGE_REQUEST
         * opens the gallery, and one under REQUEST_ID_MULTIPLE_PERMISSIONS runs the camera path
         * again.
         */
        private const val READ_EXTERNAL_STORAGE_REQUEST = 101
        private const val REQUEST_ID_MULTIPLE_PERMISSIONS = 102
        private const val CAMERA_REQUEST = 301
        private const val GALLERY = 302
        private const val REQUEST_NEWS = 501
        private const val REQUEST_RELOAD_DATA = 605
        private const val REQUEST_STORE_DETAIL = 701

        /**
         * Takes no arguments, because all data is loaded after the view is created.
         */
        fun newInstance() : ProfileFragment {
             return ProfileFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the listeners need the inflated views, and the presenter must exist
        // before the three load calls below use it.
        if(rootView != null) {
            initView()
            onClickEvent()
            mPresenter = AgentPresenterImpl(context!!, this)
            // The three loads are independent and each callback may hide the shared indicator, so
            // it can disappear before all three have answered.
            mPresenter.loadAgentProfile()
            mPresenter.loadStoreDetail()
            mPresenter.loadNews("","")
            requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Loads the default image through the same center-crop then circle-crop transform used for
     * real photos, so the avatar is round before any profile arrives.
     */
    override fun initView() {
       Glide.with(context!!)
            .load(R.mipmap.img_profile_default)
            .apply(RequestOptions().transform(CenterCrop(), CircleCrop()))
            .placeholder(R.mipmap.img_profile_default)
            .into((requireView().findViewById<ImageView>(ViewIds.imvProfile_profileFrg)!!))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, except that any return from login clears isForceLogoutShown.
        // Any other result otherwise leaves the screen untouched.
        if(requestCode == REQUEST_RELOAD_DATA) isForceLogoutShown = false
        if(resultCode == RESULT_OK){
            when(requestCode){
                CAMERA_REQUEST -> {
                    try {
                        val contentURI = Uri.parse(imageUri);
                        if (null == contentURI)
                            return;

                        // Decodes the whole image into memory, and its byteCount sets the JPEG
                        // quality below.
                        val bitmap = MediaStore.Images.Media.getBitmap(context!!.contentResolver, contentURI);
                        val compressedImage = ByteArrayOutputStream();
                        // The quality falls as the bitmap grows. For a 4000x3000 ARGB bitmap of
                        // 48,000,000 bytes it is 100*(500000/48000000)*16 ≈ 16.7, which is
                        // compressed at quality 16. Any byteCount under 8,000,000 gives more than
                        // 100 and takes the quality-100 branch.
                        var imageQuality = 100 * (500000.toDouble() / bitmap.byteCount.toDouble()) * 16
                        if(imageQuality > 100){
                            // rotateBitmap gets both the bitmap and its file URI. Its result is
                            // force-unwrapped, so a null return ends in the catch and the avatar
                            // stays unchanged.
                            ImageUtils.INSTANCE.rotateBitmap(context as Activity, bitmap, contentURI)!!.compress(Bitmap.CompressFormat.JPEG, 100, compressedImage)
                        }else{
                            ImageUtils.INSTANCE.rotateBitmap(context as Activity, bitmap, contentURI)!!.compress(Bitmap.CompressFormat.JPEG, imageQuality.toInt(), compressedImage)
                        }

                        // In this method the bytes go only into the avatar view; nothing here
                        // stores or sends them.
                        val imgByte = compressedImage.toByteArray()
                        Glide.with(context!!)
            .load(imgByte)
                            .apply(RequestOptions().transform(CenterCrop(), CircleCrop()))
                            .into(requireView().findViewById<ImageView>(ViewIds.imvProfile_profileFrg)!!)
                    }catch(e : Exception){}
                }
                // Uses the same quality rule as the camera branch, but the URI comes from the
                // picker's result Intent and rotation goes through rotateBitmapFromUri.
                GALLERY -> {
                    try {
                        // A null Intent throws into the catch below, and a null URI returns with
                        // nothing changed.
                        val contentURI = data!!.data ?: return;

                        val bitmap = MediaStore.Images.Media.getBitmap(context!!.contentResolver, contentURI);
                        val compressedImage = ByteArrayOutputStream();
                        var imageQuality = 100 * (500000.toDouble() / bitmap.byteCount.toDouble()) * 16
                        if(imageQuality > 100){
                            ImageUtils.INSTANCE.rotateBitmapFromUri(context as Activity, bitmap, contentURI).compress(Bitmap.CompressFormat.JPEG, 100, compressedImage)
                        }else{
                            ImageUtils.INSTANCE.rotateBitmapFromUri(context as Activity, bitmap, contentURI).compress(Bitmap.CompressFormat.JPEG, imageQuality.toInt(), compressedImage)
                        }
                        val imgByte = compressedImage.toByteArray()
                        Glide.with(context!!)
            .load(imgByte)
                            .apply(RequestOptions().transform(CenterCrop(), CircleCrop()))
                            .into(requireView().findViewById<ImageView>(ViewIds.imvProfile_profileFrg)!!)
                    }catch(e : Exception){}
                }
                else -> {
                    // Each reload shows the indicator first, so the matching show callback can
                    // hide it when data arrives.
                    try {
                        when(requestCode){
                            // A successful store edit refetches only the store details.
                            REQUEST_STORE_DETAIL ->{
                                requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.VISIBLE
                                mPresenter.loadStoreDetail()
                            }
                            // Coming back from a news detail refreshes the short news list on this
                            // screen.
                            REQUEST_NEWS ->{
                                requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.VISIBLE
                                mPresenter.loadNews("","")
                            }
                            // After a successful forced login all three loads run again, just as
                            // on first view creation.
                            REQUEST_RELOAD_DATA ->{
                                isForceLogoutShown = false
                                requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.VISIBLE
                                mPresenter.loadAgentProfile()
                                mPresenter.loadStoreDetail()
                                mPresenter.loadNews("","")
                            }
                        }
                    }catch(e:Exception){}
                }
            }
        }
    }

    /**
     * Only the contact-staff row is looked up with ?.; every other lookup is force-unwrapped, so a
     * layout without one of those views throws here.
     */
    override fun onClickEvent() {
        requireView().findViewById<LinearLayout>(ViewIds.llyContactStaff_profileFrg)?.setOnClickListener { onContactStaffClick(it) }
        requireView().findViewById<LinearLayout>(ViewIds.llyCardUserInfo_profileFrg)!!.setOnClickListener { onCardUserInfoClick(it) }
        requireView().findViewById<LinearLayout>(ViewIds.llyUserInfo_profileFrg)!!.setOnClickListener { onUserInfoClick(it) }
        requireView().findViewById<TextView>(ViewIds.txvStoreEdit_profileFrg)!!.setOnClickListener { onStoreEditClick(it) }
        requireView().findViewById<LinearLayout>(ViewIds.llyPetition_profileAct)!!.setOnClickListener { onPetitionClick(it) }
        requireView().findViewById<LinearLayout>(ViewIds.llyLotteryBill_profileFrg)!!.setOnClickListener { onReserveHistoryClick(it) }
        requireView().findViewById<LinearLayout>(ViewIds.llyAssignedHistory_profileFrg)!!.setOnClickListener { onAssignedClick(it) }
        requireView().findViewById<LinearLayout>(ViewIds.llySetting_profileFrg)!!.setOnClickListener { onSettingClick(it) }
        requireView().findViewById<TextView>(ViewIds.txvViewAll_profileFrg)!!.setOnClickListener { onViewAllNewsClick(it) }
    }

    /**
     * The name-view check skips the whole update when the view no longer exists, for example when
     * the callback arrives after onDestroyView.
     */
    override fun showAgentProfile(result: AgentProfileModel.Result) {
        if(view?.findViewById<TextView>(ViewIds.txvNameSurname_profileFrg) != null){
            agentProfile = result
            agentType = result.agent_type
            // agent_type 2 hides the assigned-history, petition and agent-card rows together with
            // their dividers. Every other value, including unknown ones, shows them.
            if(result.agent_type != 2){
                requireView().findViewById<LinearLayout>(ViewIds.llyAssignedHistory_profileFrg)!!.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.llyPetition_profileAct)!!.visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.dividerPetition_profileFrg)!!.visibility = View.VISIBLE
                requireView().findViewById<View>(ViewIds.dividerAssigned_profileFrg)!!.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.llyCardUserInfo_profileFrg)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llyAssignedHistory_profileFrg)!!.visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.llyPetition_profileAct)!!.visibility = View.GONE
                requireView().findViewById<View>(ViewIds.dividerPetition_profileFrg)!!.visibility = View.GONE
                requireView().findViewById<View>(ViewIds.dividerAssigned_profileFrg)!!.visibility = View.GONE
                requireView().findViewById<LinearLayout>(ViewIds.llyCardUserInfo_profileFrg)!!.visibility = View.GONE
            }
            // The placeholder stays in the avatar until result.image loads, and it remains there
            // if loading fails.
            val photoService = Glide.with(context!!)
            .load(result.image)
                                .apply(RequestOptions().transform(CenterCrop(), CircleCrop()))
                                .placeholder(R.mipmap.img_profile_default)
            photoService.into(requireView().findViewById<ImageView>(ViewIds.imvProfile_profileFrg)!!)

            requireView().findViewById<TextView>(ViewIds.txvNameSurname_profileFrg)!!.text = result.name+" "+result.surname
            requireView().findViewById<TextView>(ViewIds.txvAgentType_profileFrg)!!.text = result.quota_type
            // The indicator is hidden here only once store data has been cached; showStoreDetail
            // and showNews hide it on their own.
            if(storeInfo != null)
                requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.GONE
        }
    }

    /**
     * Hides the indicator whenever the view exists. The store panel is filled only for a non-null
     * result that passes hasStoreInfo; otherwise the panels keep their current visibility and the
     * previous storeInfo stays cached.
     */
    @SuppressLint("SimpleDateFormat")
    override fun showStoreDetail(storeInfo: StoreDetailModel.Result?) {
        // A store counts as set up unless every store field is still empty
        fun hasStoreInfo(b: StoreDetailModel.Result): Boolean {
            // For example, a result whose storeName is "A" and whose other fields are empty counts
            // as set up. One with all strings null or empty and both coordinates 0 does not.
            return !(b.storeProvince.isNullOrEmpty() && b.storeName.isNullOrEmpty() && b.storeLat <= 0 && b.storeLong <= 0
                    && b.closeTime.isNullOrEmpty() && b.openTime.isNullOrEmpty())
        }

        if(view?.findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg) != null){
            requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.GONE
            if(storeInfo != null && hasStoreInfo(storeInfo)) {
                this.storeInfo = storeInfo
                requireView().findViewById<LinearLayout>(ViewIds.llyStoreInfo_profileFrg)!!.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(ViewIds.llyNoneStore_profileFrg)!!.visibility = View.GONE
                requireView().findViewById<TextView>(ViewIds.txvTimeEdited_profileFrg)!!.visibility = View.VISIBLE

                // The edit link's label changes to the edit wording only once a store exists.
                requireView().findViewById<TextView>(ViewIds.txvStoreEdit_profileFrg)!!.text = getString(R.string.store_edit)
                requireView().findViewById<TextView>(ViewIds.txvPlaceName_profileFrg)!!.text = orEmpty(storeInfo.storeName)

                // Hours appear only when both times are non-null. Each is parsed as HH:mm:ss and
                // printed without seconds, so "08:30:00" and "17:00:00" become "08:30 - 17:00".
                storeInfo.openTime?.let { s ->
                    storeInfo.closeTime?.let { e ->
                        val sdf = SimpleDateFormat("HH:mm:ss")
                        val opTime = Calendar.getInstance()
                        opTime.time = sdf.parse(s)

                        val clTime = Calendar.getInstance()
                        clTime.time = sdf.parse(e)

                        requireView().findViewById<TextView>(ViewIds.txvOpenCloseTime_profileFrg)!!.text = String.format(
                            "%02d:%02d - %02d:%02d",
                            opTime.get(Calendar.HOUR_OF_DAY),
                            opTime.get(Calendar.MINUTE),
                            clTime.get(Calendar.HOUR_OF_DAY),
                            clTime.get(Calendar.MINUTE)
                        )
                    }
                }

                // The five address parts are joined with single spaces, so empty parts leave extra
                // spaces, e.g. address "12", empty subdistrict, district "B" gives "12  B ...".
                requireView().findViewById<TextView>(ViewIds.txvLocation_profileFrg)!!.text = orEmpty(storeInfo.storeAddress) + " " + orEmpty(
                    storeInfo.storeSubdistrict) + " " + orEmpty(storeInfo.storeDistrict) + " " + orEmpty(storeInfo.storeProvince) + " " +orEmpty(storeInfo.storePostcode)
                requireView().findViewById<TextView>(ViewIds.txvNearestPlace_profileFrg)!!.text = orEmpty(storeInfo.landmark)
                // The edited line takes the day of month, the full month name in the th_TH locale
                // and the year plus 543, so a parsed year of 2024 is printed as 2567.
                if(storeInfo.updateTime != null){
                    val updateTime = Calendar.getInstance()
                    updateTime.time = DateUtils.instance.parseDefaultDate(storeInfo.updateTime)
                    requireView().findViewById<TextView>(ViewIds.txvTimeEdited_profileFrg)!!.text = String.format(
                        getString(R.string.edited_time),
                        updateTime.get(Calendar.DAY_OF_MONTH),
                        updateTime.getDisplayName(
                            Calendar.MONTH,
                            Calendar.LONG,
                            Locale("th", "TH")
                        ),
                        (updateTime.get(Calendar.YEAR) + 543)
                    )
                }
            }
        }
    }

    /**
     * Turns null into an empty string and passes any other value through unchanged.
     */
    private fun orEmpty(s: String?): String {
        return if (s.isNullOrEmpty()) "" else s
    }

    /**
     * Hides the indicator, then shows at most five news cards. A null list hides the whole news
     * section.
     */
    override fun showNews(news: List<Result>?) {
        if(view?.findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg) != null){
            requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.GONE
            if(news != null){
                val newsList = ArrayList<Result>()

                // Seven items keep indexes 0 to 4, while three items are copied whole. An empty
                // non-null list still shows the section, just with no cards.
                if (!news.isNullOrEmpty() && news.size > 5) {
                    for (i in 0..4)
                        newsList.add(news[i])
                }else {
                    newsList.addAll(news)
                }

                setupNewsList(newsList)
                requireView().findViewById<LinearLayout>(ViewIds.llyAgentNews_AgentProfile)!!.visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.llyAgentNews_AgentProfile)!!.visibility = View.GONE
            }
        }
    }

    /**
     * The indicator is hidden through ?. even when the view is gone. The dialog needs both a
     * context and a non-null user, so a null user only ends the loading state.
     */
    override fun showAgentCard(user: Data?) {
        view?.findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)?.visibility = View.GONE
        context?.let {
            if(user != null)
                AgentCardDialog(it, user).show()
        }
    }

    /**
     * The first call sets the flag and gives AuthNavigator REQUEST_RELOAD_DATA as the request code
     * that onActivityResult handles. Later calls only hide the indicator until that flag is
     * cleared.
     */
    override fun forceLogout(message: String) {
        view?.findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)?.visibility = View.GONE
        if(!isForceLogoutShown){
            isForceLogoutShown = true
             AuthNavigator.companion.forceLoginWithMessage(activity!!, REQUEST_RELOAD_DATA, message)
        }
    }

    /**
     * While a forced login is open, errors are dropped and the indicator is left as it is, so no
     * dialog stacks on top of the login.
     */
    override fun onError(message: String, errorCode: String) {
        if(view?.findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg) != null){
            if(!isForceLogoutShown){
                requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.GONE
                // The old dialog is dismissed before it is replaced, so repeated errors never
                // leave orphaned dialogs on screen.
                errorDialog?.dismiss()
                errorDialog = OneButtonDialog(context!!)
                errorDialog?.setMessageText(message)
                errorDialog?.setPrimaryButtonText(R.string.close)
                errorDialog?.setPrimaryClickListener { dismissErrorDialog(it) }
                errorDialog?.show()
            }
        }
    }

    /*---------------click event------------------*/
    private fun onContactStaffClick(it: View) {
        showContactDialog(it)
    }

    /**
     * Public and ignores its View argument; each call opens a new ContactStaffDialog.
     */
    fun showContactDialog(it: View) {
        ContactStaffDialog(requireContext()).show()
    }

    /**
     * Does nothing until a cached profile has a non-null agent_id. Otherwise it shows the
     * indicator, which showAgentCard or an error callback later hides.
     */
    private fun onCardUserInfoClick(it: View) {
        agentProfile?.agent_id?.let { agentId ->
            requireView().findViewById<LoadingViewSmall>(ViewIds.loading_profileFrg)!!.visibility = View.VISIBLE
            mPresenter.loadAgentCard(agentId)
        }
    }

    /**
     * The cached profile is passed whole under "profile_detail". The Serializable cast throws
     * ClassCastException if the model does not implement it. Without a cached profile, the generic
     * error dialog goes through onError instead.
     */
    private fun onUserInfoClick(it: View) {
        if(agentProfile != null) {
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra("profile_detail", agentProfile as Serializable)
            startActivity(intent)
        } else {
            onError(context!!.getString(R.string.error_message),"")
        }
    }

    /**
     * Started for a result, so an OK return reloads store details through REQUEST_STORE_DETAIL.
     */
    private fun onStoreEditClick(it: View) {
        val intent = Intent(context, EditStoreActivity::class.java)
        startActivityForResult(intent, REQUEST_STORE_DETAIL)
    }

    /**
     * Sends the current agentType, which is -1 if the profile has not loaded yet.
     */
    private fun onPetitionClick(it: View) {
        val intent = Intent(context, PetitionActivity::class.java)
        intent.putExtra("agent_type",agentType)
        startActivity(intent)
    }

    private fun onReserveHistoryClick(it: View) {
        val intent = Intent(context, ReserveHistoryActivity::class.java)
        intent.putExtra("agent_type",agentType)
        startActivity(intent)
    }

    /**
     * Started without a result, so returning from these screens reloads nothing here.
     */
    private fun onAssignedClick(it: View) {
        val intent = Intent(context, AssignedActivity::class.java)
        startActivity(intent)
    }

    private fun onSettingClick(it: View) {
        val intent = Intent(context, SettingActivity::class.java)
        startActivity(intent)

    }

    private fun onViewAllNewsClick(it: View) {
        val intent = Intent(context, AgentNewsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Public so the dialog's click listener can reach it; the View argument is ignored.
     */
    fun dismissErrorDialog(it: View) {
        errorDialog?.dismiss()
    }
    /*---------------click event------------------*/

    /*---------------news card------------------*/
    private fun setupNewsList(news: ArrayList<Result>) {
        // Each call builds a new horizontal layout manager and adapter, replacing whatever the
        // list showed before. Taps come back through onItemSelected because this fragment is the
        // adapter's listener.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view?.findViewById<RecyclerView>(ViewIds.rcvTradeNews_profileFrg)?.layoutManager = linearLayoutManager
        view?.findViewById<RecyclerView>(ViewIds.rcvTradeNews_profileFrg)?.adapter = NewsAdapter(context!!, news, this)
    }
    /**
     * Opens the news detail in agent mode for a result, so an OK return refreshes the news through
     * REQUEST_NEWS.
     */
    override fun onItemSelected(id: String) {
        val intent = Intent(context, NewsDetailActivity::class.java)
        intent.putExtra("id",id)
        intent.putExtra("isAgent", true)
        startActivityForResult(intent,REQUEST_NEWS)
    }
    /*---------------news card------------------*/

    /*---------------take photo------------------*/
    private fun showPermissionRationale(msg: String, context: Context, permission: String) {
        // Requests the given permission through the hosting activity under
        // READ_EXTERNAL_STORAGE_REQUEST, and a grant reported under that code opens the gallery.
        ActivityCompat.requestPermissions(context as Activity, arrayOf(permission), READ_EXTERNAL_STORAGE_REQUEST)
    }

    /**
     * The storage permission is checked only below UPSIDE_DOWN_CAKE. When it is missing, a request
     * starts without waiting for the answer, and true is returned on every path, so launchCamera
     * always goes on to the camera check.
     */
    private fun checkStoragePermission(): Boolean {
        val permissionStorage = ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), WRITE_EXTERNAL_STORAGE)) {
                    showPermissionRationale(
                        "External storage",
                        requireContext(),
                        WRITE_EXTERNAL_STORAGE
                    )
                } else {
                    requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE), REQUEST_ID_MULTIPLE_PERMISSIONS)
                }
            }
        }
        return true
    }

    /**
     * Returns true only when CAMERA is already granted. Otherwise it starts a request and returns
     * false, and a grant under REQUEST_ID_MULTIPLE_PERMISSIONS calls launchCamera again.
     */
    private fun checkCameraPermission(): Boolean {
        val cameraStorage = ContextCompat.checkSelfPermission(context as Activity, CAMERA)

        if (cameraStorage != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, CAMERA)) {
                showPermissionRationale(
                    "External storage",
                    context as Activity,
                    CAMERA
                )
            } else {
                requestPermissions(arrayOf(CAMERA), REQUEST_ID_MULTIPLE_PERMISSIONS)
            }
            return false
        }
        return true
    }

    /**
     * Only the first entry of grantResults is read, and an empty array, as on a cancelled request,
     * does nothing. Unknown codes go to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            READ_EXTERNAL_STORAGE_REQUEST -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                }
            }
            REQUEST_ID_MULTIPLE_PERMISSIONS -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera()
                }
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)
        imageUri = "file://" + image.absolutePath
        return image
    }

    private fun openGallery() {
        // ACTION_PICK on the external images collection, and the chosen image comes back as the
        // Intent data in the GALLERY branch.
        val galleryIntent = Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(galleryIntent, GALLERY)
    }

    /**
     * Starts the camera only when both checks pass. createImageFile runs while the extra is built,
     * so imageUri is set before startActivityForResult, and the camera writes the full-size photo
     * through the FileProvider URI for the CAMERA_REQUEST branch to read.
     */
    private fun launchCamera() {
        if (checkStoragePermission() && checkCameraPermission()) {
            try {
                val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                cameraIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context!!, "com.selvefen.lottery.agent.provider",
                            createImageFile()))
                startActivityForResult(cameraIntent, CAMERA_REQUEST)
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }
    }
    /*---------------take photo------------------*/

    override fun onDestroyView() {
        // Nothing is released here; the show callbacks and onError check the view with
        // view?.findViewById, so calls that arrive after this are skipped.
        super.onDestroyView()

    }
}
