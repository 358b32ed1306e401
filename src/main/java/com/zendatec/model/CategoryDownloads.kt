/*
 * Records a named URL download for a group and category, plus its completion.
 */
package com.zendatec.model

data class CategoryDownloads (
    val groupIds : Int,
    val categoryIds: Int,
    val name: String,
    val url: String,
    val downloadCompleted:Boolean,
)
