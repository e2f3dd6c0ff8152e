/*
 * Immutable value holder for one recovery case's video details and enterprise details, with every
 * field a non-null string.
 */
package com.coder.hydf.data

data class ActualRecoverData(
    val actualRecoveryId: String,
    val caseTitle: String,
    val caseVideoLength: String,
    val caseVideoPath: String,
    val caseVideoThumbnail: String,
    val enterpriseId: String,
    val enterpriseLogo: String,
    val enterpriseName: String,
    val enterpriseSynopsis: String,
    val goods: String,
)
