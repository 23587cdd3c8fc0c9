/*
 * Abstract holder of a built report, its session id and its file; create builds a b_2 from those
 * three values.
 */
package crash.report;

import Me.b_2;

import java.io.File;

public abstract class ReportHandle {
    public static ReportHandle create(Pe.F_2 report, String sessionId, File file) {
        return new b_2(report, sessionId, file);
    }

    public abstract Pe.F_2 getReport();

    public abstract File getReportFile();

    public abstract String getSessionId();
}
