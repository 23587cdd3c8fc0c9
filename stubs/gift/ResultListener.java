// Stand-in for the cross-promotion SDK's result callback (gift.ResultListener).
package gift;

import java.util.ArrayList;

public interface ResultListener {
    /**
     * Receives the promoted entries once the SDK has them; true when the host took them.
     */
    boolean onResult(ArrayList<Object> result);
}
