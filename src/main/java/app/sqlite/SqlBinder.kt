package app.sqlite

/** Binds the arguments of a statement by 1-based index. */
interface SqlBinder {
    fun bindNull(index: Int)

    fun bindLong(index: Int, value: Long)

    fun bindDouble(index: Int, value: Double)

    fun bindString(index: Int, value: String)

    fun bindBlob(index: Int, value: ByteArray)

    fun clearBindings()
}
