/*
 * Query filters form a tree: leaves hold a column and its value or values, and And/Or nodes nest
 * further filters.
 */
package com.mineren.evsaren.data.remote

sealed class QueryFilter {
    data class Eq(val column: String, val value: Any) : QueryFilter()
    data class Gt(val column: String, val value: Any) : QueryFilter()
    data class In(val column: String, val values: List<Any>) : QueryFilter()
    data class And(val filters: List<QueryFilter>) : QueryFilter()
    data class Or(val filters: List<QueryFilter>) : QueryFilter()
}
