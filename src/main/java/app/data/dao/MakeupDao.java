package app.data.dao;

import app.makeup.model.MakeupCombBundle;
import app.makeup.model.MakeupCustomEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Methods taking a Continuation are suspend entry points. upsertCombBundle and
 * getCombBundleByFileName block the caller instead. getMaxCustomId yields null when the table is
 * empty.
 */
public interface MakeupDao {
    Object getFilePathByFileName(String fileName, Continuation<? super String> continuation);

    Flow<List<MakeupCustomEntity>> getAllCustomEntities();

    Object getMaxCustomId(Continuation<? super Integer> continuation);

    void upsertCombBundle(MakeupCombBundle combBundle);

    Object deleteCustomEntity(MakeupCustomEntity customEntity, Continuation<? super Unit> continuation);

    Object upsertCustomEntity(MakeupCustomEntity customEntity, Continuation<? super Unit> continuation);

    MakeupCombBundle getCombBundleByFileName(String fileName);

    Object updateCustomEntity(MakeupCustomEntity customEntity, Continuation<? super Unit> continuation);

    Flow<List<MakeupCombBundle>> getAllCombBundles();
}
