package dao

import kotlinx.coroutines.flow.Flow

/** Makeup data kept for the looks, keyed by the name of the look's LUT. */
interface MakeupDataDao {
    fun observeAll(): Flow<List<MakeupData>>
}

/** One kept makeup record. */
data class MakeupData(val lutName: String)
