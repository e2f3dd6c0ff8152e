/*
 * Holds the nested types of a paged response: ActualRecovery wraps Data, and Data's list carries X
 * entries.
 */
package com.coder.hydf.data

class ActualRecoveryData {
    /**
     * Page payload holding the X list alongside pageNum, pageSize and total.
     */
    data class Data(
        val list: List<X>,
        val pageNum: Int,
        val pageSize: Int,
        val total: Int
    )

    data class X(
        val actualRecoveryId: String,
        val caseTitle: String,
        val caseVideoLength: String,
        val caseVideoPath: String,
        val caseVideoThumbnail: String,
        val enterpriseId: String,
        val enterpriseLogo: String,
        val enterpriseName: String,
        val enterpriseSynopsis: String,
        val goods: String
    )

    /**
     * Outer envelope pairing a code and msg with the non-null data.
     */
    data class ActualRecovery(
        val code: Int,
        val data: Data,
        val msg: String
    )
}
