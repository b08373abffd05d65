/*
 * Describes a query by its SQL text and argument count, and binds its arguments through bindTo.
 */
package app.sqlite

interface SqlQuery {
    val sql: String

    val argCount: Int

    fun bindTo(statement: SqlBinder)
}
