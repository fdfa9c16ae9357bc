/*
 * Builds one process-wide Retrofit for BASE_URL with Gson conversion and an OkHttp client.
 * getInstance creates it lazily with double-checked locking and exposes it as retrofit.
 */
package app.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitClient {

    /** The app's one Retrofit for [BASE_URL]. */
    val retrofit: Retrofit = createRetrofit()

    companion object {
        // It must end with a slash, because Retrofit rejects a base URL whose path does not.
        const val BASE_URL = "https://api.wallpapers.example/kimetsu/v2/"

        @Volatile
        private var instance: RetrofitClient? = null

        fun getInstance(): RetrofitClient {
            return instance ?: synchronized(this) {
                instance ?: RetrofitClient().also { instance = it }
            }
        }

        private fun createRetrofit(): Retrofit {

            // Connecting may take up to 60 seconds and each read up to 30; a call that exceeds
            // either fails with a timeout exception.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(
                    GsonConverterFactory.create()
                )
                .client(okHttpClient)
                .build()
        }
    }

}
