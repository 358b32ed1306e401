/*
 * Immutable data class holding ids, a Long create_date, an Int dataversion and five string fields.
 */
package com.zendatec.model

data class  FullZip(
        val id: Int,
        val firebase_id: String,
        val create_date: Long,
        val dataversion: Int,
        val dashboardpromo_info: String,
        val groupinfo_data: String,
        val category_zipname: String,
        val category_zip_url: String
)
