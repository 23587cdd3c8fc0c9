package cpu;

import java.util.ArrayList;

/**
 * The CPU cores' maximum frequencies as labels ("2.841GHz"), fastest first, as DeviceScorer last
 * read them.
 */
public final class CpuFrequencies {
    public static final CpuFrequencies INSTANCE = new CpuFrequencies();

    private final ArrayList<String> labels = new ArrayList<>();

    public ArrayList<String> getLabels() {
        return labels;
    }
}
