package app.makeup.data

/** Loads the makeup configuration of type [T]. */
interface MakeupDataSource<T> {
    suspend fun load(): T
}
