package app.makeup2;

import Oj.f_2;

import androidx.work.Data;

import com.fenvaro.camera.beauty.fu.data.base.task.makeup.MakeupCombDownloadWorker;

import u2.O_2;
import u2.Q_2;
import u2.w_2;
import u2.y_2;
import u2.d_2;

public abstract class MakeupCombDownloadKt {
    /**
     * Enqueues one download of the named file and returns workManager.j for the id of the new
     * request.
     */
    public static final f_2 enqueueMakeupComb(O_2 workManager, String fileName) {
        d_2 constraints = new d_2.a_2()
                .d(w_2.CONNECTED)
                .b();
        // The worker must read the file name under this same key, key_makeup_comb_file_name.
        Data data = new Data.Builder()
                .i("key_makeup_comb_file_name", fileName)
                .a();
        // The constraints built above are attached, so the request runs only once they are met.
        Q_2 request = (y_2) ((y_2.a_2) ((y_2.a_2) new y_2.a_2(MakeupCombDownloadWorker.class).m(data)).j(constraints)).b();
        workManager.e(request);
        return workManager.j(request.a());
    }
}
