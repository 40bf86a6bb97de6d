package net.wellavik.launcher.commons.legacycode.api;

import net.wellavik.launcher.commons.legacycode.api.models.Device;
import net.wellavik.launcher.commons.legacycode.api.models.Result;
import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Legacy (Retrofit 1) push-device calls, relative to the app users API with its core version.
 * Answers arrive on the callbacks.
 */
public interface DataService {

    @FormUrlEncoded
    @POST("/device/register")
    void registerDevice(@Field("token") String token, @Field("version") String version,
                        @Field("android_id") String androidId, Callback<Result<Device>> callback);

    /**
     * Tells the server the device still has this push token.
     */
    @FormUrlEncoded
    @POST("/device/heartbeat")
    void heartbeat(@Field("token") String token, @Field("version") String version, Callback<Result<?>> callback);

    @FormUrlEncoded
    @POST("/device/bind")
    void bindUser(@Field("user_id") int userId, @Field("token") String token, Callback<Result<Device>> callback);

    @FormUrlEncoded
    @POST("/device/unbind")
    void unbindUser(@Field("token") String token, Callback<Result<Device>> callback);
}
