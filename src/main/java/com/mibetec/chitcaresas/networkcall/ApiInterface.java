/*
 * Declares the app's HTTP calls for Retrofit, which builds the implementation at runtime from
 * these annotations. Every method takes the caller's Domain value as a request header, and every
 * call except graphresult also sends a JsonObject body that the caller assembles by hand. Each
 * method returns an unsent Call; the request goes out only when the caller runs execute or
 * enqueue, and a Call can be run once. Responses are turned into the declared type: a model class,
 * a list of them, a bare Integer, or raw Gson JsonObject or JsonArray trees that the caller reads
 * field by field.
 */
package com.mibetec.chitcaresas.networkcall;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibetec.chitcaresas.models.AutoList;
import com.mibetec.chitcaresas.models.BankModel;
import com.mibetec.chitcaresas.models.CashAndBank;
import com.mibetec.chitcaresas.models.CollectionAgentWise;
import com.mibetec.chitcaresas.models.DashBoardModel;
import com.mibetec.chitcaresas.models.Director;
import com.mibetec.chitcaresas.models.GetPersonAllGroups;
import com.mibetec.chitcaresas.models.GroupWiseBidPayables;
import com.mibetec.chitcaresas.models.MemberAccountCopy;
import com.mibetec.chitcaresas.models.PrintList;
import com.mibetec.chitcaresas.models.Receipt;
import com.mibetec.chitcaresas.models.ReceiptDetailsModel;
import com.mibetec.chitcaresas.models.SmsToCustomerModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Login returns an untyped JsonObject, so the caller must pick out each field by name and cope
     * with keys that are absent.
     */
    @POST("MobileApi/Login")
    Call<JsonObject> loginAction(@Header("Domain") String header, @Body JsonObject jsonObject);

    /**
     * The only GET here, so it carries no body; like every path in this interface it is resolved
     * against the base URL Retrofit was built with.
     */
    @GET("EnquiryApi/DirectorsDashBoards_API")
    Call<DashBoardModel> graphresult(@Header("Domain") String header);

    @POST("MobileApi/DirectorApplication_API")
    Call<List<Director>> customerinfoAction(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/CollectionAgentWiseOutstandingInfo")
    Call<List<CollectionAgentWise>> collectionAgentWiseOutstandingInfo(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/GetPersonNameAndAddress")
    Call<JsonArray> getPersonNameAndAddress(@Header("Domain") String domain, @Body JsonObject jsonObject);

    @POST("MobileApi/GetPersonAllGroups")
    Call<List<GetPersonAllGroups>> personAllGroups(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/ReceiptPrint")
    Call<List<PrintList>> receiptPrint(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/CashBankBalance")
    Call<List<CashAndBank>> cashAndBankBalance(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/ReceiptsList")
    Call<List<Receipt>> receiptsList(@Header("Domain") String header, @Body JsonObject jsonObject);

    /**
     * The response body is converted to a single Integer rather than an object or list.
     */
    @POST("MobileApi/MobileReceiptInsertion")
    Call<Integer> receiptEntry(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/MemberAccountCopy")
    Call<List<MemberAccountCopy>> memberAcciuntCopy(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/BidPayableOutstanding")
    Call<List<GroupWiseBidPayables>> getBidPayableMonthEnd(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("Common/AutoList_")
    Call<List<BankModel>> bankscall(@Header("Domain") String header, @Body JsonObject jsonObject);

    /**
     * Returns one ReceiptDetailsModel, not a list, so a JSON array in the response would fail to
     * convert.
     */
    @POST("Common/GetReceiptDetails")
    Call<ReceiptDetailsModel> getReceiptDetails(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("Common/SendSMSToCustomer")
    Call<List<SmsToCustomerModel>> sendMessage(@Header("Domain") String header, @Body JsonObject jsonObject);

    @POST("MobileApi/GetGroupReference")
    Call<List<AutoList>> groupRefList(@Header("Domain") String header, @Body JsonObject jsonObject);

    /**
     * Like getPersonNameAndAddress, this yields a raw JsonArray with no model class behind it.
     */
    @POST("MobileApi/GetVacantChits")
    Call<JsonArray> getVaccantChits(@Header("Domain") String header, @Body JsonObject jsonObject);
}
