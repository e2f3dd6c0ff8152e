package com.coder.hydf.reposition

import android.content.Context
import com.coder.framework.base.BaseData
import com.coder.framework.base.BaseRepository
import com.coder.hydf.api.InputCompanyApi
import okhttp3.RequestBody

class InputCompanyReposition(private val api: InputCompanyApi) : BaseRepository() {

    //修改用户所在公司
    suspend fun companyModify(body: RequestBody, context: Context?): BaseData<String> {
        return safeApiCall({ api.companyModify(body) }, context)
    }
}
