/*
 * Declares the service's HTTP endpoints as a Retrofit interface, so each method becomes a GET
 * request whose path is resolved against BASE_URL. Every call carries the token as a query
 * parameter. Customer endpoints either place the customer id in the path or look the customer up
 * by card number and password. Each method returns a Call that the caller must enqueue or execute.
 */
package com.mitavel.android.api;

import com.mitavel.android.model.Frequency;
import com.mitavel.android.model.FrequencyStatus;
import com.mitavel.android.model.Promotion;
import com.mitavel.android.model.Reward;
import com.mitavel.android.model.Store;
import com.mitavel.android.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MitaVelApi {

    /**
     * Retrofit resolves the relative paths below against this base, which is why it ends with a
     * slash.
     */
    String BASE_URL = "https://www.shop.example/storesmobileapi/info.svc/";

    /**
     * Passed as the token query parameter on every endpoint below.
     */
    String TOKEN = "YOUR_API_TOKEN";

    @GET("RedeemOffer")
    Call<String> redeemOffer(@Query("token") String token, @Query("IOOCNumber") String ioocNumberID);

    /**
     * Retrofit replaces {customerID} with the int argument in the path.
     */
    @GET("Customer/{customerID}/")
    Call<User> getUser(@Path("customerID") int customerID, @Query("token") String token);

    @GET("Customer/{customerID}/Frequency")
    Call<ArrayList<Frequency>> getFrequencies(@Path("customerID") int customerID, @Query("token") String token);

    @GET("Customer/{customerID}/FrequencyStatus")
    Call<ArrayList<FrequencyStatus>> getFrequenciesStatus(@Path("customerID") int customerID, @Query("token") String token);

    @GET("Customer/{customerID}/Rewards")
    Call<ArrayList<Reward>> getRewards(@Path("customerID")int customerID, @Query("token")String token);

    @GET("Customer/{customerID}/Other")
    Call<ArrayList<Promotion>> getOthers(@Path("customerID") int customerID,@Query("token") String token);

    /**
     * Registration sends the password, card number, last name, store number and installation id as
     * query parameters and returns the registered User.
     */
    @GET("Register/")
    Call<User> getRegisterUser(
        @Query("Password") String password,
        @Query("CardNumber") String cardnumber,
        @Query("LastName") String lastName,
        @Query("StoreNumber") String storeNumber,
        @Query("APPInstallationID") String appInstallationID,
        @Query("token") String token
    );

    /**
     * Overload of getUser that finds the customer by card number, password and store number
     * instead of by id in the path.
     */
    @GET("Customer/")
    Call<User> getUser(
        @Query("token") String token,
        @Query("cardnumber") String cardNumber,
        @Query("password") String password,
        @Query("storenumber") String storeNumber,
        @Query("APPInstallationID") String appInstallationID
    );

    @GET("store/")
    Call<ArrayList<Store>> getStores(@Query("token") String token);

    /**
     * Void means the response body is ignored, so the caller can only act on the HTTP status.
     */
    @GET("Customer/{customerID}/ChangePassword")
    Call<Void> changePassword(
            @Path("customerID") int customerID,
            @Query("token") String token,
            @Query("OldPassword") String currentPassword,
            @Query("NewPassword") String newPassword);
}
