/*
 * Fetches article data via TestApi, either turning failures into a fallback TestBean or passing
 * the awaited call to safeApiCall.
 */
package com.coder.hydf.test

import com.coder.framework.base.BaseRepository

class TestReposition(private val testApi: TestApi) : BaseRepository() {
    /**
     * A thrown error gives an empty list, -1 and the exception message, or an empty string when
     * that is null.
     */
    suspend fun getMovieById(map: Map<String,String>) = runCatching { testApi.getArticle2(map) }.getOrElse { TestBean(emptyList(), -1, it.message ?: "") }
    suspend fun getMovieById2(map: Map<String,String>) = safeApiCall({
        testApi.getArticle(map).await()
    })
}
