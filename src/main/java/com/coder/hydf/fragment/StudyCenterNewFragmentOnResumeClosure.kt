/*
 * Suspend function object that runs the fragment view model's current-course query away from the
 * main thread.
 */
package com.coder.hydf.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询企业端正在学习的课程
 */
internal class StudyCenterNewFragmentOnResumeClosure(
    private val fragment: StudyCenterNewFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // invoke suspends until the query returns on the IO pool.
        withContext(Dispatchers.IO) {
            fragment.viewModel.queryEnterpriseCurrentCourse(fragment.mActivity)
        }
    }
}
