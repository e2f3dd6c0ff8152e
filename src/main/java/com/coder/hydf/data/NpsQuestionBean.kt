/*
 * Holds a named questionnaire's item list and ids, all defaulting to empty.
 */
package com.coder.hydf.data

data class NpsQuestionBean(
    var item: List<Item> = listOf(),
    var name: String = "",
    var questionnaireId: String = "",
    var groupId: String = "",
)
