/*
 * Declares the HTTP endpoints of a lottery back end as a Retrofit interface. A Retrofit instance
 * generates the implementation, and each method returns a Call that sends one request when
 * executed or enqueued. A Call runs only once, so a retry needs clone(). Every method except
 * getComplainMasterData and getNewsType takes a HashMap of headers that the caller builds and that
 * is sent with that request. Several methods share a URL and differ only in which fields they
 * send, and Java overload resolution on the argument count and types picks which request is built.
 * The relative paths resolve against the base URL set when the Retrofit instance is built.
 */
package com.selvefen.lottery.glolottery.Connection;

import app.booking.model.BookingDetailResult;
import app.booking.model.CheckLotteryReservingStatus;
import app.booking.model.GetLotteryReservingData;
import app.booking.model.ListBookHistoryResult;

import app.model.menu.MenuResultModel;
import app.model.menu.GetPopupModel;
import app.model.menu.PollListResponse;
import app.model.menu.PollFormModel;
import app.model.menu.SavePollBody;

import app.api.model.ReserveHistoryDetailModel;
import app.api.model.ReserveHistoryListModel;
import app.api.model.ResultStoreDetail;
import app.api.model.ResultStoreGroup;
import app.api.model.ResultStoreMasterData;
import app.api.model.BaseResultModel;
import app.api.model.SaveUpdateMyStoreDetailBody;
import app.api.model.CheckLotteryResultModel;
import app.api.model.SetPinResultModel;
import app.api.model.StoreDetailModel;
import app.api.model.GetAgentDataResultModel;
import app.api.model.DataListModel;
import app.api.model.LotteryStoreListModel;
import app.api.model.ProvinceDataModel;
import app.api.model.R2ResultModel;
import app.api.model.LoginResponse;
import app.api.model.LogoutResponse;
import app.api.model.NotiSettingResponse;
import app.api.model.OtpResponse;
import app.api.model.PetitionFilterModel;
import app.api.model.PetitionListModel;
import app.api.model.AgentProfileModel;
import app.api.model.AnnounceLotteryModel;
import app.api.model.AssignedModel;

import app.complain2.ComplainDetailModel;
import app.complain2.ComplainListModel;
import app.complain2.ComplainMasterDataModel;
import app.complain2.SaveComplainBody;
import app.complain2.SaveComplainDataBody;

import response.ForgotPasswordResult;
import response.PrefixesModel;
import response.VerifyAgentResult;

import lottery.GetLotteryResultModel;

import app.lottery.model.LotteryResponse;
import app.lottery.model.SaveLotteryDataBody;

import app.news.model.GetNewsDetailModel;
import app.news.model.GetNewsTopicModel;
import app.news.model.NewsBannerModel;
import app.news.model.NewsTypeModel;

import api.response.GetInfoRequestData;
import api.response.GetInfoResultModel;
import api.response.SendPetitionChangeResultModel;

import agent.card.AgentCardModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface RetrofitService {

    @FormUrlEncoded
    @POST("authentication/login")
    Call<LoginResponse> postLogin(@HeaderMap HashMap<String, String> headerMap, @Field("username") String username, @Field("password") String password, @Field("appVersion") String v, @Field("model") String model, @Field("deviceId") String deviceId, @Field("r1") String r1, @Field("os") String os);

    /**
     * Returns the same LoginResponse as postLogin but sends email, socialId, name and address in
     * place of username and password, and it uses its own path.
     */
    @FormUrlEncoded
    @POST("authentication/social/login")
    Call<LoginResponse> postLoginSocial(@HeaderMap HashMap<String, String> headerMap, @Field("email") String email, @Field("socialId") String socialId, @Field("name") String name, @Field("address") String address, @Field("appVersion") String v, @Field("model") String model, @Field("deviceId") String deviceId, @Field("r1") String r1, @Field("os") String os);

    /**
     * Matches postLogin field for field except that pin replaces password, so both logins parse
     * into one LoginResponse.
     */
    @FormUrlEncoded
    @POST("authentication/pin/login")
    Call<LoginResponse> postLoginWithPin(@HeaderMap HashMap<String, String> headerMap, @Field("username") String username, @Field("pin") String pin, @Field("appVersion") String v, @Field("model") String model, @Field("deviceId") String deviceId, @Field("r1") String r1, @Field("os") String os);

    @FormUrlEncoded
    @POST("encryption/get/r2")
    Call<R2ResultModel> postGetR2(@HeaderMap HashMap<String, String> headerMap, @Field("r1") String r1);

    @FormUrlEncoded
    @POST("inspectors/get/dealer")
    Call<GetAgentDataResultModel> postGetAgentData(@HeaderMap HashMap<String, String> headerMap, @Field("codeNo") String codeNo, @Field("r1") String r1);

    /**
     * The date, month and year are Strings, so whatever text the caller passes is sent as is, for
     * example "01" stays "01". The int fields of postGetMyLottery are sent as their decimal text,
     * so 1 becomes "1".
     */
    @FormUrlEncoded
    @POST("lotterycheck/sheets/get")
    Call<GetLotteryResultModel> postGetLotteryResult(@HeaderMap HashMap<String, String> headerMap, @Field("date") String date, @Field("month") String month, @Field("year") String year);

    /**
     * With no dateTime this overload requests the bare master path, and the overload below adds
     * the value as one more path segment.
     */
    @GET("lotterycheck/lottery/get/master")
    Call<DataListModel> getLotteryMasterDataList(@HeaderMap HashMap<String, String> headerMap);

    @GET("lotterycheck/lottery/get/master/{dateTime}")
    Call<DataListModel> getLotteryMasterDataList(@HeaderMap HashMap<String, String> headerMap, @Path("dateTime") String dateTime);

    @GET("lotterycheck/check/announce")
    Call<AnnounceLotteryModel> getCheckAnnounceLottery(@HeaderMap HashMap<String, String> headerMap);

    /**
     * The RequestBody goes out unchanged, with no conversion, so the caller supplies both the
     * content type and the bytes.
     */
    @POST("lotterycheck/number/check")
    Call<CheckLotteryResultModel> postCheckLotteryResult(@HeaderMap HashMap<String, String> headerMap, @Body RequestBody body);

    @GET("utility/get/prefixes")
    Call<PrefixesModel> getPrefix(@HeaderMap HashMap<String, String> headerMap);

    @GET("utility/get/province")
    Call<ProvinceDataModel> getProvince(@HeaderMap HashMap<String, String> headerMap);

    /**
     * Here dateTime is a long, sent as its decimal text, so 42 requests utility/get/province/42.
     * The lottery master data overload takes a String instead.
     */
    @GET("utility/get/province/{dateTime}")
    Call<ProvinceDataModel> getProvince(@HeaderMap HashMap<String, String> headerMap, @Path("dateTime") long dateTime);

    /**
     * The response is typed as Object, so it is not bound to a model class, and the caller has to
     * read fields out of whatever the converter returns.
     */
    @FormUrlEncoded
    @POST("lotterynewspolls/get/news/agent")
    Call<Object> postGetAgentNews(@HeaderMap HashMap<String, String> headerMap, @Field("word") String word, @Field("startDate") String startDate, @Field("endDate") String endDate, @Field("lastDate") String lastDate);

    @FormUrlEncoded
    @POST("lotterynewspolls/agent/news/hide")
    Call<BaseResultModel> postAgentNewsHide(@HeaderMap HashMap<String, String> headerMap, @Field("newsId") String newsId);

    /**
     * Despite the get prefix this is a form POST, and a null typeId, statusId or complainNo is
     * simply left out of the body.
     */
    @FormUrlEncoded
    @POST("lotterycomplaints/get/complain/list")
    Call<ComplainListModel> getComplainList(@HeaderMap HashMap<String, String> headerMap, @Field("typeId") String typeId, @Field("statusId") String statusId, @Field("complainNo") String complainNo);

    /**
     * Takes no header map, so this request carries no per-call headers.
     */
    @GET("lotterycomplaints/get/complain/masterdata")
    Call<ComplainMasterDataModel> getComplainMasterData();

    /**
     * The Java parameter complaintId is sent under the field name complainId.
     */
    @FormUrlEncoded
    @POST("lotterycomplaints/get/complain/detail")
    Call<ComplainDetailModel> getComplainDetail(@HeaderMap HashMap<String, String> headerMap, @Field("complainId") String complaintId);

    /**
     * The reply is left untyped here, while the SaveComplainBody overload below parses into
     * BaseResultModel.
     */
    @POST("lotterycomplaints/save/complain")
    Call<Object> saveComplainData(@HeaderMap HashMap<String, String> headerMap, @Body SaveComplainDataBody body);

    /**
     * This shares its URL with the SaveComplainDataBody overload. The compile-time type of the body
     * picks the overload and therefore the response type. A bare null argument matches both and
     * does not compile.
     */
    @POST("lotterycomplaints/save/complain")
    Call<BaseResultModel> saveComplainData(@HeaderMap HashMap<String, String> headerMap, @Body SaveComplainBody body);

    /**
     * The first of three postGetMyLottery overloads on one path, picked by argument count: 9
     * arguments land here, 4 on the next and 6 on the third. Only this one sends statusType and
     * the int date, month and year. Primitive ints are always sent, so passing 0 sends "0" rather
     * than leaving the filter out.
     */
    @FormUrlEncoded
    @POST("lotteryrecord/lottery/get")
    Call<LotteryResponse> postGetMyLottery(@HeaderMap HashMap<String, String> headerMap, @Field("number") String number, @Field("lotteryType") int lotteryType, @Field("statusType") int statusType, @Field("type") int type, @Field("date") int date, @Field("month") int month, @Field("year") int year, @Field("createdDate") String createdDate);

    /**
     * Sends only lotteryType, type and createdDate, so number and the status fields are absent
     * from the body.
     */
    @FormUrlEncoded
    @POST("lotteryrecord/lottery/get")
    Call<LotteryResponse> postGetMyLottery(@HeaderMap HashMap<String, String> headerMap, @Field("lotteryType") int lotteryType, @Field("type") int type, @Field("createdDate") String createdDate);

    @FormUrlEncoded
    @POST("lotteryapply/eservice/request/get/data")
    Call<GetInfoRequestData> postGetInfoRequest(@HeaderMap HashMap<String, String> headerMap, @Field("id") String id);

    /**
     * The Java parameter requestType is sent under the field name reqType.
     */
    @FormUrlEncoded
    @POST("lotteryapply/eservice/request/get")
    Call<GetInfoResultModel> postGetInfoResultModel(@HeaderMap HashMap<String, String> headerMap,@Field("reqType") String requestType );

    /**
     * Each map entry becomes one form field, with its value turned into a string by Retrofit. A
     * null key or value makes the request fail when it is built. The ByBody variant sends the same
     * data as a converted body.
     */
    @FormUrlEncoded
    @POST("lotteryapply/eservice/request/send")
    Call<SendPetitionChangeResultModel> postSendInfoResultModel(@HeaderMap HashMap<String, String> headerMap,@FieldMap HashMap<String, Object> fieldMap );

    /**
     * Because the parameter is declared as Object, Retrofit chooses the body converter for the
     * type Object, not for the runtime class of obj.
     */
    @POST("lotteryapply/eservice/request/send")
    Call<SendPetitionChangeResultModel> postSendInfoResultModelByBody(@HeaderMap HashMap<String, String> headerMap,@Body Object obj);

    /**
     * Same FieldMap rules as the send request above, posted to the update path.
     */
    @FormUrlEncoded
    @POST("lotteryapply/eservice/request/update")
    Call<SendPetitionChangeResultModel> postUpdateInfoResultModel(@HeaderMap HashMap<String, String> headerMap,@FieldMap HashMap<String, Object> fieldMap );

    @POST("lotteryapply/eservice/request/update")
    Call<SendPetitionChangeResultModel> postUpdateInfoResultModelByBody(@HeaderMap HashMap<String, String> headerMap, @Body Object obj);

    /**
     * Sends the filter under the field name status, where the nine-argument overload uses
     * statusType. It has no date, month or year.
     */
    @FormUrlEncoded
    @POST("lotteryrecord/lottery/get")
    Call<LotteryResponse> postGetMyLottery(@HeaderMap HashMap<String, String> headerMap, @Field("number") String number, @Field("lotteryType") int lotteryType, @Field("status") int status, @Field("type") int type, @Field("createdDate") String createdDate);

    /**
     * Form field names differ from the Java names: ticketRound goes out as period and date as
     * lastDate. The same refCode key is used by the cancel and detail requests below.
     */
    @FormUrlEncoded
    @POST("booking/booking/get/list")
    Call<ListBookHistoryResult> callReservedLotteryList(@HeaderMap HashMap<String, String> headerMap, @Field("refCode") String refCode, @Field("period") String ticketRound, @Field("status") int status, @Field("lastDate") String date);

    @FormUrlEncoded
    @POST("lotteryrecord/lottery/delete")
    Call<BaseResultModel> postDeleteMyLottery(@HeaderMap HashMap<String, String> headerMap, @Field("id") String lotteryId);

    @POST("booking/booking/get/masterdata")
    Call<GetLotteryReservingData> getLotteryReservingData(@HeaderMap HashMap<String, String> headerMap);

    @POST("booking/booking/check/status")
    Call<CheckLotteryReservingStatus> callCheckLotteryReservingStatus(@HeaderMap HashMap<String, String> headerMap);

    /**
     * The amount is a primitive int, so it is always present, for example 0 is sent as "0".
     */
    @FormUrlEncoded
    @POST("booking/booking/save")
    Call<BookingDetailResult> callLotteryReserving(@HeaderMap HashMap<String, String> headerMap, @Field("amount") int amount);

    @FormUrlEncoded
    @POST("booking/booking/cancel")
    Call<BaseResultModel> postCancelLotteryBooking(@HeaderMap HashMap<String, String> headerMap, @Field("refCode") String refCode);

    @FormUrlEncoded
    @POST("booking/booking/get/detail")
    Call<BookingDetailResult> postGetBookLotteryDetail(@HeaderMap HashMap<String, String> headerMap, @Field("refCode") String refCode);

    /**
     * The Java parameter newsId is sent under the field name id.
     */
    @FormUrlEncoded
    @POST("lotterynewspolls/get/news/detail")
    Call<GetNewsDetailModel> getNewsDetail(@HeaderMap HashMap<String, String> headerMap, @Field("id") String newsId);

    /**
     * Two overloads on one path: this five-argument form sends no startDate or endDate. newsType
     * goes out as type and typeId as news_type.
     */
    @FormUrlEncoded
    @POST("lotterynewspolls/get/news")
    Call<GetNewsTopicModel> getNewsTopic(@HeaderMap HashMap<String, String> headerMap, @Field("word") String word, @Field("lastDate") String lastDate, @Field("type") String newsType, @Field("news_type") int typeId);

    /**
     * The seven-argument form adds startDate and endDate. A null for either of them leaves that
     * field out.
     */
    @FormUrlEncoded
    @POST("lotterynewspolls/get/news")
    Call<GetNewsTopicModel> getNewsTopic(@HeaderMap HashMap<String, String> headerMap, @Field("word") String word, @Field("lastDate") String lastDate, @Field("type") String newsType, @Field("news_type") int typeId, @Field("startDate") String startDate, @Field("endDate") String endDate);

    /**
     * Takes no header map, so this request carries no per-call headers.
     */
    @GET("lotterynewspolls/get/news/type")
    Call<NewsTypeModel> getNewsType();

    /**
     * This is a GET despite its post prefix, so it has no request body.
     */
    @GET("lotteryapply/eservice/request/get/type")
    Call<PetitionFilterModel> postGetPetitionFilter(@HeaderMap HashMap<String, String> headerMap);

    @FormUrlEncoded
    @POST("lotteryapply/eservice/request/get/list")
    Call<PetitionListModel> postGetPetitionList(@HeaderMap HashMap<String, String> headerMap, @Field("reqTypeId") String reqTypeId, @Field("statusTypeId") String statusTypeId);

    @FormUrlEncoded
    @POST("lotteryapply/eservice/request/cancel")
    Call<BaseResultModel> postDeletePetition(@HeaderMap HashMap<String, String> headerMap, @Field("reqId") String reqId);

    /**
     * Both page and type are ints and therefore always sent.
     */
    @FormUrlEncoded
    @POST("account/agent/booking/history/list")
    Call<ReserveHistoryListModel> postGetReserveHistoryList(@HeaderMap HashMap<String, String> headerMap, @Field("page") int page, @Field("type") int type);

    @FormUrlEncoded
    @POST("account/agent/booking/history/detail")
    Call<ReserveHistoryDetailModel> postGetReserveDetail(@HeaderMap HashMap<String, String> headerMap, @Field("periodDate") String periodDate, @Field("payDate") String payDate, @Field("type") int type);

    /**
     * The Java parameter buyerNo is sent under the field name gloId.
     */
    @FormUrlEncoded
    @POST("utility/request/otp")
    Call<OtpResponse> postRequestOTP(@HeaderMap HashMap<String, String> headerMap, @Field("gloId") String buyerNo, @Field("email") String email, @Field("function") String function, @Field("r1") String r1);

    @FormUrlEncoded
    @POST("utility/receive/otp")
    Call<OtpResponse> postSendOTP(@HeaderMap HashMap<String, String> headerMap, @Field("otp") String otp, @Field("cardNo") String cardNo, @Field("refCode") String refCode, @Field("r1") String r1);

    @FormUrlEncoded
    @POST("account/set/new/password")
    Call<OtpResponse> postSetNewPassword(@HeaderMap HashMap<String, String> headerMap, @Field("cardNo") String cardNo, @Field("newPassword") String newPassword, @Field("r1") String r1);

    @FormUrlEncoded
    @POST("utility/set/appversion")
    Call<BaseResultModel> postSetAppVersion(@HeaderMap HashMap<String, String> headerMap, @Field("appVersion") String appVersion);

    @FormUrlEncoded
    @POST("account/password/update")
    Call<OtpResponse> postChangePassword(@HeaderMap HashMap<String, String> headerMap, @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword, @Field("r1") String r1);

    /**
     * Sends a new pin along with username, password and the same device fields as postLogin, but
     * the reply parses into SetPinResultModel.
     */
    @FormUrlEncoded
    @POST("account/pin/create")
    Call<SetPinResultModel> postSetPin(@HeaderMap HashMap<String, String> headerMap, @Field("pin") String pin, @Field("username") String username, @Field("password") String password, @Field("appVersion") String appVersion, @Field("model") String model, @Field("deviceId") String deviceId, @Field("r1") String r1, @Field("os") String os);

    /**
     * The Java parameter cardNum is sent under the field name cardNo.
     */
    @FormUrlEncoded
    @POST("account/set/new/pin")
    Call<OtpResponse> postSetNewPin(@HeaderMap HashMap<String, String> headerMap, @Field("newPIN") String newPIN, @Field("cardNo") String cardNum, @Field("appVersion") String appVersion, @Field("model") String model, @Field("deviceId") String deviceId, @Field("os") String os, @Field("r1") String r1);

    @FormUrlEncoded
    @POST("account/forgot/pin")
    Call<ForgotPasswordResult> postForgotPin(@HeaderMap HashMap<String, String> headerMap, @Field("cardNo") String cardNo, @Field("email") String email, @Field("mobile") String mobile, @Field("model") String model, @Field("deviceId") String deviceId, @Field("os") String os, @Field("r1") String r1);

    @FormUrlEncoded
    @POST("account/agent/forgot")
    Call<ForgotPasswordResult> postForgotPassword(@HeaderMap HashMap<String, String> headerMap, @Field("cardNo") String cardNo, @Field("email") String email, @Field("mobile") String mobile, @Field("r1") String r1);

    @FormUrlEncoded
    @POST("account/pin/update")
    Call<OtpResponse> postChangePin(@HeaderMap HashMap<String, String> headerMap, @Field("oldPIN") String oldPIN, @Field("newPIN") String newPIN, @Field("model") String model, @Field("deviceId") String deviceId, @Field("r1") String r1);

    /**
     * Three methods share this verify path, told apart by the type and status ints and the other
     * fields they carry. This one sends numPassport under the field name username and dateOfBirth
     * under password.
     */
    @FormUrlEncoded
    @POST("authentication/agent/verify")
    Call<VerifyAgentResult> postVerifyAgent(@HeaderMap HashMap<String, String> headerMap, @Field("type") int type, @Field("status") int status, @Field("username") String numPassport, @Field("password") String dateOfBirth, @Field("r1") String r1);

    /**
     * Sends cardNo, buyerNo, email and mobileNo in place of the username and password pair.
     */
    @FormUrlEncoded
    @POST("authentication/agent/verify")
    Call<VerifyAgentResult> postVerifyAgentBuyer(@HeaderMap HashMap<String, String> headerMap, @Field("type") int type, @Field("status") int status, @Field("cardNo") String cardNo, @Field("buyerNo") String buyerNo, @Field("email") String email, @Field("mobileNo") String mobileNo, @Field("r1") String r1);

    /**
     * Sends quotaNo where the buyer variant sends buyerNo, and the Java parameter cardNum goes out
     * as cardNo.
     */
    @FormUrlEncoded
    @POST("authentication/agent/verify")
    Call<VerifyAgentResult> postVerifyAgentQuota(@HeaderMap HashMap<String, String> headerMap, @Field("type") int type, @Field("status") int status, @Field("cardNo") String cardNum, @Field("quotaNo") String quotaNo, @Field("email") String email, @Field("mobileNo") String mobileNo, @Field("r1") String r1);

    /**
     * Fifteen form fields in all, several renamed on the wire: genderId becomes gender, titleId
     * title, mobileNo mobile, provinceId province, districtId district, subDistrictId subdistrict
     * and postalCode postcode. genderId is an int and always sent, while any null String field is
     * left out. The reply is untyped.
     */
    @FormUrlEncoded
    @POST("account/register")
    Call<Object> postRegisterGeneral(@HeaderMap HashMap<String, String> headerMap, @Field("cardNo") String cardNo, @Field("gender") int genderId, @Field("title") String titleId, @Field("name") String name, @Field("surname") String surname, @Field("birthdate") String birthDate, @Field("password") String password, @Field("email") String email, @Field("mobile") String mobileNo, @Field("address") String address, @Field("province") String provinceId, @Field("district") String districtId, @Field("subdistrict") String subDistrictId, @Field("postcode") String postalCode, @Field("r1") String r1);

    /**
     * Sends doubles as their decimal text, so a radiusLong of 100.5 goes out as myLong=100.5.
     */
    @FormUrlEncoded
    @POST("lotterysearch/get/store/list")
    Call<LotteryStoreListModel> callServiceGetStoreList(@HeaderMap HashMap<String, String> headerMap, @Field("myLong") double radiusLong, @Field("myLat") double radiusLat, @Field("type") String prizeType);

    /**
     * Differs from the method above only in the case of one letter, so it is a separate method,
     * not an overload. It sends the int store_id under the name myLong and magicType under myLat,
     * so a store_id of 12 goes out as myLong=12.
     */
    @FormUrlEncoded
    @POST("lotterysearch/get/store/list")
    Call<LotteryStoreListModel> callserviceGetStoreList(@HeaderMap HashMap<String, String> headerMap, @Field("myLong") int store_id, @Field("myLat") int magicType, @Field("type") String prizeType);

    @POST("lotterynewspolls/save/poll/form")
    Call<BaseResultModel> callServiceSavePollForm(@HeaderMap HashMap<String, String> headerMap, @Body SavePollBody savePollModel);

    /**
     * The Java parameter id is sent under the field name typeId.
     */
    @FormUrlEncoded
    @POST("lotterynewspolls/get/poll/detail")
    Call<PollFormModel> callServiceGetPollDetail(@HeaderMap HashMap<String, String> headerMap, @Field("typeId") String id);

    @POST("lotterynewspolls/get/poll/topic")
    Call<PollListResponse> callServiceGetPollTopic(@HeaderMap HashMap<String, String> headerMap);

    /**
     * Untyped reply and empty POST body, so the caller reads whatever the converter produces.
     */
    @POST("lotterynewspolls/tmp/poll")
    Call<Object> callServiceGetLotteryNewsPoll(@HeaderMap HashMap<String, String> headerMap);

    @POST("account/profile/get")
    Call<Object> postGetProfile(@HeaderMap HashMap<String, String> headerMap);

    /**
     * The SaveLotteryDataBody is converted by the converter registered for that type and sent as
     * the whole request body.
     */
    @POST("lotteryrecord/lottery/save")
    Call<BaseResultModel> postSaveMyLottery(@HeaderMap HashMap<String, String> headerMap, @Body SaveLotteryDataBody lotteryDataBody);

    /**
     * The Java parameter id is sent as the form field id, one store per request.
     */
    @FormUrlEncoded
    @POST("lotterysearch/get/store/detail")
    Call<ResultStoreDetail> callServiceGetLotteryStoreDetail(@HeaderMap HashMap<String, String> headerMap, @Field("id") String id);

    @GET("lotterysearch/get/store/group")
    Call<ResultStoreGroup> callServiceGetStoreGroup(@HeaderMap HashMap<String, String> headerMap);

    @GET("lotterysearch/get/store/masterdata")
    Call<ResultStoreMasterData> callServiceGetStoreMasterData(@HeaderMap HashMap<String, String> headerMap);

    @POST("utility/notice/switch/get")
    Call<NotiSettingResponse> postGetNotiSetting(@HeaderMap HashMap<String, String> headerMap);

    /**
     * The status is an int and always sent, while a null deviceNo is left out.
     */
    @FormUrlEncoded
    @POST("utility/notice/switch")
    Call<BaseResultModel> postUpdateNotiSetting(@HeaderMap HashMap<String, String> headerMap, @Field("status") int status, @Field("deviceNo") String deviceNo);

    @FormUrlEncoded
    @POST("utility/update/notice/token")
    Call<BaseResultModel> callUpdateToken(@HeaderMap HashMap<String, String> headerMap, @Field("deviceId") String deviceId, @Field("os") String os);

    @POST("lotterynewspolls/get/banner")
    Call<NewsBannerModel> postGetNewsBanner(@HeaderMap HashMap<String, String> headerMap);

    @GET("lotterynewspolls/app/menu/get")
    Call<MenuResultModel> callGetMenu(@HeaderMap HashMap<String, String> headerMap);

    @GET("lotterynewspolls/popup/get")
    Call<GetPopupModel> callGetPopup(@HeaderMap HashMap<String, String> headerMap);

    /**
     * Header-only POST, so the store is picked out by the request headers alone, with no id in the
     * body.
     */
    @POST("account/agent/mystore/get")
    Call<StoreDetailModel> postGetStoreDetail(@HeaderMap HashMap<String, String> headerMap);

    /**
     * Page numbering follows whatever the server expects, since the int is passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("account/agent/assign/history")
    Call<AssignedModel> postGetAssignedList(@HeaderMap HashMap<String, String> headerMap, @Field("page") int page);

    @POST("account/agent/profile/get")
    Call<AgentProfileModel> postGetAgentProfile(@HeaderMap HashMap<String, String> headerMap);

    @POST("account/agent/mystore/update")
    Call<BaseResultModel> postUpdateMyStoreDetail(@HeaderMap HashMap<String, String> headerMap, @Body SaveUpdateMyStoreDetailBody storeDetailUpdateModel);

    @GET("e-service-api/contract/agent/card")
    Call<AgentCardModel> postGetAgentCard(@HeaderMap HashMap<String, String> headerMap, @Query("quotaIdStart") String quotaIdStart, @Query("quotaIdEnd") String quotaIdEnd);

    /**
     * Header-only POST with an empty body.
     */
    @POST("authentication/logout")
    Call<LogoutResponse> postLogout(@HeaderMap HashMap<String, String> headerMap);
}
