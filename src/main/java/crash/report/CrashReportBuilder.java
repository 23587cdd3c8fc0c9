/*
 * Assembles report objects from live device, process, thread and exception state through the
 * nested Pe.F_2 builders. createReport yields the top-level report with a session holding
 * application, OS and device sections. createExceptionReport and createAnrReport yield event
 * records that pair an execution section with device state. Exception events run through
 * createExceptionExecution into a thread list and a recursive cause chain capped by
 * maxChainedExceptions, while "anr" events wrap an existing exit-info record passed through
 * addLabels.
 */
package crash.report;

import Je.j_2;
import Me.H_2;
import Me.a_2;
import Me.e_2;
import Me.f_2;
import Me.i_2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CrashReportBuilder {
    /**
     * Keys are lower-case ABI names looked up by getCpuType; an ABI missing from this map yields
     * 7.
     */
    public static final Map ABI_CODES;
    /**
     * Formatted once with Locale.US so the text does not vary with the default locale;
     * createSession writes it into every session.
     */
    public static final String SDK_USER_AGENT;
    public final a_2 sessionData;
    public final H_2 appInfoProvider;
    public final Context context;
    public final j_2 processor;
    public final Ue.j_2 settingsProvider;
    public final Ve.d_2 stackTraceTrimmer;

    static {
        HashMap hashMap = new HashMap();
        ABI_CODES = hashMap;
        hashMap.put("armeabi", 5);
        hashMap.put("armeabi-v7a", 6);
        hashMap.put("arm64-v8a", 9);
        hashMap.put("x86", 0);
        hashMap.put("x86_64", 1);
        SDK_USER_AGENT = String.format(Locale.US, "Crashlytics Android SDK/%s", "20.0.1");
    }

    public CrashReportBuilder(Context context, H_2 appInfoProvider, a_2 sessionData, Ve.d_2 stackTraceTrimmer, Ue.j_2 settingsProvider) {
        this.processor = j_2.a;
        this.context = context;
        this.appInfoProvider = appInfoProvider;
        this.sessionData = sessionData;
        this.stackTraceTrimmer = stackTraceTrimmer;
        this.settingsProvider = settingsProvider;
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2.a_3 createDefaultBinaryImage() {
        // The single binary-image entry has both numeric fields set to 0, with the rest copied
        // from sessionData.e and sessionData.b.
        return Pe.F_2.e_2.d_2.a_2.b_2.a_3.a().b(0L).d(0L).c(this.sessionData.e).e(this.sessionData.b).a();
    }

    public final List createBinaryImageList() {
        return Collections.singletonList(createDefaultBinaryImage());
    }

    public final Pe.F_2.e_2.d_2.a_2 createExceptionExecution(int orientation, Ve.e_2 throwableInfo, Thread thread, int importance, int maxChainedExceptions, boolean includeAllThreads) {
        Pe.F_2.e_2.d_2.a_2.c_2 processDetails;
        Boolean background;
        processDetails = this.processor.e(this.context);
        // background stays null when processDetails.b() is 0 or below. Otherwise it is true for
        // any value except 100, so 125 gives true and 100 gives false.
        background = processDetails.b() > 0 ? Boolean.valueOf(processDetails.b() != 100) : null;
        return Pe.F_2.e_2.d_2.a_2.a().c(background).d(processDetails).b(this.processor.d(this.context)).h(orientation).f(createExceptionExecutionData(throwableInfo, thread, importance, maxChainedExceptions, includeAllThreads)).a();
    }

    public final Pe.F_2.e_2.d_2.c_2 createDeviceInfo(int orientation) {
        e_2 battery = e_2.a(this.context);
        Float batteryLevel = battery.b();
        Double batteryLevelValue = batteryLevel != null ? Double.valueOf(batteryLevel.doubleValue()) : null;
        int batteryStatus = battery.c();
        boolean sensorState = i_2.n(this.context);
        // The g value is i_2.b minus i_2.a, clamped by nonNegative, so 4 minus 6 records 0 rather
        // than -2.
        return Pe.F_2.e_2.d_2.c_2.a().b(batteryLevelValue).c(batteryStatus).f(sensorState).e(orientation).g(nonNegative(i_2.b(this.context) - i_2.a(this.context))).d(i_2.c(Environment.getDataDirectory().getPath())).a();
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2.c_2 createExceptionChain(Ve.e_2 throwableInfo, int importance, int maxChainedExceptions) {
        return buildExceptionChain(throwableInfo, importance, maxChainedExceptions, 0);
    }

    /**
     * Depth grows by one per nested cause. Below maxChainedExceptions the cause is nested through
     * builder.b; at or past the limit the remaining causes are only counted into d. With a limit
     * of 2 and the chain A, B, C, D, A nests B, B nests C, and C at depth 2 counts D, which gives
     * 1 and stops the nesting. With a limit of 0, every cause of the top throwable is counted and
     * none is nested.
     */
    public final Pe.F_2.e_2.d_2.a_2.b_2.c_2 buildExceptionChain(Ve.e_2 throwableInfo, int importance, int maxChainedExceptions, int depth) {
        String className = throwableInfo.b;
        String message = throwableInfo.a;
        StackTraceElement[] stackTraceElementArr = throwableInfo.c;
        // A null stack trace becomes an empty array, so createFrames returns an empty list.
        if (stackTraceElementArr == null) {
            stackTraceElementArr = new StackTraceElement[0];
        }
        Ve.e_2 cause = throwableInfo.d;
        int overflowCount = 0;
        if (depth >= maxChainedExceptions) {
            // Past the nesting limit the remaining causes are only counted
            Ve.e_2 remaining = cause;
            while (remaining != null) {
                remaining = remaining.d;
                overflowCount++;
            }
        }
        Pe.F_2.e_2.d_2.a_2.b_2.c_2.a_3 builder = Pe.F_2.e_2.d_2.a_2.b_2.c_2.a().f(className).e(message).c(createFrames(stackTraceElementArr, importance)).d(overflowCount);
        // Nesting happens only when nothing was counted; at the limit with a null cause, the count
        // is 0 and there is no cause to nest.
        if (cause != null && overflowCount == 0) {
            builder.b(buildExceptionChain(cause, importance, maxChainedExceptions, depth + 1));
        }
        return builder.a();
    }

    /**
     * Every frame receives the same importance, and the returned list is unmodifiable.
     */
    public final List createFrames(StackTraceElement[] stackTraceElementArr, int importance) {
        ArrayList arrayList = new ArrayList();
        for (StackTraceElement element : stackTraceElementArr) {
            arrayList.add(createFrame(element, Pe.F_2.e_2.d_2.a_2.b_2.e_3.b_3.a().c(importance)));
        }
        return Collections.unmodifiableList(arrayList);
    }

    public final Pe.F_2.e_2.a_2 createApplicationInfo() {
        return Pe.F_2.e_2.a_2.a().e(this.appInfoProvider.f()).g(this.sessionData.f).d(this.sessionData.g).f(this.appInfoProvider.a().c()).b(this.sessionData.h.d()).c(this.sessionData.h.e()).a();
    }

    public final Pe.F_2.e_2 createSession(String sessionId, long timestamp) {
        return Pe.F_2.e_2.a().m(timestamp).j(sessionId).h(SDK_USER_AGENT).b(createApplicationInfo()).l(createOperatingSystem()).e(createDevice()).i(3).a();
    }

    public final Pe.F_2.e_2.e_3 createOperatingSystem() {
        return Pe.F_2.e_2.e_3.a().d(3).e(Build.VERSION.RELEASE).b(Build.VERSION.CODENAME).c(i_2.y()).a();
    }

    /**
     * The given thread comes first, with the caller's importance and the throwable's own frames.
     * With includeAllThreads, each other live thread follows with frames trimmed by
     * stackTraceTrimmer and importance 0 from createThreadInfo, in the iteration order of
     * Thread.getAllStackTraces.
     */
    public final List createThreads(Ve.e_2 throwableInfo, Thread thread, int importance, boolean includeAllThreads) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(createThreadInfoAtDepth(thread, throwableInfo.c, importance));
        if (includeAllThreads) {
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
            for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                Thread key = entry.getKey();
                if (!key.equals(thread)) {
                    arrayList.add(createThreadInfo(key, this.stackTraceTrimmer.a(entry.getValue())));
                }
            }
        }
        return Collections.unmodifiableList(arrayList);
    }

    public final Pe.F_2.e_2.d_2.a_2.c_2 createAppStats(Pe.F_2.a_2 exitInfo) {
        return this.processor.a(exitInfo.e(), exitInfo.d(), exitInfo.c());
    }

    /**
     * Rebuilds exitInfo field by field. b is set to build-id entries only when settings flag b.c
     * is on and sessionData.c is non-empty; otherwise it is null, so an empty list is never
     * written. Each f_2 yields one entry from its c, a and b values.
     */
    public final Pe.F_2.a_2 addLabels(Pe.F_2.a_2 exitInfo) {
        List buildIds;
        if (this.settingsProvider.b().b.c && this.sessionData.c.size() > 0) {
            ArrayList arrayList = new ArrayList();
            for (f_2 buildIdInfo : (List<f_2>) this.sessionData.c) {
                arrayList.add(Pe.F_2.a_2.a_3.a().d(buildIdInfo.c()).b(buildIdInfo.a()).c(buildIdInfo.b()).a());
            }
            buildIds = Collections.unmodifiableList(arrayList);
        } else {
            buildIds = null;
        }
        return Pe.F_2.a_2.a().c(exitInfo.c()).e(exitInfo.e()).g(exitInfo.g()).i(exitInfo.i()).d(exitInfo.d()).f(exitInfo.f()).h(exitInfo.h()).j(exitInfo.j()).b(buildIds).a();
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2.e_3.b_3 createFrame(StackTraceElement stackTraceElement, Pe.F_2.e_2.d_2.a_2.b_2.e_3.b_3.a_3 frameBuilder) {
        long offset;
        // Native frames carry their line number as offset, others as line
        offset = stackTraceElement.isNativeMethod() ? Math.max(stackTraceElement.getLineNumber(), 0L) : 0L;
        String str = stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName();
        String fileName = stackTraceElement.getFileName();
        // Non-native frames store a positive line number as is and store 0 or below, such as -1,
        // as 0; native frames store 0 here and clamp a negative offset to 0.
        return frameBuilder.e(offset).f(str).b(fileName).d(stackTraceElement.isNativeMethod() ? 0L : stackTraceElement.getLineNumber() > 0 ? stackTraceElement.getLineNumber() : 0L).a();
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2.e_3 createThreadInfo(Thread thread, StackTraceElement[] stackTraceElementArr) {
        return createThreadInfoAtDepth(thread, stackTraceElementArr, 0);
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2.e_3 createThreadInfoAtDepth(Thread thread, StackTraceElement[] stackTraceElementArr, int importance) {
        return Pe.F_2.e_2.d_2.a_2.b_2.e_3.a().d(thread.getName()).c(importance).b(createFrames(stackTraceElementArr, importance)).a();
    }

    /**
     * Lower-cases Build.CPU_ABI with Locale.US, so "ARM64-V8A" still matches; a null, empty or
     * unlisted ABI returns 7.
     */
    public static int getCpuType() {
        String abi = Build.CPU_ABI;
        if (TextUtils.isEmpty(abi)) {
            return 7;
        }
        Integer code = (Integer) ABI_CODES.get(abi.toLowerCase(Locale.US));
        if (code == null) {
            return 7;
        }
        return code;
    }

    public final Pe.F_2.e_2.c_2 createDevice() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        int cpuType = getCpuType();
        int processorCount = Runtime.getRuntime().availableProcessors();
        long totalMemory = i_2.b(this.context);
        // The long cast happens before multiplying, so 2,000,000 blocks of 4096 bytes give
        // 8,192,000,000, a product that int arithmetic would overflow.
        long diskSpace = (long) statFs.getBlockCount() * statFs.getBlockSize();
        boolean deviceFlag = i_2.x();
        int deviceState = i_2.l();
        String manufacturer = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        return Pe.F_2.e_2.c_2.a().b(cpuType).f(Build.MODEL).c(processorCount).h(totalMemory).d(diskSpace).i(deviceFlag).j(deviceState).e(manufacturer).g(product).a();
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2.d_3 createSignal() {
        // Each call fills the signal with the fixed values "0", "0" and 0.
        return Pe.F_2.e_2.d_2.a_2.b_2.d_3.a().d("0").c("0").b(0L).a();
    }

    /**
     * 5 stays 5, while 0 and -3 both return 0.
     */
    public static long nonNegative(long value) {
        if (value > 0) {
            return value;
        }
        return 0L;
    }

    public final Pe.F_2.e_2.d_2.a_2 createApplicationExecution(int orientation, Pe.F_2.a_2 exitInfo) {
        // Unlike createExceptionExecution, background is never null here: it is false only when
        // exitInfo.c() is exactly 100.
        boolean background = exitInfo.c() != 100;
        return Pe.F_2.e_2.d_2.a_2.a().c(background).d(createAppStats(exitInfo)).h(orientation).f(createExecutionData(exitInfo)).a();
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2 createExecutionData(Pe.F_2.a_2 exitInfo) {
        // Carries the exit info itself along with the fixed signal and binary image; no threads or
        // exception chain are built.
        return Pe.F_2.e_2.d_2.a_2.b_2.a().b(exitInfo).e(createSignal()).c(createBinaryImageList()).a();
    }

    public final Pe.F_2.e_2.d_2.a_2.b_2 createExceptionExecutionData(Ve.e_2 throwableInfo, Thread thread, int importance, int maxChainedExceptions, boolean includeAllThreads) {
        return Pe.F_2.e_2.d_2.a_2.b_2.a().f(createThreads(throwableInfo, thread, importance, includeAllThreads)).d(createExceptionChain(throwableInfo, importance, maxChainedExceptions)).e(createSignal()).c(createBinaryImageList()).a();
    }

    public Pe.F_2.e_2.d_2 createExceptionReport(Throwable throwable, Thread thread, String type, long timestamp, int importance, int maxChainedExceptions, boolean includeAllThreads) {
        int orientation = this.context.getResources().getConfiguration().orientation;
        // The throwable is converted once with the trimmer, and the result feeds both the thread
        // list and the cause chain; the orientation above is shared by the execution and device
        // sections.
        Ve.e_2 throwableInfo = Ve.e_2.a(throwable, this.stackTraceTrimmer);
        return Pe.F_2.e_2.d_2.a().g(type).f(timestamp).b(createExceptionExecution(orientation, throwableInfo, thread, importance, maxChainedExceptions, includeAllThreads)).c(createDeviceInfo(orientation)).a();
    }

    public Pe.F_2.e_2.d_2 createAnrReport(Pe.F_2.a_2 exitInfo) {
        int orientation = this.context.getResources().getConfiguration().orientation;
        // The timestamp comes from exitInfo.i(). addLabels runs first, so the embedded exit info
        // is the copy that carries build ids when they apply.
        return Pe.F_2.e_2.d_2.a().g("anr").f(exitInfo.i()).b(createApplicationExecution(orientation, addLabels(exitInfo))).c(createDeviceInfo(orientation)).a();
    }

    public final Pe.F_2.b_2 baseReportBuilder() {
        // Leaves the session unset; createReport adds it with m before calling a().
        return Pe.F_2.b().l("20.0.1").h(this.sessionData.a).i(this.appInfoProvider.a().c()).g(this.appInfoProvider.a().e()).f(this.appInfoProvider.a().d()).d(this.sessionData.f).e(this.sessionData.g).k(4);
    }

    public Pe.F_2 createReport(String sessionId, long timestamp) {
        return baseReportBuilder().m(createSession(sessionId, timestamp)).a();
    }
}
