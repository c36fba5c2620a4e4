/*
 * Glide module that sends network image loads through a custom OkHttp client. Glide calls
 * registerComponents during setup. It builds the client from the nested factory and installs it as
 * the loader from GlideUrl to InputStream, so each URL image request gets the factory's header and
 * timeouts.
 */
package com.jalralor.JalralorSmart.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyGlide extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient= UnsafeOkHttpClient.getUnsafeOkHttpClient();
        // replace drops the existing loaders for this model and data pair, so only the OkHttp
        // loader handles GlideUrl.
        registry.replace(GlideUrl.class, InputStream.class,new OkHttpUrlLoader.Factory(okHttpClient));
    }

    static abstract class UnsafeOkHttpClient {
        public static OkHttpClient getUnsafeOkHttpClient(){
            try {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // Adds a Referer header to every image request
                builder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // addHeader appends rather than sets, so a request that already carries a
                        // Referer ends up with two.
                        Request authorised = chain.request().newBuilder()
                                .addHeader("Referer", "jalralor-app")
                                .build();
                        return chain.proceed(authorised);
                    }
                });
                // Twenty seconds each for connecting and for reading; a stalled image load fails
                // with a timeout after that.
                builder.connectTimeout(20, TimeUnit.SECONDS);
                builder.readTimeout(20, TimeUnit.SECONDS);

                return builder.build();
            } catch (Exception e) {
                // Any exception from building the client is rethrown unchecked, so it surfaces
                // from registerComponents during Glide's setup.
                throw new RuntimeException(e);
            }
        }

    }
}
