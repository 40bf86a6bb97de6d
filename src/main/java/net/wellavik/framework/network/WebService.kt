package net.wellavik.framework.network

import net.wellavik.launcher.commons.legacycode.api.models.Menu
import net.wellavik.launcher.commons.legacycode.api.models.Result
import net.wellavik.launcher.commons.legacycode.api.models.UploadResponse
import retrofit.Callback
import retrofit.http.GET
import retrofit.http.Multipart
import retrofit.http.POST
import retrofit.http.Part
import retrofit.mime.TypedFile

/**
 * Legacy (Retrofit 1) calls to the web site, relative to its root URL. Answers arrive on the
 * callbacks.
 */
interface WebService {

    /**
     * The user's menu: the signed-in user, the menu entries and the URL lists that hide the bars.
     */
    @GET("/app-menu.php")
    fun menuUser(callback: Callback<Result<Menu>>)

    /**
     * Uploads a picture of the given uploader type (avatar, cover...). data is the value the web
     * page passed for the upload.
     */
    @Multipart
    @POST("/app-uploader.php")
    fun appUploader(
        @Part("file") file: TypedFile,
        @Part("type") type: String,
        @Part("data") data: String,
        callback: Callback<UploadResponse>
    )
}
