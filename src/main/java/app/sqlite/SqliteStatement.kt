/*
 * Statement contract that takes SqlBinder's indexed bind and clear calls, then runs through
 * execute, executeInsert, executeUpdateDelete or a simple single-value query.
 */
package app.sqlite

interface SqliteStatement : SqlBinder {
    override fun bindNull(index: Int)

    override fun bindLong(index: Int, value: Long)

    override fun bindDouble(index: Int, value: Double)

    override fun bindString(index: Int, value: String)

    override fun bindBlob(index: Int, value: ByteArray)

    override fun clearBindings()

    fun execute()

    fun executeInsert(): Long

    fun executeUpdateDelete(): Int

    fun simpleQueryForString(): String?

    fun simpleQueryForLong(): Long
}
