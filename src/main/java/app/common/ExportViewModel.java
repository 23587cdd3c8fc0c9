package app.common;

import androidx.lifecycle.ViewModel;

import kotlin.Unit;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * State of the export that the progress dialog shows, shared by the screens of one activity: the
 * latest result (progress, the finished file or a failure) and requests to stop.
 */
public final class ExportViewModel extends ViewModel {
    private final MutableStateFlow<PickResult> results = StateFlowKt.MutableStateFlow(new PickResult.Processing(0f));
    private final MutableSharedFlow<Unit> cancels = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);

    /** The latest result, then each new one. */
    public Flow<PickResult> pickResults() {
        return FlowKt.asStateFlow(results);
    }

    /** An event each time the export is asked to stop. */
    public Flow<Unit> cancelState() {
        return FlowKt.asSharedFlow(cancels);
    }

    /** Progress as a fraction: 0.425 is 42.5 %. */
    public void setProgress(float progress) {
        results.setValue(new PickResult.Processing(progress));
    }

    /** A result for the dialog, such as the finished file or a failure. */
    public void setResult(PickResult result) {
        results.setValue(result);
    }

    public void stopExport() {
        cancels.tryEmit(Unit.INSTANCE);
    }

    /** Back to the start for the next export. */
    public void reset() {
        results.setValue(new PickResult.Processing(0f));
    }
}
