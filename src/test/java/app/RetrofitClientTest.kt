/*
 * Checks that RetrofitClient hands out one shared Retrofit with a Gson converter, a 60 s connect
 * timeout and a 30 s read timeout.
 */
package app

import app.network.RetrofitClient
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import retrofit2.Call
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

class RetrofitClientTest {

    interface Api {
        @GET("images")
        fun images(): Call<List<String>>
    }

    @Test
    fun handsOutTheOneConfiguredRetrofit() {
        val retrofit = RetrofitClient.getInstance().retrofit
        assertSame(retrofit, RetrofitClient.getInstance().retrofit)

        assertEquals("https://api.wallpapers.example/kimetsu/v2/images",
            retrofit.create(Api::class.java).images().request().url().toString())
        assertEquals(1, retrofit.converterFactories().count { it is GsonConverterFactory })
        val client = retrofit.callFactory() as OkHttpClient
        assertEquals(listOf(60_000, 30_000), listOf(client.connectTimeoutMillis(), client.readTimeoutMillis()))
    }
}
