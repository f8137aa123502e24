/*
 * Declares the backend HTTP endpoints as Retrofit calls: price, version and broker lists, a user
 * lookup, a purchase check and payment creation. Each method only builds a Call, which the caller
 * must execute or enqueue to send the request.
 */
package api;

import java.util.List;

import models.Broker;
import models.CreatePayment;
import models.CreatePaymentResponse;
import models.Price;
import models.PurchaseValidator;
import models.User;
import models.Version;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiInterface {

    @GET("price")
    Call<List<Price>> getPrice();

    /**
     * The three values fill the URL path segments in order, and Retrofit rejects a null path
     * value.
     */
    @GET("purchaseValidator/{phone}/{email}/{device}")
    Call<PurchaseValidator> purchaseValid(@Path("phone") String phone,
                                          @Path("email") String email,
                                          @Path("device") String device);


    @GET("user/{id}/{phone}")
    Call<User> getUser(@Path("id") String id, @Path("phone") String phone);

    @POST("creatPayment")
    Call<CreatePaymentResponse> createPayment(@Body CreatePayment createPayment);


    @GET("version")
    Call<List<Version>> getVersion();

    @GET("broker")
    Call<List<Broker>> getBroker();
}
