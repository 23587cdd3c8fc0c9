/*
 * Collects the maximum clock frequency of each core that Linux sysfs exposes. readMaxFrequencies
 * lists /sys/devices/system/cpu, keeps entries named cpu plus digits, and asks readFile for each
 * entry's cpufreq/cpuinfo_max_freq, parsing the text as a long.
 */
package cpu;

import kotlin.text.Regex;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public final class CpuInfoReader {
    public static final CpuInfoReader INSTANCE = new CpuInfoReader();

    public final ArrayList<Long> readMaxFrequencies() {
        File file = new File("/sys/devices/system/cpu/");
        ArrayList<Long> arrayList = new ArrayList<>();
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            // Anchored at both ends, so cpu0 and cpu12 pass while cpufreq or cpuidle do not.
            Regex regexMatcher = new Regex("^cpu\\d+$");
            for (File cpuDir : listFiles) {
                String name = cpuDir.getName();
                if (regexMatcher.matches(name)) {
                    String readFile = INSTANCE.readFile(cpuDir.getAbsolutePath() + "/cpufreq/cpuinfo_max_freq");
                    // An unreadable file comes back as an empty string and that core is skipped;
                    // list order follows listFiles, which guarantees none.
                    if (!TextUtils.isEmpty(readFile)) {
                        arrayList.add(Long.valueOf(Long.parseLong(readFile)));
                    }
                }
            }
        }
        return arrayList;
    }

    public final String readFile(String str) {
        StringBuilder sb = new StringBuilder();
        // Lines are appended without separators, so a one-line value such as 1800000 returns
        // unchanged; on IOException the trace is printed and the text read so far, possibly empty,
        // is returned.
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(str))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String sb2 = sb.toString();
        return sb2;
    }
}
