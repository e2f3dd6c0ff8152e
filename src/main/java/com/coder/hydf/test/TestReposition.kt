/*
 * Fetches chapters from TestApi, either through the suspend call directly or by awaiting the
 * Deferred call inside safeApiCall.
 */
package com.coder.hydf.test

import com.coder.framework.base.BaseRepository

class TestReposition(private val testApi: TestApi) : BaseRepository() {
    suspend fun getMovieById(map: Map<String,String>) = testApi.getArticle2(map)
    suspend fun getMovieById2(map: Map<String,String>) = safeApiCall({
        testApi.getArticle(map).await()
    })
}
