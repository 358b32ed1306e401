/*
 * Pairs a DatasetID with a MutableList of CategoryDownloads; the list reference is fixed, but its
 * contents can still change.
 */
package com.zendatec.model

data class DataSetHistory(
    val DatasetID : Int,
    val categoryDownload : MutableList<CategoryDownloads>)
