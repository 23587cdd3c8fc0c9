// Stand-in for the promotion SDK's permission hand-over (gift.PermissionResultListener): the
// SDK passes the permissions it asked for to the activity registered with GiftUtils.register.
package gift;

import java.util.ArrayList;

public interface PermissionResultListener {

    boolean onPermissionsResult(ArrayList<?> list);
}
