// Stand-in for Play services' app set ID client: there are no Play services here, so every request
// fails with API_NOT_CONNECTED and no app set ID is handed out.
package appsetclient;

import android.content.Context;

import app.appset.AppSetClient;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AppSetClientImpl implements AppSetClient {
    public AppSetClientImpl(Context context) {
    }

    @Override
    public Task getTask() {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));
    }
}
