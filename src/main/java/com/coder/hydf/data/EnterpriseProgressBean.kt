/*
 * Holds read-only project progress and task details, and every field has a default.
 */
package com.coder.hydf.data

/**
 * Only projectName, projectCompleteDegree and sonTaskId accept null.
 */
data class EnterpriseProgressBean(

    val projectName: String? = "",
    val projectCompleteDegree: Int? = 0,
    val sonTaskId: String? = "",
    val sonTaskName: String = "",
    val sonTaskRoute: String = "",
    val isTaskLock: Boolean = false,
    val moreProjects: Boolean = false,
    val forwardUrl: String = ""
)
