package app.makeup2;

import kotlinx.coroutines.flow.Flow;

import androidx.work.Data;

import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupCombDownloadWorker;

import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.Transformations;
import androidx.work.WorkInfo;
import app.json.model.DownloadState;
import androidx.work.WorkRequest;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Constraints;
import androidx.work.WorkManager;

public abstract class MakeupCombDownloadKt {
    /**
     * Enqueues one download of the named file and returns the work's state as a flow for the id of the new
     * request, told as the item's download state.
     */
    public static final Flow<DownloadState> enqueueMakeupComb(WorkManager workManager, String fileName) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        // The worker must read the file name under this same key, key_makeup_comb_file_name.
        Data data = new Data.Builder()
                .putString("key_makeup_comb_file_name", fileName)
                .build();
        // The constraints built above are attached, so the request runs only once they are met.
        WorkRequest request = new OneTimeWorkRequest.Builder(MakeupCombDownloadWorker.class).setInputData(data).setConstraints(constraints).build();
        workManager.enqueue(request);
        return FlowLiveDataConversions.asFlow(Transformations.map(workManager.getWorkInfoByIdLiveData(request.getId()), MakeupCombDownloadKt::downloadStateOf));
    }

    /** Running or waiting work is downloading; a failed or cancelled one leaves the item remote, to be tapped again. */
    private static DownloadState downloadStateOf(WorkInfo info) {
        if (info == null || !info.getState().isFinished()) return DownloadState.STATE_DOWNLOADING;
        return info.getState() == WorkInfo.State.SUCCEEDED ? DownloadState.STATE_DOWNLOADED : DownloadState.STATE_REMOTE;
    }
}
