/*
 * Holds one lazily built Retrofit instance for the whole process, using Gson for JSON conversion.
 */
package com.mibetec.chitcaresas.networkcall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mibetec.chitcaresas.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for ApiInterface. The base URL is the "base_url" string resource, and
 * callbacks are delivered on the main thread, where the screens update their views.
 */
public class ApiClient {
    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        // Built on the first call only; later calls return the same instance and ignore their
        // context argument.
        if (retrofit == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
        }
        return retrofit;
    }
}
