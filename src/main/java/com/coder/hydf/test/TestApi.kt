/*
 * Two Retrofit calls to one chapters endpoint: one returns a Deferred raw Response, the other is a
 * suspend call returning the parsed TestBean.
 */
package com.coder.hydf.test

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface TestApi {
    @GET("wxarticle/chapters/json")
    fun getArticle(@QueryMap map: Map<String, String>): Deferred<Response<TestBean>>
    @GET("wxarticle/chapters/json")
    suspend fun getArticle2(@QueryMap map: Map<String, String>):TestBean
}
